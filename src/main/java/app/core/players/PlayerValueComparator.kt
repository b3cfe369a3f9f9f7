package app.core.players

import com.jaldavan.madfut.realm.Player
import java.util.Comparator

/**
 * Both modes do the same thing: rating, highest first.
 */
class PlayerValueComparator(private val mode: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        when (mode) {
            0 -> return run { val p1 = second as Player
                val p2 = first as Player
                compareValues(p1.rating, p2.rating) }
            else -> return run { val pp1 = second as Player
                val pp2 = first as Player
                compareValues(pp1.rating, pp2.rating) }
        }
    }
}
