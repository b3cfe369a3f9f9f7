/*
 * Orders mixed item types by the key chosen at construction, casting both arguments to the type
 * that key expects. Keys 1, 2 and 4 compare right against left, which makes the order descending,
 * while key 6 and all others sort league or nation IDs by their looked-up names in ascending
 * order.
 */
package market

import app.autoclick.CardStatsInfo
import app.autoclick.MarketItemHelper
import app.bonus.OpponentInfo
import app.challenge3.SbcGroup
import app.challenge3.TeamNames
import app.cards.CardQuery
import com.jaldavan.madfut.realm.Player

/** Compares items by the key selected with [sortKey]. */
class SortKeyComparatorInternals(val sortKey: Int) : Comparator<Any> {
    /**
     * Arguments of the wrong type for the key throw ClassCastException.
     */
    override fun compare(left: Any, right: Any): Int = when (sortKey) {
        1 -> compareValues((right as OpponentInfo).timestamp, (left as OpponentInfo).timestamp)
        2 -> compareValues((right as SbcGroup).priority, (left as SbcGroup).priority)
        4 -> compareValues(MarketItemHelper.sortValue(right as CardStatsInfo), MarketItemHelper.sortValue(left as CardStatsInfo))
        // compareValues puts a null name (an ID missing from namesById) before any present name.
        6 -> compareValues(
            TeamNames.namesById["league_${left as Int}"],
            TeamNames.namesById["league_${right as Int}"]
        )
        else -> compareValues(
            TeamNames.namesById["nation_${left as Int}"],
            TeamNames.namesById["nation_${right as Int}"]
        )
    }
}
