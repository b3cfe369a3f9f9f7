/*
 * When the base comparator ties, orders GaldeRex items by id, with the highest id first; both
 * items must be GaldeRex.
 */
package app.match

import app.content.GaldeRex
import java.util.Comparator

class ChainedScoreComparator<T>(val base: SortComparator) : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        val compare = base.compare(left, right)
        if (compare != 0) {
            return compare
        }
        return compareValues((right as GaldeRex).id, (left as GaldeRex).id)
    }
}
