package app.ui3

import android.util.Log
import app.draft.AppServices
import app.market.FragmentNavigator
import app.zennetec.ZenneTecSquadFragment
import app.state.AppState
import app.ui4.ConnectingOverlay
import app.ui5.setInvisible
import com.jaldavan.madfut.R

/**
 * Runs when the Pack Duos squad timer runs out.
 */
class TimeUpTask : Runnable {

    override fun run() {
        // Nothing happens if no Pack Duos fragment is registered.
        val fragment: ZenneTecSquadFragment = AppServices.zenneTecSquad ?: return

        Log.i("blah", "TIME'S UP!")
        // Duplicates no longer stop finishing. This is set before the summary check, so it is set
        // even when the summary is already shown.
        fragment.ignoreDuplicates = true

        if (fragment.summaryShown) {
            return
        }

        // Reset the seconds left stored on the timer label
        AppServices.getDuosSquadTimerView().timerLabel.setTag(R.id.tag_key, 0)

        if (!AppState.timeUpPopupDisabled) {
            ConnectingOverlay.showTimeUp(AppServices.connectingOverlay)
        }

        // Navigates only when the squad screen isn't already the last recorded value.
        if (AppState.lastValue != "ZenneTecSquad") {
            FragmentNavigator.navigateAnimated(2, "ZenneTecSquad")
        }

        // An unconfirmed squad is validated and finished here.
        if (!fragment.finished) {
            fragment.finishSquad()
        }

        // Hide the ready button
        fragment.ready.setInvisible(true)
    }
}
