package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

class ColorProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Player).color
    /**
     * The field is a non-null String, so a null or non-String value throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).color = value as String
    }
    companion object {
        @JvmField
        val property = ColorProperty(Player::class.java, "color", "getColor()Ljava/lang/String;", 0)
    }
}
