/*
 * Exposes Player's tradable flag as a mutable property reference; get and set cast the receiver to
 * Player before touching the field.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

class TradableProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Player).tradable
    /**
     * A null or non-Boolean value makes the non-null cast throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).tradable = value as Boolean
    }
    companion object {
        @JvmField
        val property = TradableProperty(Player::class.java, "tradable", "getTradable()Z", 0)
    }
}
