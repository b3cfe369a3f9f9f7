/*
 * Orders Players by the count stored under their id, highest first; an absent id counts as 0, so
 * with {a=3} player a precedes every unlisted player.
 */
package app.core.players

import com.jaldavan.madfut.realm.Player
import java.util.Comparator

class MapCountComparator<T>(private val counts: java.util.LinkedHashMap<String, Int>) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        val secondPlayer = second as Player
        val secondCount = counts[secondPlayer.id] ?: 0
        val firstPlayer = first as Player
        val firstCount = counts[firstPlayer.id] ?: 0
        return compareValues(secondCount, firstCount)
    }
}
