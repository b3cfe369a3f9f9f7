/*
 * Exposes Player's man flag as a mutable property reference; a receiver that is not a Player makes
 * get or set throw.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

class ManProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Player).man
    /**
     * The cast rejects null and non-Boolean values with an exception.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).man = value as Boolean
    }
    companion object {
        @JvmField
        val property = ManProperty(Player::class.java, "man", "getMan()Z", 0)
    }
}
