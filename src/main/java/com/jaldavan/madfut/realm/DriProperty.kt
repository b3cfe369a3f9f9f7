/*
 * Gives reflective get and set access to a Player's DRI value, shared through INSTANCE.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Player.DRI]. */
class DriProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as Player).DRI

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).DRI = (value as Number).toInt()
    }

    companion object {
        /**
         * JvmField exposes INSTANCE to Java as a plain static field rather than through a
         * companion getter.
         */
        @JvmField
        val INSTANCE = DriProperty(Player::class.java, "DRI", "getDRI()I", 0)
    }
}
