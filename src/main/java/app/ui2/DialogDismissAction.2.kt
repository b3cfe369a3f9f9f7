package app.ui2

import android.view.View
import app.draft.AppServices
import app.state.AppState
import app.model.MenuItem
import app.ui3.fadeOut
import app.ui3.hideDialog
import app.ui3.setInteractive

class DialogDismissAction(
    @JvmField val owner: RankDialog,
    @JvmField val kind: Int,
) : () -> Any? {
    /**
     * Kind 0 re-enables the background, kind 1 only returns a view, and the default closes the
     * dialog.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            AppServices.getSpecialBadgesHelper().refresh()
            owner.background.setInteractive(true)
            Unit
        }
        1 -> owner.findViewById<View>(0x7f0902e7)
        else -> {
            // Which screen is refreshed depends on where the dialog was opened. When the state is
            // not zenneTec, only "Draft" or "DraftMenu" trigger a refresh.
            if (AppState.mode == MenuItem.zenneTec) {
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

            // Input is turned off first, so taps during the 200 ms fade do nothing.
            owner.background.setInteractive(false)
            hideDialog(owner, owner.dialog, owner.background)
            fadeOut(owner.dialog, 200, completion = RankDialogAction(owner, 0))
            Unit
        }
    }
}
