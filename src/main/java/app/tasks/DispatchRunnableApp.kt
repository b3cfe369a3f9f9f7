package app.tasks

import app.draft.AppServices
import app.ui4.DailyLoginView
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.pulse
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui3.MatchStatusBar

/**
 * Runs one of the deferred actions the app posts, picked by type; the library branches of the
 * same R8-merged class stand in [DispatchRunnableInternals]. The target must be the object that
 * type casts to, or run throws ClassCastException.
 */
class DispatchRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            1 -> {
                val bar = target as MatchStatusBar
                // Refresh only if this bar still belongs to the current duos match. A bar left
                // over from an older game does nothing.
                if (AppState.flagX && AppState.lastValue == "ZalbeDor" && bar.gameId == AppServices.duosMatch().gameId) {
                    AppServices.duosMatch().refresh()
                }
            }
            3 -> {
                val dialog = target as DailyLoginView
                // The ad failed to load: clear the waiting-for-load flag, show a 2000 ms banner,
                // hide the spinner and re-enable the claim button for another try.
                AppServices.adsManager().showRewardedAdWhenLoaded = false
                AppServices.banner().show(2000L, if (PreferenceStore.getBoolean(6, StorageKey.isRewardedInBetaDisabled)) "Video ads are not available at the moment." else "Couldn't load an ad.")
                dialog.spinner.setInvisible(true)
                dialog.claimRewardsButton.setInteractive(true)
                dialog.claimRewardsButton.pulse(ratio = 1.03f, duration = 1000L)
            }
        }
    }
}
