/*
 * Descending comparator chosen by mode: 0 orders Triples by their third element, and any other
 * mode orders SquadChallenge objects by id, larger keys first. In mode 0 a null third element
 * sorts last.
 */
package app.core.players

import app.challenge2.SquadChallenge as SbcChallenge
import java.util.Comparator

class KeyComparator(private val mode: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        when (mode) {
            0 -> return run { val c2 = second as Triple<*, *, *>
                val c1 = first as Triple<*, *, *>
                compareValues(c2.third as Comparable<*>?, c1.third as Comparable<*>?)
            }
            else -> return run { val c2 = second as SbcChallenge
                val c1 = first as SbcChallenge
                compareValues(c2.id, c1.id)
            }
        }
    }
}
