/*
 * Deferred dialog callback. When owner is an UpgradeDialogView, kind picks a child-view lookup, a
 * slide to the player-pick fragment or show(). Any other owner is treated as a WeeklyRewardsDialog
 * and handled by invokeRank. Each branch returns either a looked-up view or Unit. When the
 * weekly-rewards dialog closes, it schedules a kind-0 instance of this class as its fade
 * completion, which refreshes special badges and re-enables the background.
 */
package app.ui2

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.market.FragmentNavigator
import app.ui3.slideTransition
import android.view.View
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.ui5.fadeOut
import app.ui3.hideDialog
import app.ui5.setInteractive

// Runs one of several callbacks for [owner], selected by [kind].
class DialogDismissAction(
    val owner: Any,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Any owner that is not an UpgradeDialogView must be a WeeklyRewardsDialog, or this cast
        // throws.
        val owner = owner as? UpgradeDialogView ?: return invokeRank(owner as WeeklyRewardsDialog)
        when (kind) {
            0 -> return owner.findViewById<TextView>(2131296693)
            1 -> return owner.findViewById<ConstraintLayout>(2131298008)
            2 -> {
                val self = owner
                // With a 1 ms duration the slide finishes almost at once, before the player-pick
                // fragment is shown.
                self.slideTransition(
                    overlayView = self.dialog,
                    panelView = self.background,
                    durationMs = 1L,
                    animateHeight = false
                )
                FragmentNavigator.showFragment(6, "MelreNexPlayerPick")
            }
            else -> owner.show()
        }
        return Unit
    }

    /**
     * Kind 0 is the completion used after the close fade, kind 1 looks up a view, and any other
     * kind closes the dialog.
     */
    private fun invokeRank(owner: WeeklyRewardsDialog): Any? = when (kind) {
        0 -> {
            AppServices.getSpecialBadgesHelper().refresh()
            owner.getBackground_2().setInteractive(true)
            Unit
        }
        1 -> owner.findViewById<View>(0x7f0902e7)
        else -> {
            // Which screen is refreshed depends on where the dialog was opened. When the state is
            // not zenneTec, only "Draft" or "DraftMenu" trigger a refresh.
            if (AppState.mode == GameMode.zenneTec) {
                AppServices.getZenneTecFragmentCompat()?.updateRanksSection()

                (AppServices.getZenneTecFragmentCompat()?.ranksButton?.value as View?)?.setInteractive(true)
            } else {
                if (AppState.lastValue == "Draft") {
                    AppServices.getDraftFragment().weeklyClaimView?.showWeeklyClaim()
                }

                if (AppState.lastValue == "DraftMenu") {
                    AppServices.getNotificationsFragment()?.bindRanks()
                }
            }

            // Background touch is switched off here and switched back on only by the kind-0
            // completion after the 200 ms fade.
            owner.getBackground_2().setInteractive(false)
            hideDialog(owner, owner.dialog, owner.getBackground_2())
            fadeOut(owner.dialog, 200, completion = DialogDismissAction(owner, 0))
            Unit
        }
    }
}
