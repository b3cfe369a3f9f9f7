/*
 * Compares two values by one field chosen by mode. Mode 1 orders PlayerStats by assists
 * descending, mode 2 orders SbcChallenge by id descending, and mode 3 orders l_2 by m ascending.
 * Any other mode orders Pairs by their SortKey second value, descending.
 */
package app.fragments

import app.challenge2.SquadChallenge as SbcChallenge
import app.draft4.PlayerStats
import app.sbc.TeamNames
import app.sort.SortKey
import io.realm.kotlin.internal.interop.l_2

class SortComparatorInternals(private val mode: Int) : Comparator<Any?> {
    /**
     * Both arguments must be of the type their mode casts to, or the cast throws.
     */
    override fun compare(x: Any?, y: Any?) = when(mode) {
        1 -> {
            val a = (x as PlayerStats).assists
            val b = (y as PlayerStats).assists
            compareValues(b, a)
        }
        2 -> {
            val a = (x as SbcChallenge).id
            val b = (y as SbcChallenge).id
            compareValues(b, a)
        }
        3 -> {
            val a = (x as l_2).m
            val b = (y as l_2).m
            compareValues(a, b)
        }
        else -> {
            val a = (x as Pair<*, *>).second as SortKey
            val b = (y as Pair<*, *>).second as SortKey
            compareValues(b, a)
        }
    }
}
