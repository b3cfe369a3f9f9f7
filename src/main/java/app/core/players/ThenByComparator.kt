/*
 * Breaks ties left by a base comparator, which must be a KeyComparator in mode 0 and a
 * SortComparator in any other mode, or the cast throws. On a tie, mode 0 orders Triples by first
 * element ascending and other modes order PlayerStats by goals, most first.
 */
package app.core.players

import app.fragments.SortComparator
import app.draft4.PlayerStats
import java.util.Comparator

class ThenByComparator(private val base: Comparator<Any?>, private val mode: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        when (mode) {
            0 -> return run { val cmp = (base as KeyComparator).compare(first, second)
                if (cmp != 0) cmp else { val o1s = first as Triple<*, *, *>
                    val o2s = second as Triple<*, *, *>
                    compareValues(o1s.first as Comparable<*>?, o2s.first as Comparable<*>?) } }
            else -> return run { val cmp = (base as SortComparator).compare(first, second)
                if (cmp != 0) cmp else { val stats1 = first as PlayerStats
                    val stats2 = second as PlayerStats
                    compareValues(stats2.goals, stats1.goals) } }
        }
    }
}
