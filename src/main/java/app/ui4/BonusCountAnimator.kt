/*
 * Callback that starts linear counter animations on the owner's two bonus views, pairing each with
 * its valueBonus2 field and the bonus given for that side.
 */
package app.ui4

import android.view.animation.LinearInterpolator
import app.ui5.animateCounter

class BonusCountAnimator(
    val owner: TeamComparisonView,
    val leftBonus: Int,
    val rightBonus: Int
) : () -> Unit {

    override fun invoke() {
        owner.apply {
            bonus2Left.animateCounter(0, valueBonus2Left, leftBonus, LinearInterpolator())
            bonus2Right.animateCounter(0, valueBonus2Right, rightBonus, LinearInterpolator())
        }
    }
}
