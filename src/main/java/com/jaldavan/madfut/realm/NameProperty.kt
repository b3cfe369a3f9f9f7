/*
 * Wraps Player's name in a mutable property reference whose single shared instance is reached
 * through the companion's static field.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

class NameProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Player).name
    /**
     * The cast to non-null String throws on null or any non-String value.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).name = value as String
    }
    companion object {
        @JvmField
        val property = NameProperty(Player::class.java, "name", "getName()Ljava/lang/String;", 0)
    }
}
