package app.draft4

import com.jaldavan.madfut.realm.Player
import java.util.Comparator

internal class PlayerOverallDescComparator : Comparator<Player?> {

    override fun compare(
        first: Player?,
        second: Player?
    ): Int {

        // Sorts by rating, highest first. A null entry throws.
        return compareValues(
            second!!.rating,
            first!!.rating
        )
    }
}
