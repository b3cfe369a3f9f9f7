/*
 * Holds one view and an integer id, and when called runs the branch chosen by that id against the
 * view. Many branches return a child view, found by R constant, by numeric id or by a name built
 * at runtime. The others run animations, timers, stored settings or ad calls and return Unit. Each
 * branch casts the view to the type it expects, so pairing an id with the wrong view throws
 * ClassCastException. Any id not listed, including 20, falls into the AdView branch.
 */
package app.ui4

import app.ui5.TextViewAnimations
import app.ui2.RewardPromptView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ProgressRing
import app.draft.AppServices
import app.draft.MarketLambda
import app.draft.SubstitutionDispatcher
import app.market.FragmentNavigator
import app.state.AppState
import app.state.InviteType
import app.state.RewardTrigger
import app.state.StorageKey
import app.strings.AdMessages
import app.ui3.HandlerUtils.cancel
import app.ui3.cancel
import app.sbc.cancelPosted
import app.sbc.postDelayed
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations.animateTextColor
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.isInteractive
import app.ui5.scaleWithPreset
import app.ui5.setImageOrResource
import app.ui5.showBanner
import app.ui5.slideOut

class ViewInitializer(
    val view: ViewGroup,
    val id: Int
) : () -> Any? {

    // lazily looks up views or runs deferred view actions, chosen by id
    override fun invoke(): Any? = when (id) {

        0 -> (view as TradeDialog).findViewById<View>(2131297331)

        1 -> (view as ChooseDirectionView).run {
            // Throws if the session is null. The session's active flag picks both the winner or
            // loser color and the badge drawable.
            val isWinner = event.session!!.active
            val colorHash = if (isWinner) "#63D593" else "#EC5A5B" // green or red
            val colorInt = ResourceUtils.parseColorOrDefault(colorHash)
            val duration = 500
            winnerLoserBadge.setImageOrResource(
                ResourceUtils.getDrawableId(
                    if (event.session!!.active) "draft_cup_dialog_choose_direction_winner"
                    else "draft_cup_dialog_choose_direction_loser"
                )
            )
            // The background is filled with the chosen color at 0.11 alpha, and its border uses
            // the full color.
            winnerLoserBackground.setCustomBackgroundColor(
                AppUtils.colorWithAlpha(0.11f, colorInt))
            winnerLoserBackground.setBorderColor(colorInt)
            // All five animations start together and run for the same 500 ms.
            winnerLoserBadge.fadeTo(duration = duration)
            winnerLoserBackground.fadeTo(duration = duration)
            TextViewAnimations.animateTextColor(plusLeft, colorInt, duration)
            TextViewAnimations.animateTextColor(scoreLeft, colorInt, duration)
            backgroundLeft.fadeAlpha(duration = duration)
            Unit
        }

        2 -> (view as CardRevealView).run {
            onPlayerChosen(cardRight)
            Unit
        }

        3 -> (view as PenaltyShootoutDialog).findViewById<TextView>(R.id.bottomSubtitle)

        4 -> (view as SuperSubDialogView).findViewById<ImageView>(2131296430)

        5 -> (view as GaldeRexMatchDialog).findViewById<ProgressRing>(R.id.progressRing)

        6 -> (view as GaldeRexOneOnOneDialog).findViewById<TextView>(R.id.opponentIsReady)

        7 -> (view as ZalbeDorRewardsView).run {

            // The rewarded check comes first, so when both flags are true only the rewarded
            // buttons appear.
            val delayAnim = 300
            // three cases: rewarded, invites, direct
            if (shouldShowRewardedButton) {
                // rewarded
                PreferenceStore.putDefault(0, StorageKey.zalbeDorGamesSinceRewarded)
                // Each fade-in starts a follow-up action with id 1 when it ends. The rewarded and
                // invites paths give the no-thanks button different follow-ups.
                rewardedButton.fadeTo(
                    duration = delayAnim,
                    fadeIn = true,
                    onEnd = { RewardedButtonAnimator(this, 1)() }
                )
                noThanksButton.fadeTo(
                    duration = delayAnim,
                    fadeIn = true,
                    onEnd = { NoThanksAction(this, 1)() }
                )
            } else if (shouldShowInvites) {
                invitesButton.fadeTo(duration = delayAnim)

                noThanksButton.fadeTo(
                    duration = delayAnim,
                    fadeIn = true,
                    onEnd = { NoThanksButtonFunction(this, 1)() }
                )
            } else {
                // direct
                playAgainButton.fadeTo(duration = delayAnim)
                exitButton.fadeTo(duration = delayAnim)
            }
            Unit
        }

        // rewardName1..4
        8 -> (view as RankRewardsView).run {
            // Builds the names rewardName1 to rewardName4, resolves each to a view id and returns
            // the four TextViews in that order.
            List(4) { "rewardName${it + 1}" }.map {
                findViewById<TextView>(ResourceUtils.getViewId(it))
            }
        }

        9 -> (view as PreMatchDialogView).findViewById<ImageView>(2131296414)

        10 -> (view as EvoResultView).findViewById<TextView>(2131297828)

        11 -> (view as RewardedCardView).findViewById<View>(R.id.background)

        12 -> (view as ZenneTecRewardsView).findViewById<LottieAnimationView>(2131297860)

        13 -> (view as TeldeRixResultView).run {
            // If no rewarded ad is ready, only a 2000 ms toast is shown and nothing else changes.
            if (!AppServices.adsHelper.isRewardedReady()) {
                val toastHelper = AppServices.toastHelper
                AppServices.adsHelper
                toastHelper.showToast(AdMessages.notReady(), 2000L)
            } else {
                // The view is marked as shown, and the button is disabled and stops pulsing, all
                // before the ad is requested.
                rewardedShown = true
                rewardedButton.isInteractive = false
                rewardedButton.clearPulse()
                AppServices.adsHelper.showRewardedAd(RewardTrigger.teldeRixExtraLTMPointsAfterMatch)
            }
            Unit
        }

        14 -> {
            // Scales the win streak label from 1.0 to 1.2, passing 20 dp converted to pixels.
            scaleWithPreset((view as JalveToResultView).winStreakLabel, 1.0f, 1.2f, AppUtils.dpToPx(20))
            Unit
        }

        15 -> (view as RewardPromptView).findViewById<TextView>(R.id.progressLabel)

        16 -> (view as VersusCountdownView).run {

            // Each call counts down by one. From 3, the count becomes 2, the timer_2 drawable is
            // shown and the animation restarts. From 1, the count reaches 0, the task is
            // cancelled, the view slides out, and the dispatcher runs after 200 ms.
            second--

            if (second <= 0) { // countdown ended
                taskCountdown.cancel()
                // hide this countdown
                slideOut(this, dialog, backdrop, callback = { MarketLambda(4)() })
                FragmentNavigator.runDelayed(200, SubstitutionDispatcher(2))

            } else {
                timerImage.setImageOrResource(
                    ResourceUtils.getDrawableId("dialog_pre_match_timer_$second")
                )
                // restart the countdown animation
                startTimerAnimation()
            }
            Unit
        }

        17 -> (view as VoteView).findViewById<ImageView>(2131296737)

        // rewardAmount1..3
        18 -> (view as RewardPanel).run {
            List(3) { "rewardAmount${it + 1}" }.map {
                findViewById<TextView>(ResourceUtils.getViewId(it))
            }
        }

        19 -> (view as OnlineLoadingDialog).run {
            // The animation plays on every call, whatever the invite type.
            lottie.playAnimation()
            val time15Seconds = 15000
            when (loadingType) {

                // These types send an invite at once, with an empty string argument, and schedule
                // no tip.
                InviteType.fatalDraft, InviteType.melreNex, InviteType.zenneTec, InviteType.zalbeDor, InviteType.fatalMyClub -> {
                    AppServices.onlineInvitesHelper.sendInvite("")
                }

                InviteType.tradingRandom -> {
                    // Cancelling first keeps only one tip pending. The tip shows 15 s later if it
                    // is still scheduled.
                    taskShowTip.cancelPosted()
                    taskShowTip.postDelayed(time15Seconds)
                    AppServices.onlineInvitesHelper.sendInvite("")
                }

                // Send-invite types only schedule the tip here and send nothing.
                InviteType.tradingSendInvite, InviteType.zenneTecSendInvite, InviteType.zalbeDorSendInvite -> {
                    taskShowTip.cancelPosted()
                    taskShowTip.postDelayed(time15Seconds)
                }

                else -> {}
            }
            Unit
        }

        21 -> (view as GiftCodeDialog).findViewById<View>(R.id.dialog_032c)

        22 -> (view as RatingDialogView).run {
            // Stores that the user rated, the star count and the launch count at the time of
            // rating.
            PreferenceStore.putDefault(true, StorageKey.didRateUs)
            PreferenceStore.putDefault(rating, StorageKey.rateUsStars)
            PreferenceStore.putDefault(
                PreferenceStore.getInt(StorageKey.launchTimes, null, 6),
                StorageKey.launchTimesWhenRatedUs
            )

            // The close button fades in over 300 ms after a 10000 ms delay.
            closeButton.fadeTo(duration = 300, startDelay = 10000)
            Unit
        }

        23 -> (view as CodeEntryPanel).findViewById<View>(R.id.background)

        // rewardShadow1..3
        24 -> (view as RewardsLayout).run {
            List(3) { "rewardShadow${it + 1}" }.map {
                findViewById<ImageView>(ResourceUtils.getViewId(it))
            }
        }

        25 -> (view as VoteView2).findViewById<View>(R.id.background)

        26 -> (view as View).findViewById<View>(R.id.background)

        27 -> (view as View).findViewById<TextView>(R.id.timerLabel)

        28 -> (view as View).findViewById<ProgressBar>(2131298713)

        // AdView
        else -> (view as AdView).run {
            // On the main menu an existing banner is shown. Elsewhere a banner is requested only
            // when ads are not removed and none has been requested.
            if (AppState.lastValue == "MainMenu") {
                showBanner()
            } else if (!AppState.adsRemoved && !AppServices.adsHelper.bannerRequested) {
                // The flag is set before loading, so later calls skip the request.
                AppServices.adsHelper.bannerRequested = true
                AppState.adView?.loadAd(AdRequest.Builder().build())
            }
            Unit
        }
    }

}
