/*
 * Exposes Player's date as a mutable property reference; the companion's JvmField makes its single
 * instance a plain static field.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

class DateProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Player).date
    /**
     * A Long outside Int range keeps only its low 32 bits after toInt.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).date = (value as Number).toInt()
    }
    companion object {
        @JvmField
        val property = DateProperty(Player::class.java, "date", "getDate()I", 0)
    }
}
