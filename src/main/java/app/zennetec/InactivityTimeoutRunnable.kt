/*
 * Runs when the inactivity timer fires and the ZenneTec screen is still current. It marks the
 * match finished in preferences, leaves the match and resets the controller. It then shows a
 * "MATCH ENDED" dialog whose action is MarketLambda(14).
 */
package app.zennetec

import app.chat.overlay.ZenneTecController
import app.draft.AppServices
import app.draft.MarketLambda
import app.state.AppState
import app.state.StorageKey
import app.ui3.ConfirmDialog
import app.ui5.PreferenceStore

/**
 * Inactivity popup action helper for ZenneTecFragment.
 */
class InactivityTimeoutRunnable : Runnable {
    override fun run() {
        // Does nothing if the current screen is no longer ZenneTec.
        if (AppState.lastValue != "ZenneTec") return
        PreferenceStore.putDefault(value = true, key = StorageKey.matchFinished)
        AppServices.leaveMatch()
        ZenneTecController.reset()
        ConfirmDialog.showDialog(
            AppServices.currentActivity(),
            "MATCH ENDED",
            "You have been inactive for too long.",
            "OK",
            1,
            null,
            null,
            null,
            0,
            MarketLambda(14)
        )
    }
}
