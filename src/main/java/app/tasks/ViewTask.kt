package app.tasks

import android.view.View
import app.ui5.removeFromParent

/**
 * Runs the step of kind on target. Kind 9 (the only one posted, by the goal/save round of
 * RoundUiAction) ends the net indicator once its fade-out is over: it is taken off the net area,
 * as the penalty dialog does with its own net (SwitchActionFunction kind 1).
 */
class ViewTask(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2 -> startHighestStatChoice(target as app.ui4.CardRevealView)
        else /* 9 */ -> (target as View).removeFromParent()
    }
}
