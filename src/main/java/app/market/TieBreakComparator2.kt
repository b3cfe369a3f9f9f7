/*
 * Compares with a PriorityComparator, then breaks ties according to this comparator's own mode:
 * mode 0 orders StateHolder items by score, descending, and any other mode orders GaldeRex cups by
 * cupId, descending.
 */
package app.market

import app.content.GaldeRex
import java.util.Comparator

class TieBreakComparator2(inner: Comparator<Any?>, mode: Int) : Comparator<Any?> {
    @JvmField
    val inner = inner
    @JvmField
    val mode = mode

    override fun compare(x: Any?, y: Any?): Int {
        return when (mode) {
            0 -> {
                // inner must be a PriorityComparator in either mode, or this cast throws
                // ClassCastException.
                val res = (inner as PriorityComparator).compare(x, y)
                if (res != 0) res
                else {
                    val ratingY = (y as StateHolder).score
                    val ratingX = (x as StateHolder).score
                    compareValues(ratingY, ratingX)
                }
            }

            else -> {
                val res = (inner as PriorityComparator).compare(x, y)
                if (res != 0) {
                    res
                } else {
                    // The y value is passed first, so the higher cupId sorts earlier.
                    val ratingY = (y as GaldeRex).cupId
                    val ratingX = (x as GaldeRex).cupId
                    compareValues(ratingY, ratingX)
                }
            }
        }
    }
}
