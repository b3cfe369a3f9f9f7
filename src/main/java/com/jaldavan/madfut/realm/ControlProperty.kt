/*
 * Gives get and set access to a Player's control value through one shared reflective instance.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Player.control]. */
class ControlProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as Player).control

    /**
     * Values go through toInt, so a Long outside Int range wraps instead of failing: 2147483648L
     * becomes -2147483648.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).control = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val INSTANCE = ControlProperty(Player::class.java, "control", "getControl()I", 0)
    }
}
