/*
 * Tag-dispatched callback for the result dialog: tag 1 closes the draft, and the other tags look
 * up the image1 or message view. Closing disables all three touch targets, grants the counted
 * reward unless it is already granted, hides the dialog and resets the draft. It then either
 * selects draft mode on the default formation or sends restartDraft to the draft state machine.
 */
package app.ui2

import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.state.RewardTrigger
import app.state.AppState
import app.state.GameMode
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R

class ResultButtonsLambda(val owner: ResultDialogView, val tag: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (tag) {
            0 -> owner.findViewById<ImageView>(R.id.image1)
            1 -> {
                owner.cancelButton.setTouchEnabled(false)
                owner.okButton.setTouchEnabled(false)
                owner.background.setTouchEnabled(false)
                val amount = AppServices.draftFragment().rewardCounter.value()
                // The flag is set before granting, so a repeat call skips the grant. A zero amount
                // or disabled rewards grant nothing.
                if (!AppServices.draftFragment().rewardGranted && amount > 0 && AppState.rewardsEnabled) {
                    AppServices.draftFragment().rewardGranted = true
                    AppServices.zallaLinHelper().grant(amount)
                }
                owner.hideDialog()
                AppServices.draftFragment().resetDraft()
                if (AppServices.draftFragment().restartFromMenu) {
                    AppServices.defaultFormation().selectMode(GameMode.draft)
                    val shouldRestartDraft = true
                    AppServices.defaultFormation().setShouldRestartDraft(shouldRestartDraft)
                } else {
                    val stateMachine = AppServices.draftStateMachine()
                    val restartDraft = RewardTrigger.restartDraft
                    stateMachine.handle(restartDraft, false)
                }
                Unit
            }
            else -> owner.findViewById<TextView>(R.id.message)
        }
}
