/*
 * Turns one stored pair of an owner object and an integer kind into a deferred task: calling it
 * casts the owner to the type that kind expects, then either returns a child view found by id or
 * runs a click action. The lookup branches hand back whatever findViewById returns. The action
 * branches write shared fields on AppState (kinds 5 and 10) or call AppServices (kinds 13 and 27),
 * then return Unit. A kind paired with an owner of the wrong type fails at the cast with a
 * ClassCastException.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.LogUtils
import app.draft.AppServices
import app.draft.StartupAction
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.state.ChallengeMode
import app.state.GameMode
import app.state.RewardTrigger
import app.ui3.ConfirmDialog
import app.ui3.DotdView
import app.ui3.DuosSquadTimerView
import app.ui3.IconContainer
import app.ui3.MessageBanner
import app.ui3.OptionPickerView
import app.ui3.TutorialHintView
import app.ui4.BonusDialogView
import app.ui4.PlayerCardDialog
import app.ui5.AppUtils
import app.ui5.OkioUtil
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.setInteractive
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ChooseFormationCell
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.FatalTopBar
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.TradingCard

/** Looks up a child view of [owner] or runs a click action on it, selected by [kind]. */
class ViewLookupTask(val owner: Any?, val kind: Int) : () -> Any? {
    /**
     * The result is either a found view, which can be null if the id is absent, or Unit from an
     * action branch. Callers must know the kind to interpret it.
     */
    override fun invoke(): Any? {
        // Any kind outside 0 to 27, such as 28 or -1, reaches the else branch and is cast to
        // PlayerCardDialog.
        when (kind) {
            0 -> return (owner as SpecialBadgeAdapter.SpecialBadgeViewHolder).itemView.findViewById<ImageView>(R.id.logo_img)
            1 -> return (owner as CupMenuAdapter.CupViewHolder).rootView.findViewById<ImageView>(R.id.logo_img)
            2 -> return (owner as EvoConditionAdapter.EvoConditionHolder).itemView.findViewById<TextView>(R.id.ready_feedback_tv)
            // Some branches pass a raw numeric id instead of an R.id name, and findViewById treats
            // both the same way.
            3 -> return (owner as EvolutionAdapter.EvoViewHolder).root.findViewById<TextView>(2131298250)
            4 -> return (owner as SimMatchAdapter.SimMatchViewHolder).itemView.findViewById<ImageView>(2131297888)
            5 -> {
                val series = (owner as SimSeriesAdapter.SimSeriesViewHolder).series
                // The series is stored before either navigation call, so it is already in place
                // whichever path runs.
                AppState.marketModel = series
                // OkioUtil.stateYankee chooses the path: when true, it shows the named fragment
                // directly; otherwise it shows a black screen and runs StartupAction(2) once that
                // screen is shown.
                if (OkioUtil.stateYankee) FragmentNavigator.showFragment(4, "TeldeRixSquad")
                else ClickerGuard.showBlackScreen(onShown = StartupAction(2))
            }
            6 -> return (owner as CardAdapter.CardViewHolder).rootView.findViewById<ImageView>(R.id.upgrade_card_button)
            7 -> return (owner as CardQueryAdapter.CardQueryHolder).view.findViewById<CardSmall>(R.id.card_small)
            8 -> return (owner as ObjectivesAdapter.ObjectiveViewHolder).RootView.findViewById<ImageView>(R.id.conditionIconDelegate)
            // Kinds 9 and 23 accept any View as owner, not one specific holder type.
            9 -> return (owner as View).findViewById<TextView>(R.id.name_tv)
            10 -> {
                // The !! throws a NullPointerException if the holder has no sbc bound.
                val sbc = (owner as SbcCellAdapter.SbcCellHolder).sbc!!
                AppState.draftController = sbc
                // The threshold is inclusive. An id of 100000 clears flagZ and sets serverMode to
                // live, while 99999 leaves both unchanged. Navigation to the SBC fragment happens
                // for every id.
                if (sbc.id >= 100000) {
                    AppState.flagZ = false
                    AppState.serverMode = ChallengeMode.live
                }
                FragmentNavigator.showFragment(4, "SBC")
            }
            11 -> return (owner as SavedSquadsAdapter.SavedSquadViewHolder).itemView.findViewById<ImageView>(R.id.knockoutButtonStage)
            12 -> return (owner as PurchasableAdapter.PurchasableHolder).rootView.findViewById<ImageView>(R.id.pointsValue)
            13 -> {
                val player = (owner as PlayerCardAdapter.PlayerCardHolder).card.player
                // An eligible player goes into the first available trading slot. If no slot is
                // available, firstOrNull gives null and nothing is placed, but the card list still
                // refreshes.
                if (player.isOwnedAndEligible()) {
                    // When the trading fragment reports empty, no slot search happens at all and
                    // only the list refresh runs.
                    if (!AppServices.tradingFragment.isEmpty()) {
                        AppServices.tradingFragment.cards.firstOrNull { it.isAvailable() }?.set(player)
                        AppServices.myCardsFragment.refresh()
                    } else AppServices.myCardsFragment.refresh()
                } else AppServices.loginDialog.show(string = "This card can't be traded.")
            }
            14 -> return (owner as ChooseFormationCell).findViewById<ImageView>(2131297314)
            15 -> return (owner as DotdView).findViewById<RewardCover>(R.id.pack_img)
            16 -> return (owner as GaldeRexKnockoutCell).findViewById<TextView>(R.id.name_winner_tv)
            17 -> return (owner as IconContainer).findViewById<ImageView>(R.id.lineup_img)
            // Kind 18 only hides the picker and returns Unit.
            18 -> (owner as OptionPickerView).hide()
            19 -> return (owner as FatalPickScreen).findViewById<ImageView>(R.id.bgImg)
            20 -> return (owner as TeldeRixDuelScreen).findViewById<ImageView>(2131298893)
            21 -> return (owner as FatalTopBar).findViewById<TextView>(R.id.dots_tv)
            22 -> with(((owner as TutorialHintView).circle)) {
                // The tutorial circle's alpha is faded, with a length given in frames and
                // converted to milliseconds by AppUtils.framesToMillis(10).
                app.ui3.fadeAlphaTo(this, 30, AppUtils.framesToMillis(10), null, 0.0f, false, null, 124)
            }
            23 -> return (owner as View).findViewById<CardSmall>(2131296738)
            24 -> return (owner as DuosSquadTimerView).findViewById<TextView>(R.id.time_tv)
            25 -> return (owner as ConfirmDialog).findViewById<TextView>(R.id.message_tv)
            26 -> return (owner as TradingCard).findViewById<ImageView>(R.id.badge_img)
            27 -> with(((owner as BonusDialogView))) {
                // If no rewarded ad is loaded, a message from AdManager shows for 3000 ms and the
                // branch returns at once. Both buttons stay as they were.
                if (!AppServices.adManager.isRewardedLoaded()) {
                    AppServices.loginDialog.show(3000L, app.backup2.AdManager.getAdLoadErrorMessage())
                    return Unit
                }
                // Both buttons are made non-interactive and the pulse is cleared before the ad is
                // requested, so neither button can start a second request.
                normalButton.setInteractive(false)
                rewardedButton.setInteractive(false)
                rewardedButton.clearPulse()
                // Each of the three modes maps to its own RewardTrigger, and any other mode
                // requests no ad.
                when (mode) {
                    GameMode.draft -> AppServices.adManager.showRewardedAd(RewardTrigger.draftBonusRewarded)
                    GameMode.draftPuzzles -> AppServices.adManager.showRewardedAd(RewardTrigger.draftPuzzlesBonusRewarded)
                    GameMode.packOpener -> AppServices.adManager.showRewardedAd(RewardTrigger.packOpenerBonusRewarded)
                    else -> Unit
                }
            }
            else -> return (owner as PlayerCardDialog).findViewById<TextView>(2131297239)
        }
        // This is the shared result of the action branches 5, 10, 13, 18, 22 and 27 once their
        // work completes.
        return Unit
    }
}
