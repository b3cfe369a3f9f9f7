/*
 * Reads and writes a Player's position string through one shared reflective handle.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Player.position]. */
class PositionProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as Player).position

    /**
     * Only a String is accepted; other types, and null, fail the cast and throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).position = value as String
    }

    companion object {
        @JvmField
        val INSTANCE = PositionProperty(Player::class.java, "position", "getPosition()Ljava/lang/String;", 0)
    }
}
