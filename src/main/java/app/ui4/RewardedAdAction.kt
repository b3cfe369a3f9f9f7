/*
 * The type picks the behaviour. Type 0 starts the rewarded ad from the result dialog if one is
 * ready, and otherwise shows the login dialog with the activity's unavailable message. Any other
 * type returns a text view from the dialog.
 */
package app.ui4

import android.widget.TextView
import app.draft.AppServices
import app.state.RewardTrigger
import app.state.StorageKey
import app.ui5.UserDefaults
import app.ui5.scaleFade
import app.ui5.setInteractive

class RewardedAdAction(private val dialog: ZenneTecResultView, private val type: Int) : () -> Any? {

    override fun invoke(): Any? = when (type) {
        0 -> {
            if (AppServices.mainActivity.isRewardedAdReady()) {
                // The flag is set and the button made non-interactive before the ad is shown, so
                // the tap is recorded and the button stops responding.
                dialog.didClickRewarded = true
                dialog.rewardedButton.setInteractive(false)
                dialog.rewardedButton.scaleFade()
                //Reset games since last rewarded count
                UserDefaults.setInt(0, StorageKey.zenneTecGamesSinceRewarded)
                AppServices.mainActivity.showRewardedAd(RewardTrigger.zenneTecLTMPointsAfterMatch)
            } else {
                AppServices.loginDialog.show(string = AppServices.mainActivity.rewardedUnavailableMessage())
            }
            // This branch returns Unit so that both branches fit the Any? return type.
            Unit
        }
        else -> dialog.findViewById<TextView>(2131298379)
    }

}
