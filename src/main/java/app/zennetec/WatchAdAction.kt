/*
 * Starts watching an ad during a match. Kind 0 returns the AdToken view. Any other kind shuts down
 * the watching-ad overlay button and marks the squad built. It then stops the countdown, resets
 * the games-since-rewarded counter to 0, logs the event and fires the in-match reward trigger.
 */
package app.zennetec

import android.widget.ImageView
import app.analytics.BaseCard
import app.draft.AppServices
import app.sbc.TrackUtils
import app.state.RewardTrigger
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.clearPulse
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.jaldavan.madfut.R

class WatchAdAction(val kind: Int, val screen: ZenneTecFragment) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return screen.getRootView().findViewById<ImageView>(R.id.AdToken)
            }

            else -> {
                // The overlay is disabled before it is hidden and its pulse cleared. Each step
                // fetches the same button again from the screen.
                val viewOverlay = screen.getWatchingAdOverlayButton()
                viewOverlay.setInteractive(false)
                val viewOverlay2 = screen.getWatchingAdOverlayButton()
                viewOverlay2.setInvisible(true)
                val viewOverlay3 = screen.getWatchingAdOverlayButton()
                viewOverlay3.clearPulse()
                screen.squadBuilt = true
                // Cancelling the posted countdownRunnable keeps it from running after this point.
                TrackUtils.cancelPosted(screen.countdownRunnable)
                val fPreferenceStore = PreferenceStore.prefsLazy
                PreferenceStore.putDefault<Int>(
                    value = 0,
                    key = StorageKey.zenneTecGamesSinceRewarded
                )
                AppServices.analytics()
                    .logEvent(
                        BaseCard.MessageHeader.zenneTecWatchAdDuringMatchStarted,
                        null
                    )
                AppServices.rewards().trigger(RewardTrigger.zenneTecLTMPointsDuringMatch)
                return Unit
            }
        }
    }
}
