/*
 * Sorts players by the stat currently selected in the reveal view, highest first, rereading
 * cardStat on every comparison.
 */
package app.ui4

import com.jaldavan.madfut.realm.Player

class CardStatComparator<T>(
    private val source: CardRevealView
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val bStat = (b as Player).getStat(source.cardStat)
        val aStat = (a as Player).getStat(source.cardStat)
        return compareValues(bStat, aStat)
    }
}
