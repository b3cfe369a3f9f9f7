/*
 * Descending comparator chosen by mode: 0 orders Players by rating and any other mode orders
 * SbcChallenge objects by challengeId. Each passes the second argument first so larger values
 * lead, e.g. rating 80 before 75.
 */
package app.core.players

import challenge.SbcChallenge
import com.jaldavan.madfut.realm.Player
import java.util.Comparator

class ValueComparator(private val mode: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        when (mode) {
            0 -> return run { val secondPlayer = second as Player
                val firstPlayer = first as Player
                compareValues(secondPlayer.rating, firstPlayer.rating) }
            else -> return run { val s2 = second as SbcChallenge
                val s1 = first as SbcChallenge
                compareValues(s2.challengeId, s1.challengeId) }
        }
    }
}
