/*
 * Gives get and set access to a Player's PAC value through one shared reflective instance.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Player.PAC]. */
class PacProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {

    /**
     * Returns the Int boxed as Any, so callers must cast it back.
     */
    override fun get(receiver: Any?): Any? = (receiver as Player).PAC

    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).PAC = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val INSTANCE = PacProperty(Player::class.java, "PAC", "getPAC()I", 0)
    }
}
