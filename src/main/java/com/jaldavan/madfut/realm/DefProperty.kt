/*
 * Gives get and set access to a Player's DEF value, shared through INSTANCE.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Player.DEF]. */
class DefProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as Player).DEF

    /**
     * Accepts any Number and keeps only its Int part, so 80.6 is stored as 80.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).DEF = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val INSTANCE = DefProperty(Player::class.java, "DEF", "getDEF()I", 0)
    }
}
