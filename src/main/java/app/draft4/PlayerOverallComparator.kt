/*
 * Orders players by rating, lowest first; a null player throws because both arguments are
 * force-unwrapped.
 */
package app.draft4

import com.jaldavan.madfut.realm.Player
import java.util.Comparator

internal class PlayerOverallComparator : Comparator<Player?> {

    override fun compare(
        first: Player?,
        second: Player?
    ): Int {

        return compareValues(
            first!!.rating,
            second!!.rating
        )
    }
}
