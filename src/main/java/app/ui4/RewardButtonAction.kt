/*
 * Runs one of two actions chosen by kind and returns that action's result.
 */
package app.ui4

import app.backup2.AdManager
import android.widget.ImageView
import app.draft.AppServices
import app.state.RewardTrigger
import app.state.StorageKey
import app.ui5.*
import com.jaldavan.madfut.R

class RewardButtonAction(
    private val owner: ZalbeDorRewardsView,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        // Kind 0 needs a ready rewarded ad: it disables the button, stops its pulse, resets the
        // games-since-rewarded count to 0 and passes the trigger to put; otherwise a 2000 ms
        // message shows the ad load error. Any other kind returns the guide_5 ImageView.
        return when (kind) {
            0 -> {
                if (AppServices.ads().isRewardedReady()) {
                    owner.didClickRewarded = true
                    owner.rewardedButton.apply {
                        setInteractive(false)
                        clearPulse()
                    }
                    Prefs.putDefault(0, StorageKey.zalbeDorGamesSinceRewarded)
                    val trigger = RewardTrigger.zalbeDorLTMPointsAfterMatch
                    AppServices.ads().put(trigger)
                } else {
                    AppServices.loginDialog.show(2000L, AdManager.getAdLoadErrorMessage())
                }
                Unit
            }
            else -> owner.findViewById<ImageView>(R.id.guide_5)
        }
    }
}
