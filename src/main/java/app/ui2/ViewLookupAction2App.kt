package app.ui2

import android.view.View
import android.widget.TextView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.market.FragmentNavigator
import app.state.PlayerSortField
import app.state.RewardTrigger
import app.state.StorageKey
import app.ui3.MatchStatusBar
import app.ui3.RewardsBar
import app.ui5.PreferenceStore
import app.ui5.clearPulse
import app.ui5.setInteractive

/**
 * The kinds app code constructs (2, 5, 10, 12, 17, 19; 19 written as the else);
 * the others stay in ViewLookupAction2Internals, which the build leaves out.
 */
class ViewLookupAction2(
    val target: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            2 -> (target as EvoConditionAdapter.EvoConditionHolder).itemView.findViewById<TextView>(R.id.evoMatchesTW)
            // The club filter's cell: My cards shows that club's cards only.
            5 -> {
                (target as ClubAdapter.ClubHolder).apply { AppServices.getClubsHelper().select(clubId, PlayerSortField.club); FragmentNavigator.navigateAnimated(7, null) }
                Unit
            }
            10 -> (target as SbcCellAdapter.SbcCellHolder).itemView.findViewById<GradientView>(R.id.sbcCellBackground)
            12 -> (target as PurchasableAdapter.PurchasableHolder).rootView.findViewById<View>(R.id.purchasableBubble)
            17 -> {
                // Both rewarded buttons are disabled and stop pulsing before the branch, so taps
                // in the 300 ms before the follow-up runs are not taken.
                target as MatchStatusBar
                target.rewardedButton.clearPulse()
                target.rewardedButton.setInteractive(false)
                AppServices.getRewardedState().rewardedNoThanksButton.setInteractive(false)
                AppServices.getRewardedState().rewardedButton.setInteractive(false)
                AppServices.getRewardedState().rewardedButton.clearPulse()
                // The first call starts the reward flow and sets rewardedDone. A later call resets
                // the rewarded state instead of granting again.
                if (!AppServices.getRewardedState().rewardedDone) {
                    AppServices.getRewardedState().rewardedDone = true
                    // Restarts the count of games since the last rewarded offer at zero.
                    PreferenceStore.putDefault(0, StorageKey.zalbeDorGamesSinceRewarded)
                    AppServices.getMessenger().send(DuosMessageListener.MessageHeader.zalbeDorRewardedStarted, null)
                    AppServices.getAds().showRewarded(RewardTrigger.zalbeDorLTMPointsDuringMatch)
                    FragmentNavigator.postDelayed(300, MissingBubbleFinder(target, 17))
                } else {
                    target.setRightActive()
                    AppServices.getRewardedState().resetRewarded()
                }
                Unit
            }
            else /* 19 */ -> (target as RewardsBar).findViewById<TextView>(R.id.daysLeftTV)
        }
    }
}
