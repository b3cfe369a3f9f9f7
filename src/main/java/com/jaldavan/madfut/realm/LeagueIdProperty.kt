/*
 * Exposes Player's leagueId as a mutable property reference; the signature string gives the
 * getter's JVM descriptor, returning Int.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

class LeagueIdProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? = (receiver as Player).leagueId
    /**
     * Any Number subtype is accepted; toInt truncates fractions, so 12.6 becomes 12.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).leagueId = (value as Number).toInt()
    }
    companion object {
        @JvmField
        val property = LeagueIdProperty(Player::class.java, "leagueId", "getLeagueId()I", 0)
    }
}
