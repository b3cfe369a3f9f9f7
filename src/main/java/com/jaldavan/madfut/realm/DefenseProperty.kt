/*
 * Gives get and set access to a Player's defense value through one shared reflective handle.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Player.defense]. */
class DefenseProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as Player).defense

    /**
     * The receiver must be a Player and the value a Number; anything else, null included, throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).defense = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val INSTANCE = DefenseProperty(Player::class.java, "defense", "getDefense()I", 0)
    }
}
