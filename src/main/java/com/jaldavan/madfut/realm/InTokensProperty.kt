/*
 * Wraps Player's inTokens in a mutable property reference, so callers holding only the reference
 * can read or write it on any Player.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

class InTokensProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Player).inTokens
    /**
     * A null or non-Boolean value throws here, because the cast is non-null.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).inTokens = value as Boolean
    }
    companion object {
        @JvmField
        val property = InTokensProperty(Player::class.java, "inTokens", "getInTokens()Z", 0)
    }
}
