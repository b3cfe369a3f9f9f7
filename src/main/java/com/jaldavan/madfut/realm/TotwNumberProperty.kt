/*
 * Exposes Player's totwNumber as a mutable property reference, casting the receiver to Player; the
 * companion keeps the one shared instance.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

class TotwNumberProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Player).totwNumber
    /**
     * Any Number works here; toInt drops fractions, so 5.5 becomes 5.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).totwNumber = (value as Number).toInt()
    }
    companion object {
        @JvmField
        val property = TotwNumberProperty(Player::class.java, "totwNumber", "getTotwNumber()I", 0)
    }
}
