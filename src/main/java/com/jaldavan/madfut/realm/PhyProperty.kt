/*
 * Gives get and set access to a Player's PHY value through one shared reflective instance.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Player.PHY]. */
class PhyProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as Player).PHY

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).PHY = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val INSTANCE = PhyProperty(Player::class.java, "PHY", "getPHY()I", 0)
    }
}
