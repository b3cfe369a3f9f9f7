/*
 * Comparator picked by mode: mode 0 puts daily GaldeRex items first, and any other mode orders
 * PlayerStats by goals, highest first.
 */
package app.draft3

import app.draft4.PlayerStats
import app.content.GaldeRex

internal class SortComparator(private val mode: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        when(mode) {
            0 -> return compareValues((b as GaldeRex).isDaily, (a as GaldeRex).isDaily)
            else -> return compareValues((b as PlayerStats).goals, (a as PlayerStats).goals)
        }
    }
}
