/*
 * Exposes Player's packable as a mutable property reference holding an Int, shared through one
 * static instance in the companion.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

class PackableProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Player).packable
    /**
     * Accepting any Number lets Long or Double values through, narrowed by toInt: 2.7 becomes 2.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).packable = (value as Number).toInt()
    }
    companion object {
        @JvmField
        val property = PackableProperty(Player::class.java, "packable", "getPackable()I", 0)
    }
}
