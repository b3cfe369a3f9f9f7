/*
 * invoke dispatches on kind and casts target to the view type that branch expects. It then either
 * returns a looked-up view or list of views, or performs an action and returns Unit. A target of
 * the wrong type makes the cast throw ClassCastException. Kinds with no branch, such as 13, 17, 19
 * or anything from 27 up, fall to the else branch, which looks up R.id.label. Because the result
 * is Any?, each caller must cast it to the type its kind produces.
 */
package app.ui4

import app.ui2.ChoosePlayerDialog
import com.jaldavan.madfut.customViews.LevelBarView
import app.ui5.ResourceUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.LastFiveGames
import com.jaldavan.madfut.customViews.RewardCover
import app.common.logEvent
import app.sbc.postDelayed
import app.draft.AppServices
import app.zennetec.ZenneTecMessage
import app.state.AppState
import app.state.GameMode
import app.badge.SpecialBadge
import app.ui5.*

// View lookups and actions shared by several views; [kind] selects which one runs.
class UiCallbackInternals(
    val target: View,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (target as ChoosePlayerDialog).findViewById<View>(R.id.blurBackground)
            1 -> (target as View).findViewById<TextView>(R.id.textLabel)
            2 -> (target as GaldeRexChooseView).let {
                // Returns the three button layouts in the order button1, button2, button3, each
                // resolved by name.
                listOf(
                    "button1",
                    "button2",
                    "button3"
                ).map { name -> it.findViewById<ConstraintLayout>(ResourceUtils.getViewId(name)) }
            }
            3 -> (target as ChooseDirectionView).findViewById<View>(R.id.backgroundOverlay)
            4 -> (target as CardRevealView).let {
                // Acts as if the right-hand button was chosen by passing buttonRight to
                // onPlayerChosen.
                it.onPlayerChosen(it.buttonRight)
                Unit
            }
            5 -> {
                (target as ImageView).reveal()
                Unit
            }
            6 -> (target as View).findViewById<CardBig>(R.id.card)
            7 -> (target as View).findViewById<ImageView>(R.id.bottomBackground)
            8 -> (target as ZalbeDorRewardsView).let {
                // Dismisses the rewards view, marks the helper offline and logs the event at once.
                // startMain is only posted after a delay of 200.
                it.dismiss(true)
                AppServices.zalbeDorHelper.setOffline(true)
                "draft_duos_selected_offline".logEvent()
                200.postDelayed { AppServices.startMain() }
                Unit
            }
            9 -> (target as ButtonLayout).let {
                // The badge unlock happens immediately, while resetButtonState is deferred by 1000
                // through postDelayed.
                1000.postDelayed { it.resetButtonState() }
                AppServices.specialBadgesHelper.unlock(SpecialBadge.draftPuzzles100ChemPuzzles)
                Unit
            }
            10 -> (target as PlayerCardAdapter).let {
                // Same four reward-cover slot names as the rewards dialog, looked up on a
                // PlayerCardAdapter target.
                listOf(
                    "rewardImage1",
                    "rewardImage2",
                    "rewardImage3",
                    "rewardImage4"
                ).map { name -> it.findViewById<RewardCover>(ResourceUtils.getViewId(name)) }
            }
            11 -> (target as PreMatchDialogView).findViewById<ProgressBar>(R.id.progressBar)
            12 -> (target as EvoResultView).findViewById<CardBig>(R.id.card)
            14 -> (target as MatchProgressView).let {
                // In order, this dismisses the view, resets the active week challenge, adds 3000
                // LTM points and binds the trading helper to melreNex with 1.
                it.dismiss()
                AppServices.activeWeekChallenge.reset()
                LevelBarView.addLtmPoints(AppServices.alertDialog, 3000)
                AppServices.tradingHelper.value.bind(GameMode.melreNex, 1)
                Unit
            }
            15 -> (target as View).findViewById<ImageView>(R.id.menuButton)
            16 -> (target as BadgeView).let {
                // Sets flagSmallS to true before the rewarded ad is requested.
                // RewardsDialogView.showRewards sets the same flag back to false.
                AppState.flagSmallS = true
                animateScaleOut(it.rewardedButton)
                AppServices.ads.showAdReward()
                Unit
            }
            18 -> {
                // Scales the timer image with 1.1F, 200L and a decelerating interpolator, leaving
                // the other scaleWithDefaults parameters at their defaults.
                scaleWithDefaults((target as CounterView).timerImage, 1.1F, 200L, interpolator = DecelerateInterpolator())
                Unit
            }
            20 -> (target as View).findViewById<View>(R.id.premium_badge)
            21 -> (target as DraftCupsMenu).findViewById<ImageView>(R.id.playWithBadge)
            22 -> (target as ZenneTecRewardsView).run {
                // The play-with button is locked and its badge and username are cleared before the
                // play-again event is sent.
                playWithButton.setTouchEnabled(false)
                playWithCheckmarkLeft.setImageOrResource(ResourceUtils.getDrawableId("pack_duos_rewards_dialog_checkmark_left"))
                playWithBackground.setImageOrResource(ResourceUtils.getDrawableId("pack_duos_rewards_dialog_waiting"))
                playWithBadge.setImageOrResource(0)
                playWithUsername.text = null
                clickedPlayWith = true
                AppServices.zenneTecHelper.sendEvent(ZenneTecMessage.Type.zenneTecPlayAgain, null)
                // Search starts here only when a play-again request exists, the session has
                // accepted it and the view is on screen. Otherwise this branch only sends the
                // event.
                if (AppServices.zenneTecHelper.playAgainRequested && AppServices.zenneTecSession.playAgainAccepted && isVisibleOnScreen) {
                    startPlayWithSearch()
                }
                Unit
            }
            23 -> (target as View).findViewById<LastFiveGames>(R.id.fiveTopDraws)
            24 -> (target as VoteView2).findViewById<View>(R.id.card1)
            25 -> (target as RewardPanel).let {
                // Only three amount labels are looked up here, unlike the four-slot lists
                // elsewhere.
                listOf(
                    "rewardAmount1",
                    "rewardAmount2",
                    "rewardAmount3"
                ).map { name -> it.findViewById<TextView>(ResourceUtils.getViewId(name)) }
            }
            26 -> (target as View).findViewById<View>(R.id.background)
            else -> (target as View).findViewById<TextView>(R.id.label)
        }
    }
}
