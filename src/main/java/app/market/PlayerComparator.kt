/*
 * Compares either shop items or players, with the kind set by a mode fixed at construction; the
 * arguments must match that mode or the casts throw ClassCastException.
 */
package app.market

import com.jaldavan.madfut.realm.Player
import java.util.Comparator

/** Mode 0 orders shop items placeholders first; other modes order players by rating, ascending. */
class PlayerComparator(raw: Int) : Comparator<Any?> {
    @JvmField
    val mode = raw

    override fun compare(x: Any?, y: Any?): Int {
        when (mode) {
            0 -> {
                val isXPlaceholder = ListingUtils.isPlaceholder(x as StateHolder)
                val isYPlaceholder = ListingUtils.isPlaceholder(y as StateHolder)
                // The arguments are swapped so that placeholders come first: if x is a placeholder
                // and y is not, compareValues(false, true) returns -1.
                return compareValues(isYPlaceholder, isXPlaceholder)
            }

            else -> {
                val ratingX = (x as Player).rating
                val ratingY = (y as Player).rating
                return compareValues(ratingX, ratingY)
            }
        }
    }
}
