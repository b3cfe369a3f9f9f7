/*
 * Dispatches on kind and casts target to the matching view or fragment. Many kinds only look up
 * one child view by id and return it. The other kinds run an action and return Unit, such as
 * preparing an event, unlocking shootout targets, animating buttons out, sliding a panel away,
 * switching into fatalDraft mode or cancelling a trade. A target of the wrong type for its kind
 * throws ClassCastException.
 */
package app.ui4

import app.ui5.ResourceUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.viewpager.widget.ViewPager
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.fragments.BadgesFragment
import app.fragments.MyCardsFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.RewardCategory
import app.ui5.fadeTo
import app.ui5.getDrawableId
import app.ui5.getViewId
import app.ui5.removeFromParent
import app.ui5.scaleWithPreset
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.translateY
import com.jaldavan.madfut.R

internal class ViewLookupAction2(
    val target: Any,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> return (target as ChooseDirectionView).findViewById<TextView>(R.id.chooseDirectionChoiceTwoFrame)
            1 -> with(target as CardRevealView) {
                // prepareEvent runs when an active session can prepare or an inactive one can
                // start. Every other case, including an active session that cannot prepare, shows
                // the action background.
                if (event.session!!.active && event.canPrepare()) {
                    prepareEvent()
                } else if (!event.session!!.active && event.canStart()) {
                    prepareEvent()
                } else {
                    showActionBackground()
                }
            }
            2 -> with(target as PenaltyShootoutDialog) {
                // Re-enables picks on every shootout target, undoing the lock that
                // SwitchActionFunction sets when a pick is resolved.
                targets.forEach { it.setInteractive(true) }
            }
            3 -> return (target as RewardsDialogView).findViewById<TextView>(R.id.dialogRewardsContinueFrame)
            4 -> with(target as SuperSubDialogView) {
                this.removeFromParent()
            }
            5 -> return (target as ZalbeDorRewardsView).findViewById<Guideline>(R.id.dialog_draft_duos_rewards_title_divider1)
            6 -> return (target as RewardsPanel).findViewById<View>(R.id.dialogRankRewardRadioOne)
            7 -> return (target as RankRewardsView).findViewById<View>(R.id.dialogRankRewardRadioOne)
            8 -> return (target as PreMatchDialogView).findViewById<TextView>(R.id.vs)
            9 -> return (target as UsernameDialog).findViewById<View>(R.id.usernameArea)
            10 -> return (target as RewardsPanel).findViewById<View>(R.id.coinsArea)
            11 -> with(target as RewardedCardView) {
                val animationDuration = 300
                val delayBetweenAnimations = 100

                // With a rewarded ad loaded, button and rewarded both fade out and shrink from 1.0
                // to 0.92 over 300 ms. Rewarded starts 100 ms later and triggers
                // PresetAnimationStartAction kind 8. Without a loaded ad, only button animates and
                // it hands off to SwitchedActionFunction kind 13.
                if (AppServices.adsHelper.isRewardedLoaded()) {
                    button.fadeTo(animationDuration, fadeIn = false)
                    scaleWithPreset(button, 1.0f, 0.92f, animationDuration, interpolator = LinearInterpolator())

                    rewarded.fadeTo(animationDuration, startDelay = delayBetweenAnimations, fadeIn = false)
                    scaleWithPreset(rewarded, 1.0f, 0.92f, animationDuration, startDelay = delayBetweenAnimations, interpolator = LinearInterpolator(), onFirstExecution = PresetAnimationStartAction(this, 8))
                } else {
                    button.fadeTo(animationDuration, fadeIn = false)
                    scaleWithPreset(button, 1.0f, 0.92f, animationDuration, interpolator = LinearInterpolator(), onFirstExecution = (SwitchedActionFunction(this, 13)))
                }
            }
            12 -> with(target as PlayMatchView) {
                // Moves playMatchArea from resting against the bottom edge (top at height minus
                // its own height) to just below the view (top at height) over 200 ms, then runs
                // ScreenCallback kind 12.
                playMatchArea.translateY(((height - playMatchArea.height).toFloat()), height.toFloat(), 200, onEnd = (ScreenCallback(this, 12)))
            }
            13 -> return (target as JalveToResultView).findViewById<ImageView>(R.id.dialogWithArrowsPlayerView)
            14 -> return (target as VersusCountdownView).findViewById<TextView>(R.id.receivedHeaderDate)
            15 -> with(target as PlayerCardRevealView) {
                // The market counts as unlocked only when the current token is not locked and
                // ClickerGuard reports no LTMMarket fragment.
                AppState.marketUnlocked = !AppState.currentMarketToken.isLocked && !ClickerGuard.hasFragment("LTMMarket")
                card.stopShimmer()
            }
            16 -> with(target as RewardPanel) {
                // Reads rewards[0], so rewards must not be empty. The big card refreshes only for
                // a query reward whose query has ids.
                if (rewards[0].category == RewardCategory.rewardQuery && (rewards[0].query?.hasIds() == true)) {
                    mainReward.cardBig?.update(true)
                }
            }
            17 -> with(target as DraftCupsMenu) {
                // Coming from DraftSummary, the screen is recorded as Draft; otherwise the last
                // value is kept unchanged.
                AppServices.fatalDraft.screen = if (AppState.lastValue == "DraftSummary") "Draft" else AppState.lastValue

                AppServices.savedSquadsHelper.update()

                // The mode is set before the black screen and the log call, so the logged event
                // name is the lowercased mode followed by "_selected_sim".
                AppState.mode = GameMode.fatalDraft

                // When the black screen ends, ViewFinderCallback kind 20 runs on this menu.
                ClickerGuard.showBlackScreen(onEnd = { ViewFinderCallback(this, 20)() })

                FragmentNavigator.logEvent("${AppState.mode}".lowercase() + "_selected_sim")
            }
            18 -> return (target as VersusCountdownView).findViewById<TextView>(R.id.dialogLeavePosition)
            19 -> return (target as RewardDialogView3).findViewById<View>(R.id.vipRewardBox)
            20 -> with(target as RewardsView) {
                // Builds the names rewardAmount1 to rewardAmount3, resolves each name to an id,
                // and returns the three TextViews in that order.
                val rewardIds = Array<String?>(3) { "rewardAmount${it + 1}" }

                return ArrayList<TextView>(3).also { list -> repeat(3) { i -> list.add(findViewById(ResourceUtils.getViewId(rewardIds[i]!!))) } }
            }
            21 -> with(target as RewardsLayout) {
                continueButton.setInteractive(true)
            }
            22 -> return (target as RenameDialogView).findViewById<View>(R.id.coinsArea)
            23 -> with(target as TradeDialog) {
                // Acts only while trading is active and the trade has not ended. It then sends the
                // cancel message, resets the dialog and shows the cancelled icon and title.
                if (!(AppServices.tradingFragment.tradeEnded || !AppState.tradingActive)) {
                    AppServices.onlineMessagesHelper.send(DuosMessageListener.MessageHeader.tradingCompleteTradeCancel, null)

                    reset()

                    iconLeft.setImageOrResource("dialog_trading_complete_trade_cancel".getDrawableId())

                    titleLabel.text = "Canceled"
                }
            }
            24 -> return (target as PlayerPickerView).findViewById<View>(R.id.coinsArea)
            25 -> return (target as VoteView).findViewById<View>(R.id.dialogRankRewardRadioOne)
            26 -> return (target as VoteView2).findViewById<TextView>(R.id.dialogV3StatisticsPackTypeOpened)
            27 -> with(target as JalmenexSettingsView) {
                updateSwitchVisuals()
            }
            28 -> return (target as BadgesFragment).rootView.findViewById<ViewPager>(R.id.fragmentBadgesPager)
            else -> return (target as MyCardsFragment).requireView().findViewById<TextView>(R.id.fragmentMyCardsDuplicatesHeaderDiscard)
        }

        // Only action kinds reach this line, because every lookup kind has already returned its
        // view.
        return Unit
    }
}
