/*
 * Orders Players whose isNotInMap() is false ahead of those where it is true; equal flags compare
 * as 0.
 */
package app.core.players

import com.jaldavan.madfut.realm.Player
import java.util.Comparator

class FlagComparator : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        return compareValues(!(second as Player).isNotInMap(), !(first as Player).isNotInMap())
    }
}
