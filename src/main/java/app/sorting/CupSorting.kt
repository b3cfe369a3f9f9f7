package app.sorting

import app.content.GaldeRex
import app.market.PriorityComparator
import app.market.TieBreakComparator2
import app.match.Team
import java.util.Comparator

/**
 * Orders cups the way the cups list shows them: daily cups first, then the higher cup id first.
 */
fun MutableList<GaldeRex>.sortCups() {
    sortWith(TieBreakComparator2(PriorityComparator(1), 1))
}

/**
 * First key of the cup table: more points first. Ties are left to the comparators that wrap it
 * (goal difference, then goals scored).
 */
class PrimaryComparator : Comparator<Any?> {
    override fun compare(left: Any?, right: Any?): Int =
        compareValues((right as Team).getPoints(), (left as Team).getPoints())
}
