/*
 * Sorts players by the stat that cardStat.cardStat selects, highest first, because o2's value is
 * compared before o1's.
 */
package app.ui4

import com.jaldavan.madfut.realm.Player

class CardStatComparator2(val cardStat: CardRevealView) : Comparator<Player> {
    override fun compare(o1: Player, o2: Player): Int {
        return compareValues(o2.getStat(cardStat.cardStat), o1.getStat(cardStat.cardStat))
    }
}
