/*
 * Compares items with a PlayerComparator first and, when that ties, orders StateHolder items by
 * their config's raw value, descending.
 */
package app.market

import java.util.Comparator

class RawTypeComparator<T>(inner: PlayerComparator) : Comparator<T> {
    @JvmField
    val inner = inner

    override fun compare(x: T, y: T): Int {
        val res = inner.compare(x, y)
        if (res != 0) return res

        val rawY = (y as StateHolder).config.raw
        val rawX = (x as StateHolder).config.raw
        return compareValues(rawY, rawX)
    }
}
