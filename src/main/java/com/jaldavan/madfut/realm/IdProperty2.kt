/*
 * Reads and writes a Player's id string through one shared reflective handle.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Player.id]. */
class IdProperty2(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as Player).id

    /**
     * Only a String is stored; a number or any other type throws when cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).id = value as String
    }

    companion object {
        @JvmField
        val INSTANCE = IdProperty2(Player::class.java, "id", "getId()Ljava/lang/String;", 0)
    }
}
