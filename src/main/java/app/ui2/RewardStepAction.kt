/*
 * Maps a numeric kind to one step of the double reward screen, acting on its owner. Kinds 0 and 3
 * return views found on the owner. Kind 2 reveals the reward images, kind 1 shows the old point
 * total, and any other kind ends the choice by disabling and fading both buttons. The reveal and
 * points steps each pass a callback that runs when their last fade ends.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import app.draft.AppServices
import app.state.AppState
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.setTouchEnabled
import app.ui3.stopPulse
import app.util.RandomUtils
import com.jaldavan.madfut.R

class RewardStepAction(@JvmField val owner: DoubleRewardView, @JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            3 -> owner.findViewById<View>(R.id.rewardBackground)
            2 -> {
                // The flipping area is made opaque first so the three images fading in from
                // transparent can be seen.
                owner.flippingArea.alpha = 1f
                owner.rewardBottomImage.fadeAlpha(400, 300, fromTransparent = true)
                owner.rewardCover.fadeAlpha(400, 300, fromTransparent = true)
                // Only the top image's fade carries the follow-up callback, so the next reveal
                // step waits on that fade alone.
                owner.rewardTopImage.fadeAlpha(400, 300, fromTransparent = true, onEnd = RewardRevealCallback(owner, 3))
                Unit
            }
            0 -> owner.findViewById<ImageView>(R.id.rewardWatermark)
            1 -> {
                owner.pointsLabel.text = RandomUtils.formatNumber(owner.oldPoints)
                owner.pointsWordLabel.text = "TOTAL POINTS"
                owner.pointsLabel.fadeAlpha(300, 100)
                owner.pointsWordLabel.fadeAlpha(300, 100, onEnd = RewardPointsCallback(owner, 1))
                Unit
            }
            else -> {
                owner.doubleRewardsButton.setTouchEnabled(false)
                owner.saveButton.setTouchEnabled(false)
                owner.doubleRewardsButton.stopPulse()
                owner.doubleRewardsButton.fadeAlphaTo(300)
                owner.saveButton.fadeAlphaTo(300)
                owner.animatePoints(0)
                // Clearing the pending reward here means it is no longer held once the buttons are
                // gone.
                AppState.rewardSession.pendingReward = null
                // The interstitial is flagged only when this screen offers double rewards and an
                // ad is already loaded.
                if (owner.shouldShowDoubleRewards && AppServices.adsHelper.isInterstitialReady()) {
                    owner.shouldShowInterstitial = true
                }
                Unit
            }
        }
    }
}
