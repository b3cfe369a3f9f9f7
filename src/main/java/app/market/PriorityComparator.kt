package app.market

import app.content.GaldeRex
import java.util.Comparator

/** Mode 0 orders shop items placeholders first; other modes order draft cups by daily flag, descending. */
class PriorityComparator(raw: Int) : Comparator<Any?> {
    @JvmField
    val mode = raw

    override fun compare(x: Any?, y: Any?): Int {
        return when (mode) {
            0 -> {
                // Arguments are swapped, so placeholders (true) sort before other items.
                val a = ListingUtils.isPlaceholder(y as StateHolder)
                val b = ListingUtils.isPlaceholder(x as StateHolder)
                compareValues(a, b)
            }

            else -> {
                // Swapped arguments put daily cups before non-daily ones.
                compareValues((y as GaldeRex).isDaily, (x as GaldeRex).isDaily)
            }
        }
    }
}
