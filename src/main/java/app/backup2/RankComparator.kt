package app.backup2

import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player

/**
 * Mode 0 orders Players by updateOrder, ascending. Mode 2 orders SBC groups as the SBC list does,
 * the newest (highest challengeId) first. Other modes order CardSmall views by
 * getFatalHighest(). Any other type makes the cast throw.
 */
class RankComparator(val mode: Int) : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int = when (mode) {
        0 -> compareValues((o1 as Player).updateOrder, (o2 as Player).updateOrder)
        2 -> app.sbc.ChallengeIdComparator<app.sbc.SbcChallenge2>().compare(o1 as app.sbc.SbcChallenge2, o2 as app.sbc.SbcChallenge2)
        else -> compareValues((o1 as CardSmall).getFatalHighest(), (o2 as CardSmall).getFatalHighest())
    }
}
