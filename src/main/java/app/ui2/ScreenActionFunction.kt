/*
 * Runs one of many no-argument actions, chosen by an integer kind, on a stored target. Most kinds
 * cast the target to a specific view holder or custom view and return one child found by a fixed
 * resource id, which lets a caller resolve that view on demand. Kinds 24, 25, 26 and 28 perform
 * side effects instead and return Unit. Kinds with no branch, such as 7, 9, 15 and 21, return
 * null. Kind 24 closes the choose-player dialog and branches on AppState.lastValue to update the
 * draft, ZalbeDor or puzzle screens.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import app.backup2.StatTracker
import app.core.players.PlayerUtilsKt
import app.data.wrapInList
import app.draft.AppServices
import app.zalbedor.RewardedButtonsFunction
import app.duos.DuosMessageListener
import app.market.FragmentNavigator
import app.cards.RewardUtils
import app.screens.FragmentAction
import kotlin.sequences.filter
import app.state.AppState
import app.model.Location
import app.state.StorageKey
import app.ui3.DotdView
import app.ui3.ObjectivesCardView
import app.ui3.RankProgressView
import app.ui3.RewardsBar
import app.ui3.TimelineGoalView
import app.ui4.BonusDialogView
import app.ui4.ChooseDirectionView
import app.ui2.ChoosePlayerDialog
import app.ui4.DailyLoginView
import app.ui4.CardRevealView
import app.ui4.GaldeRexOneOnOneDialog
import app.ui4.GiftCodeDialog
import app.ui4.LinearLayoutFilter
import app.ui4.PlayerCardDialog
import app.ui4.SettingsDialogView
import app.ui4.SwitchedActionFunction
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setSwipeUpAction
import app.ui5.translateY
import view.traversal.ViewChildrenSequence
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
import com.jaldavan.madfut.customViews.FatalTopBar
import com.jaldavan.madfut.customViews.PotdConditionView
import com.jaldavan.madfut.customViews.RatingChemistryBar
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.TradingCard

// Shared callback: kind selects the view lookup or action to run on target.
class ScreenActionFunctionInternals(
    val target: Any,
    val kind: Int
) : () -> Any? {

    /**
     * Each branch casts the target without checking it first, so a target of the wrong type for
     * its kind throws ClassCastException.
     */
    override fun invoke(): Any? {
        val b = target
        return when (kind) {
            // Lookup kinds return whatever findViewById finds, which is null when the id is absent
            // from that view tree.
            0 -> (b as CupMenuAdapter.CupViewHolder)
                .rootView.findViewById<TextView>(2131297786)
            1 -> (b as EvoConditionAdapter.EvoConditionHolder)
                .itemView.findViewById<TextView>(2131296945)
            2 -> (b as EvolutionAdapter.EvoViewHolder)
                .root.findViewById<TextView>(2131296934)
            3 -> (b as SimMatchAdapter.SimMatchViewHolder)
                .itemView.findViewById<CardSmall>(2131296994)
            4 -> (b as ClubAdapter.ClubHolder)
                .itemView.findViewById<TextView>(2131297003)
            5 -> (b as CardQueryAdapter.CardQueryHolder)
                .root.findViewById<View>(2131296319)
            6 -> (b as ObjectivesAdapter.ObjectiveViewHolder)
                .RootView.findViewById<TextView>(2131297136)
            8 -> (b as SavedSquadsAdapter.SavedSquadViewHolder)
                .rootView.findViewById<RatingChemistryBarSmall>(2131298396)
            10 -> (b as ChoosePlayerCell)
                .findViewById<ImageView>(2131296901)
            11 -> (b as DotdView).findViewById<ImageView>(2131298917)
            12 -> (b as RankProgressView).findViewById<TextView>(2131296445)
            13 -> (b as GaldeRexKnockoutCell).findViewById<Guideline>(2131297383)
            14 -> (b as FatalTopBar).findViewById<TextView>(2131297835)
            16 -> (b as ObjectivesCardView).findViewById<TextView>(2131298467)
            17 -> (b as PotdConditionView).findViewById<ImageView>(2131296698)
            18 -> (b as RatingChemistryBar).findViewById<ProgressBar>(2131296862)
            19 -> (b as TimelineGoalView).findViewById<TextView>(2131297757)
            20 -> (b as TradingCard).findViewById<ImageView>(2131298063)
            22 -> (b as BonusDialogView)
                .findViewById<TextView>(2131298091)
            23 -> (b as PlayerCardDialog)
                .findViewById<ImageView>(2131297220)
            24 -> {
                val chooseDialog = b as ChoosePlayerDialog
                // The choosing flag is cleared and the dialog hidden before any screen-specific
                // handling, so every lastValue branch runs with the dialog already closed.
                AppState.isChoosingPlayer = false
                chooseDialog.setInvisible(true)
                // Only three lastValue strings get extra handling. Any other value just closes the
                // dialog.
                when {
                    AppState.lastValue == "Draft" -> {
                        AppState.squadChanged = true
                        val draftReopened = AppServices.draftFragment()
                        // The draft screen is notified first. The bench then opens automatically
                        // only when it is collapsed, phase() is 11 and benchPlayers holds exactly
                        // 11 entries.
                        draftReopened.onDialogClosed()
                        if (!AppServices.draftFragment().benchExpanded && AppServices.draftFragment().phase() == 11 && AppServices.draftFragment().benchPlayers().size == 11) {
                            AppServices.draftFragment().showBench()
                        }
                        val fragment = AppServices.draftFragment()
                        // The bench tutorial needs four conditions: a collapsed bench, phase 1,
                        // the tutorialBench preference still false, and at least 3 completed
                        // drafts. After only 2 completed drafts nothing happens.
                        if (!fragment.benchExpanded && fragment.phase() == 1 && !PreferenceStore.getBoolean(
                                6,
                                StorageKey.tutorialBench
                            ) && AppServices.getStats().getStat(StatTracker.StatType.draftCompleted) >= 3) {
                            // The preference is stored as true before the tutorial is shown, so
                            // later closings skip this block.
                            PreferenceStore.putDefault(true, StorageKey.tutorialBench)
                            // These elevations put the bench button and scroll view (2) above the
                            // tutorial overlay (1), so they stay visible over it.
                            fragment.tutorialView.elevation = 1f
                            (fragment.benchButton.value as View).elevation = 2f
                            (fragment.benchScrollView.value as View).elevation = 2f
                            app.ui3.fadeAlpha(fragment.tutorialView, 300, null, null, 0.0f, true, false, null, 110)
                            fragment.tutorialLottie.setInvisible(false)
                            fragment.tutorialLottie.progress = 0f
                            fragment.tutorialLottie.f()
                            fragment.tutorialLabel.text = "Swipe up to view Bench"
                            fragment.tutorialLottie.rotation = 0f
                            // A swipe up on the overlay runs FragmentAction kind 3 on the draft
                            // fragment.
                            fragment.tutorialView.setSwipeUpAction(FragmentAction(fragment, 3))
                        }
                    }
                    AppState.lastValue == "ZalbeDor" -> {
                        // On the right side the closing is sent as a duos event. On the left side,
                        // setSide(left) runs only when the left bench is hidden and both
                        // selectedCount and the filled secondary slots number 11.
                        if (AppState.draftSide == Location.right) {
                            AppServices.duosEvents().send(DuosMessageListener.Event.zalbeDorOpponentDialogClosed, null)
                        } else if (AppState.draftSide == Location.left && !AppServices.duos().isLeftBenchShown && AppServices.duos().selectedCount.size == 11 && PlayerUtilsKt.filledSlots(AppServices.duos().secondaryCards).size == 11) {
                            AppServices.duos().setSide(Location.left)
                        }
                        // This check runs on either side. Once selectedCount reaches 23,
                        // rewardedPending requires four things: premium, rewarded ads enabled, the
                        // options flag, and either exactly one ZalbeDor game played in total or a
                        // stored games-since-rewarded count of at least 2.
                        if (AppServices.duos().selectedCount.size == 23) {
                            val duos = AppServices.duos()
                            duos.rewardedPending = AppServices.getSettings().isPremium() && AppState.rewardedAdsEnabled && AppServices.getOptions().flag && (AppServices.getStats()
                                .getStat(StatTracker.StatType.zalbeDorTotalGamesPlayed) == 1 || PreferenceStore.getInt(
                                StorageKey.zalbeDorGamesSinceRewarded, null, 6
                            ) >= 2
                                    )
                            if (duos.rewardedPending) {
                                val view = duos.rewardedArea
                                // The rewarded area starts at the bottom edge of the field
                                // background, its y plus its height. A background at y 100 with
                                // height 500 starts it at 600, and it moves to the bonuses
                                // button's y.
                                val bgY = (duos.fieldBackground.value as View).let {
                                    it.y + it.height
                                }
                                val startY = bgY
                                val endY = duos.bonusesButton.y
                                app.ui3.translateY(view, startY, endY, 200, null, null, 120)
                                app.ui3.fadeAlpha(duos.rewardedArea, 200, null, null, 0.0f, true, false, RewardedButtonsFunction(duos, 1), 46)
                            }
                        }
                    }
                    AppState.lastValue == "DraftPuzzles" -> {
                        AppState.squadChanged = true
                        // The puzzle screen refreshes once progress has reached the limit,
                        // provided the shown level is still below the limit or the screen is not
                        // yet marked completed.
                        if ((AppServices.gensFragment().shownLevel < AppState.getLimit() && AppServices.gensFragment().progress.value >= AppState.getLimit()) || (!AppServices.gensFragment().completed && AppServices.gensFragment().progress.value >= AppState.getLimit())) {
                            AppServices.gensFragment().refresh()
                        }
                    }
                }
                Unit
            }
            25 -> {
                val dialog = b as GiftCodeDialog
                // Shows the already-used area with the current gift code's reward. It then clears
                // the input and shows the submit label in place of its spinner.
                dialog.alreadyUsedCodeArea.setInvisible(false)
                dialog.alreadyUsedCodeRewardCover.bindReward(AppServices.giftCodeManager().current.reward, false)
                dialog.editText.setText("")
                dialog.resetSubmitButton()
                dialog.submitButtonLabel.setInvisible(false)
                dialog.submitButtonSpinner.setInvisible(true)
                // Three follow-ups are queued with delays of 0, 200 and 2800, so they run in delay
                // order regardless of the order they are posted in.
                FragmentNavigator.postDelayed(0, ViewLookupAction2(dialog, 26))
                FragmentNavigator.postDelayed(200, SwitchedActionFunction(dialog, 0))
                FragmentNavigator.postDelayed(2800, ViewLookupAction3(dialog, 26))
                Unit
            }
            26 -> {
                // Buttons are hidden before the claim. The single reward is wrapped in a one-item
                // list because applyRewards takes a list.
                val loginView = b as DailyLoginView
                loginView.hideButtons()
                AppServices.dailyLogin().claim()
                RewardUtils.applyRewards(wrapInList(loginView.reward))
                // The button style is updated with false only after the claim and the rewards have
                // been applied.
                loginView.updateButtonStyle(false)
                Unit
            }
            27 -> (b as ChooseDirectionView).findViewById<TextView>(2131298586)
            // Cancels the CardRevealView's running animations and returns Unit instead of a view.
            28 -> {
                (b as CardRevealView)
                    .cancelAnimations()
                Unit
            }
            else -> null
        }
    }
}
