/*
 * Exposes Player's nationId as a mutable property reference, with get and set reaching the field
 * after casting the receiver to Player.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

class NationIdProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Player).nationId
    /**
     * Any Number is narrowed by toInt, so 44.0 becomes 44.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).nationId = (value as Number).toInt()
    }
    companion object {
        @JvmField
        val property = NationIdProperty(Player::class.java, "nationId", "getNationId()I", 0)
    }
}
