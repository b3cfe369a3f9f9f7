/*
 * Gives get and set access to a Player's rating through one shared reflective instance.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Player.rating]. */
class RatingProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as Player).rating

    /**
     * Any Number is truncated by toInt, so a rating given as 89.9 is stored as 89.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).rating = (value as Number).toInt()
    }

    companion object {
        @JvmField
        val INSTANCE = RatingProperty(Player::class.java, "rating", "getRating()I", 0)
    }
}
