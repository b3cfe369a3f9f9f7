/*
 * Kind 0 returns the shoot-out panel view, and any other kind handles a press on the rewarded
 * offer. It first disables and stops pulsing the rewarded buttons here and on the match screen. It
 * then either starts a rewarded ad or falls back to showing the rewarded area.
 */
package app.zalbedor

import app.draft.AppServices
import app.sbc.postDelayed
import app.duos.DuosMessageListener
import app.state.RewardTrigger
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.clearPulse
import app.ui5.setInteractive
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall

class RewardedStartFunction(
    @JvmField val owner: ZalbeDorFragment,
    @JvmField val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.rootView.findViewById<RatingChemistryBarSmall>(R.id.shootOutPanel)
            else -> owner.run {
                rewardedButton.clearPulse()
                rewardedButton.setInteractive(false)
                rewardedNoThanksButton.setInteractive(false)
                AppServices.getMatchScreen().rewardedButton.setInteractive(false)
                AppServices.getMatchScreen().rewardedButton.clearPulse()
                // rewardedDone limits the ad to one start per owner; if it is already set or no
                // rewarded ad is ready, the rewarded area is shown instead.
                if (!rewardedDone && AppServices.getAds().isRewardedReady()) {
                    rewardedDone = true
                    // Sets the games-since-rewarded count back to 0 and tells the messenger that
                    // the rewarded ad started before showing it.
                    PreferenceStore.put(0, StorageKey.zalbeDorGamesSinceRewarded)
                    AppServices.getMessenger().send(DuosMessageListener.MessageHeader.zalbeDorRewardedStarted, null)
                    AppServices.getAds().showRewarded(RewardTrigger.zalbeDorLTMPointsDuringMatch)
                    // RewardedStartHelper with kind 1 is queued to run after a delay of 300.
                    300.postDelayed(RewardedStartHelper(owner, 1))
                } else {
                    showRewardedArea()
                }
                Unit
            }
        }
    }
}
