/*
 * Exposes Player's inPicks as a mutable property reference whose get and set cast the receiver to
 * Player, shared through the companion instance.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

class InPicksProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Player).inPicks
    /**
     * The non-null Boolean cast makes a null or non-Boolean value throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).inPicks = value as Boolean
    }
    companion object {
        @JvmField
        val property = InPicksProperty(Player::class.java, "inPicks", "getInPicks()Z", 0)
    }
}
