/*
 * Wraps a delegate comparator and breaks its ties in descending order. Variant 0 expects a
 * PlayerComparator over lists, and any other variant expects a SortKeyComparator over
 * CardStatsInfo.
 */
package ai

import app.autoclick.CardStatsInfo
import market.SortKeyComparator

class TiebreakComparator(val delegate: Comparator<Any>, val variant: Int) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return when (variant) {
            0 -> {
                val r = (delegate as PlayerComparator).compare(o1, o2)
                if (r == 0) {
                    // Descending by the element at index 3
                    val v1 = (o2 as List<*>)[3] as Int
                    // Because o2 is read first, an element [3] of 7 sorts before one of 5.
                    val v2 = (o1 as List<*>)[3] as Int
                    compareValues(v1, v2)
                } else r
            }
            else -> {
                val r = (delegate as SortKeyComparator).compare(o1, o2)
                if (r == 0) {
                    // Descending by the raw stats value
                    val raw1 = (o2 as CardStatsInfo).stats.getRaw()
                    // Reached only when the SortKeyComparator returns 0; the swapped reads put
                    // larger raw values first.
                    val raw2 = (o1 as CardStatsInfo).stats.getRaw()
                    compareValues(raw1, raw2)
                } else r
            }
        }
    }
}
