package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * The descriptor's Z return type must match the Boolean getter; a null value passed to set throws.
 */
class UrlProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Player).url
    override fun set(receiver: Any?, value: Any?) {
        // Player's setter writes to the backing field when unmanaged, otherwise to the Realm object
        (receiver as Player).url = value as Boolean
    }
    companion object {
        @JvmField
        val property = UrlProperty(Player::class.java, "url", "getUrl()Z", 0)
    }
}
