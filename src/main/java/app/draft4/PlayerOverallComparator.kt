package app.draft4

import com.jaldavan.madfut.realm.Player
import java.util.Comparator

internal class PlayerOverallComparator : Comparator<Player?> {

    override fun compare(
        p0: Player?,
        p1: Player?
    ): Int {

        // Sorts by rating, lowest first. A null entry throws.
        return compareValues(
            p0!!.rating,
            p1!!.rating
        )
    }
}
