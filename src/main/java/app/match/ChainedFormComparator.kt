/*
 * Breaks ties left by the stats comparator by goals scored, with higher goalsFor first; both items
 * must be Team.
 */
package app.match

import java.util.Comparator

class ChainedFormComparator<T>(val base: ChainedStatsComparator<T>) : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        val compare = base.compare(left, right)
        if (compare != 0) {
            return compare
        }
        return compareValues((right as Team).goalsFor, (left as Team).goalsFor)
    }
}
