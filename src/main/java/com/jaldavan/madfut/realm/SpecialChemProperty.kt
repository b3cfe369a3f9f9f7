package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

class SpecialChemProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Player).specialChem
    /**
     * The field is a non-null String, so a null or non-String value throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).specialChem = value as String
    }
    companion object {
        @JvmField
        val property = SpecialChemProperty(Player::class.java, "specialChem", "getSpecialChem()Ljava/lang/String;", 0)
    }
}
