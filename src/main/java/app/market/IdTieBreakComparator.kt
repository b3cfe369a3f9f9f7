/*
 * Compares items with a RawTypeComparator first and, when that ties, casts both to StateHolder and
 * orders them by score, descending.
 */
package app.market

import java.util.Comparator

class IdTieBreakComparator<T>(inner: RawTypeComparator<T>) : Comparator<T> {
    @JvmField
    val inner = inner

    override fun compare(x: T, y: T): Int {
        val res = inner.compare(x, y)
        if (res != 0) return res

        val scoreY = (y as StateHolder).score
        val scoreX = (x as StateHolder).score
        return compareValues(scoreY, scoreX)
    }
}
