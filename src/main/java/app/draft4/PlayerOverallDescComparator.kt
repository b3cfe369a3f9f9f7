package app.draft4

import com.jaldavan.madfut.realm.Player
import java.util.Comparator

internal class PlayerOverallDescComparator : Comparator<Player?> {

    override fun compare(
        p0: Player?,
        p1: Player?
    ): Int {

        // Sorts by rating, highest first. A null entry throws.
        return compareValues(
            p1!!.rating,
            p0!!.rating
        )
    }
}
