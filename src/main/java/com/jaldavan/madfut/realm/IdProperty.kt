package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

class IdProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Player).id
    /**
     * The field is a non-null String, so a null or non-String value throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).id = value as String
    }
    companion object {
        @JvmField
        val property = IdProperty(Player::class.java, "id", "getId()Ljava/lang/String;", 0)
    }
}
