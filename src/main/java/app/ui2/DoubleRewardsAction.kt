/*
 * Bundles reward-panel callbacks into one function type whose invoke branches on caseIndex, fixed
 * at construction. The cases find the save button, reveal the current puzzle reward, dismiss the
 * panel, or start a double-rewards ad, and index 1 falls to the ad case.
 */
package app.ui2

import android.view.View
import app.draft.AppServices
import app.state.RewardTrigger
import app.state.AppState
import app.ui3.fadeAlphaTo
import app.ui3.pulseView
import app.ui3.setTouchEnabled
import app.ui3.stopPulse
import app.util.postDelayedOnMain
import com.jaldavan.madfut.R

// Runs one of the reward panel's callbacks, picked by caseIndex.
class DoubleRewardsActionInternals(
    val rewardPanel: DoubleRewardView,
    val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? = when(caseIndex){0->rewardPanel.findViewById<View>(R.id.saveButton)
        2->{
                val startDelay = 500
                val duration = 300
                // With a reward, both labels fade over 300 ms after a 500 ms delay, and the second
                // fade's end runs RewardStepAction case 2. Without one, ScreenStepAction case 2
                // runs after 400 ms, so the sequence moves on either way.
                if (AppState.currentPuzzle.reward != null) {
                    rewardPanel.rewardCover.bindReward(AppState.currentPuzzle.reward!!)

                    rewardPanel.run {
                        pointsLabel.fadeAlphaTo(duration, startDelay)
                        pointsWordLabel.fadeAlphaTo(duration, startDelay, endAction = RewardStepAction(rewardPanel, 2))
                    }
                } else {
                    postDelayedOnMain(400, ScreenStepAction(rewardPanel, 2))
                }
                Unit
            }
        3->{
            rewardPanel.dismiss()
            Unit
        }
        else->{
            // Both buttons are locked and the pulse stopped before the ad shows, so no second tap
            // can start it again; with no ad loaded, an error message shows for 2000 ms.
            if (AppServices.adsHelper.isRewardedLoaded()) {
                rewardPanel.doubleRewardsButton.setTouchEnabled(false)
                stopPulse(rewardPanel.doubleRewardsButton)
                rewardPanel.saveButton.setTouchEnabled(false)
                AppServices.adsHelper.showRewardedAd(RewardTrigger.puzzlesDoubleRewards)
            } else {
                val toast = AppServices.appPreferences
                AppServices.adsHelper
                toast.show(2000L, app.backup2.AdManager.getAdLoadErrorMessage())
            }
            Unit
        }
    }
}
