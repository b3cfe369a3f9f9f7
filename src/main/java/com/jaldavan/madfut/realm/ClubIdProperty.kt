/*
 * Exposes Player's clubId as a Kotlin mutable property reference, casting the receiver to Player
 * in both get and set; the companion holds one shared instance.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

class ClubIdProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Player).clubId
    /**
     * Any Number is accepted and narrowed by toInt, so 7.9 is stored as 7.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).clubId = (value as Number).toInt()
    }
    companion object {
        @JvmField
        val property = ClubIdProperty(Player::class.java, "clubId", "getClubId()I", 0)
    }
}
