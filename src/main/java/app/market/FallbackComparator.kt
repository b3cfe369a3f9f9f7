/*
 * Compares items with a TieBreakComparator2 first and, when that ties, casts both to StateHolder
 * and orders them by state, descending.
 */
package app.market

import java.util.Comparator

class FallbackComparator<T>(inner: TieBreakComparator2) : Comparator<T> {
    @JvmField
    val inner = inner

    override fun compare(x: T, y: T): Int {
        val res = inner.compare(x, y)
        if (res != 0) return res
        val stateY = (y as StateHolder).state
        val stateX = (x as StateHolder).state
        return compareValues(stateY, stateX)
    }
}
