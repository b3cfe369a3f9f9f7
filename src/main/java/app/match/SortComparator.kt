package app.match

import app.content.GaldeRex
import app.cards.CardQuery
import java.util.Comparator

class SortComparator(val mode: Int) : Comparator<Any?> {
    override fun compare(left: Any?, right: Any?): Int {
        return when (mode) {
            // Mode 0 puts daily cups first. Every other mode sorts card queries by orderPriority,
            // highest first.
            0 -> compareValues((right as GaldeRex).isDaily, (left as GaldeRex).isDaily)
            else -> compareValues((right as CardQuery).orderPriority, (left as CardQuery).orderPriority)
        }
    }
}
