/*
 * Orders Players by rating, highest first, e.g. 69 before 67. Both branches of the mode switch
 * compare the same way, so every mode value gives identical results.
 */
package app.core.players

import com.jaldavan.madfut.realm.Player
import java.util.Comparator

class PlayerValueComparator(private val mode: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        when (mode) {
            0 -> return run { val secondPlayer = second as Player
                val firstPlayer = first as Player
                compareValues(secondPlayer.rating, firstPlayer.rating) }
            else -> return run { val secondPlayer = second as Player
                val firstPlayer = first as Player
                compareValues(secondPlayer.rating, firstPlayer.rating) }
        }
    }
}
