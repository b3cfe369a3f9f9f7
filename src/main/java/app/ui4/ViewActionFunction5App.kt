/*
 * Runs deferred view steps chosen by kind: staggering the rank rewards' reveal, re-enabling the
 * draft leagues button, starting a duos countdown, dismissing a reward dialog, or opening the
 * first reward's pack. Each kind casts the target to the view it expects. Every path returns Unit,
 * including unknown kinds.
 */
package app.ui4

import pack.PackManager

import app.ui5.slideOut
import app.ui5.KeyboardUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.market.ClickerGuard
import app.util.runDelayed
import app.state.AppState
import app.state.PackSource
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.fadeInWithMask
import app.ui5.fadeTo
import app.ui5.KeyboardUtils.hideKeyboard
import app.ui5.removeFromParent
import app.ui5.setGone
import app.ui5.setInteractive
import app.ui5.translateX
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ChooseFormationCell

// Lazy view lookups and view callbacks, selected by kind
class ViewActionFunction5(
    val target: View,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            9 -> {
                val rankView = target as RankRewardsView
                // The four rows get a second argument of 300, 600, 900 and 1200, so each row
                // starts 300 after the one above it.
                for (i in 0..<4) {
                    rankView.rewardAmounts[i].fadeTo(600, 300 + 300 * i)
                    rankView.rewardNames[i].fadeTo(600, 300 + 300 * i)
                    rankView.rewardImages[i].fadeTo(600, 300 + 300 * i)
                }
                // After 1800 ms, ViewActionFunction kind 8 runs on the same rank view.
                rankView.badge.fadeInWithMask(null); runDelayed(1800) { ViewActionFunction(rankView, 8)() }
                return Unit
            }
            20 -> { val view = target as DraftCupsMenu; view.draftLeaguesButton.setInteractive(true); return Unit }
            // The countdown request is flagged and sent each time. The countdown itself starts
            // only when the opponent is ready or the wait is skipped, and countdownStarted keeps
            // it from starting twice.
            23 -> { val banner = target as VersusCountdownView; AppServices.duosSession().countdownRequested = true; AppServices.duosSession().send(DuosMessageListener.MessageHeader.countdown, null); if ((AppServices.duosSession().opponentReady || AppState.skipOpponentWait) && !banner.countdownStarted) { banner.countdownStarted = true; banner.startCountdown() }; return Unit }
            24 -> { val view = target as RewardDialogView3; view.dismiss(); return Unit }
            26 -> {
                val layout = target as RewardsLayout
                // Only a pack as the first reward is opened here. Any other reward only plays the
                // main card's animation.
                AppState.rewardsOpened = true; layout.mainReward.cardBig?.playAnimation()
                val item = layout.rewards[0].item
                if (item != null && item.isPack()) { AppState.planType = PackSource.rewardQuery; AppServices.openPack(); PackManager.logOrShowError() }
                return Unit
            }
            else -> return Unit
        }
    }
}
