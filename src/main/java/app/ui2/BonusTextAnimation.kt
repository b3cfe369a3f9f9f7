/*
 * Counts the two bonus texts of the view up from 0 to the values the view stores for them, each
 * with a linear interpolator; leftTarget and rightTarget go in the fourth argument slot, where
 * other callers pass durations such as 500.
 */
package app.ui2

import android.view.animation.LinearInterpolator
import app.ui3.TextViewUtils

class BonusTextAnimation(
    private val owner: ZenneTecView,
    private val leftTarget: Int,
    private val rightTarget: Int,
) : () -> Unit {
    override fun invoke() {
        val duosView = owner
        TextViewUtils.animateValue(duosView.bonus1Left, 0, duosView.valueBonus1Left, leftTarget, LinearInterpolator(), null)
        TextViewUtils.animateValue(duosView.bonus1Right, 0, duosView.valueBonus1Right, rightTarget, LinearInterpolator(), null)
    }
}
