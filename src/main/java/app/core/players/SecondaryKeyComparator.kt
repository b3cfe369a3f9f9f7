/*
 * Returns the given ValueComparator's result whenever it is non-zero. Only ties are broken by
 * Player date, larger date first.
 */
package app.core.players

import com.jaldavan.madfut.realm.Player
import java.util.Comparator

class SecondaryKeyComparator<T>(private val primary: ValueComparator) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        val pComparison = primary.compare(first, second)
        if (pComparison != 0) return pComparison
        val secondPlayer = second as Player
        val firstPlayer = first as Player
        return compareValues(secondPlayer.date, firstPlayer.date)
    }
}
