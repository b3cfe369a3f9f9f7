package app.squad

import app.dotd.DotdDay
import com.jaldavan.madfut.realm.Player
import java.util.Comparator

/**
 * The app's orders of the merged comparator (the others stay in SortComparatorInternals): 0 sorts
 * players by the update number in allStatsBoost, ascending; 7 sorts DOTD days by id, descending.
 */
class SortComparator(
    private val order: Int
) : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        return when (order) {
            // Ascending by the update number stored in allStatsBoost.
            0 -> compareValues((o1 as Player).allStatsBoost, (o2 as Player).allStatsBoost)
            7 -> compareValues((o2 as DotdDay).dotdId, (o1 as DotdDay).dotdId)
            // Only orders 0 and 7 are built by the app's callers.
            else -> 0
        }
    }
}
