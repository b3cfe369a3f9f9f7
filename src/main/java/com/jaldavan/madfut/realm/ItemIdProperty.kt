/*
 * Reads and writes a Player's itemId number through one shared reflective handle.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Player.itemId]. */
class ItemIdProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as Player).itemId

    /**
     * The value is narrowed with toInt, so a Double of 3.99 becomes 3; non-numbers and null throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).itemId = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val INSTANCE = ItemIdProperty(Player::class.java, "itemId", "getItemId()I", 0)
    }
}
