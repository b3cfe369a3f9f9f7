/*
 * Returns the given PlayerOverallComparator's result whenever it is non-zero. Only ties fall
 * through to rating, highest first, and both arguments must then be Players.
 */
package app.core.players

import com.jaldavan.madfut.realm.Player
import java.util.Comparator

class PlayerSecondaryComparator(private val primary: PlayerOverallComparator) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        val primaryComparison = primary.compare(first, second)
        if (primaryComparison != 0) return primaryComparison
        val secondary2 = second as Player
        val secondary = first as Player
        return compareValues(secondary2.rating, secondary.rating)
    }
}
