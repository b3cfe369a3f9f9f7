/*
 * Breaks ties left by the primary comparator by goal difference; both items must be Team.
 */
package app.match

import app.sorting.PrimaryComparator
import java.util.Comparator

class ChainedStatsComparator<T>(val base: PrimaryComparator) : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        val compare = base.compare(left, right)
        if (compare != 0) {
            return compare
        }
        val rightTeam = right as Team
        val leftTeam = left as Team
        // Larger difference first: a side at +5 sorts ahead of one at +2.
        return compareValues(
            rightTeam.goalsFor - rightTeam.goalsAgainst,
            leftTeam.goalsFor - leftTeam.goalsAgainst
        )
    }
}
