package app.ui2

import app.ui4.BingoPanelHolder
import android.view.animation.LinearInterpolator
import app.draft2.DraftFragment
import app.ui3.animateIntValue
import app.ui3.animateNumber

/**
 * The type of target depends on step. Step 0 needs a BingoPanelHolder and any other step needs a
 * DraftFragment, otherwise the cast throws ClassCastException.
 */
class BonusAnimationAction(val valueA: Int, val valueB: Int, val step: Int, val target: Any) : () -> Unit {
    override fun invoke() {
        when (step) {
            0 -> {
                (target as BingoPanelHolder).apply {
                    bonus2Left.animateNumber(0, valueBonus2Left, valueA, LinearInterpolator())
                    bonus2Right.animateNumber(0, valueBonus2Right, valueB, LinearInterpolator())
                }
            }
            else -> {
                (target as DraftFragment).apply {
                    val progressBarPosition = ranksProgressBar.width
                    // Remaining share of the bar. For example, valueA 30 of valueB 120 gives 1 -
                    // 0.25 = 0.75 of progressArea's width, animated from the bar's current width
                    // over 500 ms.
                    val fraction = 1 - valueA / valueB.toFloat()
                    animateIntValue(ranksProgressBar, progressBarPosition, ranksProgressBarContainer.width * fraction, 500, null, null, 0x30)
                }
            }
        }
    }
}
