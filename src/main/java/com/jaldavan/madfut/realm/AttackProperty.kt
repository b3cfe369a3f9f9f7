/*
 * Reads and writes a Player's attack value through one shared reflective handle.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Player.attack]. */
class AttackProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as Player).attack

    /**
     * Any Number is narrowed with toInt, so 7.9 is stored as 7 and 5L as 5; non-numbers throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).attack = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val INSTANCE = AttackProperty(Player::class.java, "attack", "getAttack()I", 0)
    }
}
