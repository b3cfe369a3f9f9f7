/*
 * Handles the daily login reward screen, with kind choosing the action. Kinds 0 and 1 return
 * views. Kind 2 closes the screen and marks the login rewards badge as seen. Kind 3 and any other
 * kind ask for a rewarded ad, then either show it at once or wait with a spinner and a timeout
 * task.
 */
package app.ui2

import android.view.View
import app.draft.AppServices
import app.state.RewardTrigger
import app.state.AppState
import app.model.StorageKey
import app.ui3.HandlerUtils
import app.ui3.PrefsStore
import app.ui3.ViewExtensions
import app.ui3.fadeAlphaTo
import app.ui3.slideTransition
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class DailyLoginAction(
    private val owner: DailyLoginRewardView,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> owner.findViewById<View>(R.id.continueButton)
        1 -> owner.findViewById<RewardCover>(R.id.rewardBig)
        2 -> {
            // Any pending ad request is cleared before closing, so a late ad is not left marked as
            // requested for this screen.
            AppServices.adsHelper.showRequested = false
            val rewardView = owner
            val bottomGradientViewView = rewardView.bottomGradientView
            fadeAlphaTo(bottomGradientViewView, 50, null, null, 0.0f, false, null)
            val watchAdButtonView = rewardView.downloadNewAppButton
            fadeAlphaTo(watchAdButtonView, 100, null, null, 0.0f, false, null)
            val dialogView = rewardView.dialog
            val backgroundViewView = rewardView.backgroundView
            // The dialog and background slide out, and HomeFragment with kind 2 is passed as the
            // last argument to slideTransition.
            slideTransition(rewardView, dialogView, backgroundViewView, null,
                0L, true, null, HomeFragment(rewardView, 2))
            AppServices.specialBadgesHelper.markSeen(StorageKey.specialBadgeLoginRewards)
        }
        else -> {
            // The reward buttons are hidden first, so the request cannot be started twice while it
            // is pending.
            owner.hideRewardButtons()
            if (AppServices.adsHelper.isRewardedLoaded()) {
                AppServices.adsHelper.showRewardedAd(RewardTrigger.dailyLogin)
            }
            else {
                val rewardView = owner
                // Fall back to the "couldn't load" task if the ad does not arrive in time
                HandlerUtils.cancel(rewardView.taskCouldntLoadRewarded)
                // The wait is 5000 only when the beta-disabled flag is off and shortAdTimeout is
                // false; otherwise it is 1000.
                HandlerUtils.postDelayed(rewardView.taskCouldntLoadRewarded, if (!PrefsStore.getBoolean(StorageKey.isRewardedInBetaDisabled) && !AppState.shortAdTimeout) 5000 else 1000)
                val spinnerView = rewardView.spinner
                ViewExtensions.setInvisible(spinnerView, false)

                // With the request flag and trigger set on adsHelper, the pending request is tied
                // to the daily login reward.
                AppServices.adsHelper.showRequested = true
                AppServices.adsHelper.adType = RewardTrigger.dailyLogin
            }
            Unit
        }
    }
}
