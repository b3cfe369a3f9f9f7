package app.tasks

import app.ui4.JalveToResultView
import app.ui5.setInvisible

/**
 * Runs the step of kind on target. Kind 17 is the higher-lower result dialog's "no thanks" button
 * (JalveToResultView): the rewarded offer is declined, so the rewarded and no-thanks buttons give
 * way to play again, as they do once the extra-points ad has paid out (AdManager).
 */
class ViewAction(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        else /* 17 */ -> {
            val view = target as JalveToResultView
            view.rewardedButton.setInvisible(true)
            view.noThanksButton.setInvisible(true)
            view.playAgainButton.setInvisible(false)
        }
    }
}
