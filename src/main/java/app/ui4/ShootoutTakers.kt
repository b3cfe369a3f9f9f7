package app.ui4

import com.jaldavan.madfut.realm.Player

/** The user's penalty takers: the strongest attackers first. */
class LeftTakerComparator : Comparator<Player> {
    override fun compare(left: Player, right: Player): Int = compareValues(right.attack, left.attack)
}

/** The opponent's penalty takers: the strongest attackers first (key 0, the one callers pass). */
class RightTakerComparator(val key: Int) : Comparator<Player> {
    override fun compare(left: Player, right: Player): Int = compareValues(right.attack, left.attack)
}

/** A step of the penalty shoot-out; kind 5 deals the first shot once the dialog has slid in. */
class ShootoutStep(private val dialog: PenaltyShootoutDialog, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        dialog.prepareNext()
        return Unit
    }
}
