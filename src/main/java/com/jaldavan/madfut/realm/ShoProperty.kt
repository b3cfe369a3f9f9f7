/*
 * Gives get and set access to a Player's SHO value through one shared reflective instance.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Player.SHO]. */
class ShoProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as Player).SHO

    /**
     * The receiver must be a Player and the value a Number, which toInt narrows; otherwise the
     * cast throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).SHO = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val INSTANCE = ShoProperty(Player::class.java, "SHO", "getSHO()I", 0)
    }
}
