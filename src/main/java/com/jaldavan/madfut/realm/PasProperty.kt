/*
 * Gives get and set access to a Player's PAS value through one shared reflective instance.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Player.PAS]. */
class PasProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as Player).PAS

    /**
     * Any Number is narrowed by toInt, so 70.2 is written as 70.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).PAS = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val INSTANCE = PasProperty(Player::class.java, "PAS", "getPAS()I", 0)
    }
}
