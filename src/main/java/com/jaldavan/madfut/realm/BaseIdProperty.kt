/*
 * Reads and writes a Player's baseId through one shared reflective handle.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Player.baseId]. */
class BaseIdProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as Player).baseId

    /**
     * Any Number is narrowed with toInt, so 12.0 becomes 12; a value that is not a Number throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).baseId = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val INSTANCE = BaseIdProperty(Player::class.java, "baseId", "getBaseId()I", 0)
    }
}
