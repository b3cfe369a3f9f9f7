/*
 * Resolves a callback for one target object, chosen by an integer kind fixed at construction, as a
 * no-argument function returning Any?. Most kinds cast the target to one view type and return a
 * child found by id; a few return a list of views or run an action and return Unit. The largest
 * branch, kind 18, either shows a loaded interstitial ad or shows the dialog and runs a follow-up
 * picked by its adType.
 */
package app.market

import app.ui2.SquadTutorialView
import app.ui2.PromotionsDialogView
import app.backup2.StatTracker
import app.challenge2.ObjectiveManager as ClubStorage
import app.draft.AppServices
import H2.FormationLayout
import app.state.AppState
import app.state.RewardTrigger
import app.state.StorageKey
import app.ui4.AdTransitionView
import app.ui4.BonusDialogView
import app.ui4.ChallengeRewardView
import app.ui4.ChooseDirectionView
import app.ui4.CodeEntryPanel
import app.ui4.GaldeRexOneOnOneDialog
import app.ui4.DuosChatDialog
import app.ui4.GaldeRexChooseView as EventView
import app.ui4.EvoResultView
import app.ui4.GiftCodeDialog
import app.ui4.JalveToResultView
import app.ui4.OnlineLoadingDialog
import app.ui4.ZenneTecRewardsView
import app.ui4.PenaltyShootoutDialog
import app.ui4.PlayerCardRevealView
import app.ui4.PreMatchDialogView
import app.ui4.RatingDialogView
import app.ui4.RewardsPanel
import app.ui4.ClubLeagueView
import app.ui4.RewardPanel
import app.ui4.RewardedCardView
import app.ui4.RewardsView
import app.ui4.SeasonRewardView
import app.ui4.SettingsDialogView
import app.ui4.SuperRoundView
import app.ui4.TradeDialog
import app.ui5.PreferenceStore
import app.ui5.QuickSimConfig
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.getViewId as getResId
import app.ui5.overshootScale
import app.ui5.removeFromParent
import app.ui5.setInteractive
import app.ui5.translateY
import app.ui5.updateBanner
import app.market.ClickerGuard.showTouchShield
import app.market.FragmentNavigator.runDelayed
import app.market.FragmentNavigator.navigateToDefault as navigate
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.R
import app.squad.popIn
import app.ui4.canAdvance
import app.ui4.canFinish
import app.squad.onContinueShown
import app.squad.onGameOver
import app.squad.onCardsPlaced
import app.squad.loadNextPuzzle
import app.squad.start
import app.squad.restartDraft
import app.squad.setPage
import app.squad.setBonusEnabled
import com.jaldavan.madfut.customViews.RewardCover
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * The target's runtime type must match the kind: each branch casts with as, so a mismatch throws
 * ClassCastException, and any kind without its own branch falls to the last case, which expects a
 * CodeEntryPanel.
 */
class ViewCallbackInternals(private val target: Any, private val kind: Int) :
    () -> Any? {

    // Each kind either looks up a child view of the target or runs a deferred UI action on it.
    override fun invoke(): Any? {
        when (kind) {
            2 -> return (target as BonusDialogView).findViewById<ImageView>(R.id.agree)
            3 -> return (target as SquadTutorialView).findViewById<ImageView>(R.id.cross)
            4 -> return (target as GiftCodeDialog).findViewById<RewardCover>(R.id.reward)
            5 -> {
                val view = target as EventView
                // session is asserted non-null twice; setupEvent runs when an active session can
                // advance or an inactive one can finish, and otherwise animateIn runs, for example
                // for an active session whose canAdvance is false.
                if (view.event.session!!.active && view.event.canAdvance())
                    view.setupEvent()
                else if(!view.event.session!!.active && view.event.canFinish())
                    view.setupEvent()
                else
                    view.animateIn()
                return Unit
            }
            7 -> return (target as GaldeRexOneOnOneDialog).findViewById<ImageView>(R.id.oneOnOneReward)
            8 -> {
                val dialog = target as PenaltyShootoutDialog
                // Returns six views in order, resolving ids by the names markerRight1 through
                // markerRight6 rather than by fixed resource constants.
                return (1..6).map {
                    dialog.findViewById<ImageView>(getResId("markerRight$it"))
                }
            }
            9 -> {
                val removeView = target as View
                // Detaches the target from its parent and returns Unit, whatever the target's
                // type.
                removeView.removeFromParent()
                return Unit
            }
            10 -> return (target as RewardsPanel).findViewById<View>(R.id.rewardContainer)
            11 -> return (target as DuosChatDialog).findViewById<ImageView>(R.id.btnSend)
            12 -> return (target as PreMatchDialogView).findViewById<ImageView>(R.id.playPreview)
            13 -> return (target as EvoResultView).findViewById<TextView>(R.id.evoTitle)
            14 -> return (target as ClubLeagueView).findViewById<ImageView>(R.id.rewardImage)
            15 -> return (target as RewardedCardView).findViewById<TextView>(R.id.rewardBtn)
            16 -> return (target as SeasonRewardView).findViewById<View>(R.id.rewardView)
            17 -> {
                with(target as JalveToResultView) {
                    // The counter under jalveToSuperRoundCounter is reset to 0 only for a super
                    // round, before the view is dismissed.
                    if (superRound)
                        PreferenceStore.put(0, StorageKey.jalveToSuperRoundCounter)
                    dismiss()
                }
                return Unit
            }
            18 -> {
                val dialog = target as AdTransitionView
                // The ad path is taken only when an interstitial is loaded and dontShowIf is
                // false; in that path none of the adType follow-ups below run here.
                if (AppServices.adManager.isInterstitialLoaded() && !dialog.dontShowIf) {
                    val adManager = AppServices.adManager
                    adManager.adType = dialog.adType
                    if (adManager.interstitialAd != null) {
                        val bannerView = AppState.adView
                        // The banner is updated only when an interstitialAd object exists and a
                        // banner view is set.
                        if (bannerView != null) updateBanner(bannerView, 3)
                    }
                    adManager.interstitialAd?.show(AppServices.mainActivity)
                    // For a quick sim with autoContinue, pendingQuickSim is set so the simulation
                    // can be picked up after the ad; other triggers set nothing.
                    if (dialog.adType == RewardTrigger.quickSim && QuickSimConfig.autoContinue)
                        AppServices.zallaLinHelper.pendingQuickSim = true
                } else {
                    // Without an ad, the dialog is shown and the adType selects a follow-up;
                    // triggers not listed fall to an empty branch and get no follow-up.
                    dialog.show()
                    when (dialog.adType) {
                        RewardTrigger.restartDraft -> {
                            with(AppServices) {
                                draftFragment.restartDraft()
                                galdeRexNavHelper.setPage(0)
                            }
                        }
                        RewardTrigger.zalbeDorMatch -> AppServices.zalbeDorResultView.refresh()
                        RewardTrigger.zenneTecMatch -> AppServices.zenneTecResultView.refreshState()
                        RewardTrigger.quickSim -> AppServices.quickSimFragment.start()
                        // Formation and players are cleared before resetState and card placement.
                        // onCardsPlaced runs only once the formation animation finishes.
                        RewardTrigger.draftPuzzlesNewPuzzle -> {
                            val fragment = AppServices.draftPuzzlesFragment
                            val puzzle = AppState.currentDraftPuzzle
                            puzzle.formationString = ""
                            puzzle.players = emptyList()
                            AppServices.resetState()
                            FormationLayout.prepareFormation(
                                fragment.cards,
                                fragment.teamKey,
                                fragment.container
                            ) { fragment.onCardsPlaced() }
                        }
                        RewardTrigger.teldeRixNewSquad -> {
                            val fragment = AppServices.teldeRixSquadFragment
                            // The touch shield goes up before the state reset, and unlike the
                            // puzzle branch, the squad's formation and players are not cleared
                            // first.
                            showTouchShield()
                            AppServices.resetState()
                            FormationLayout.prepareFormation(
                                fragment.cards,
                                fragment.formation,
                                fragment.container
                            ) { fragment.onCardsPlaced() }
                        }
                        RewardTrigger.sbc -> RewardsView.showDefault(AppServices.rewardsView)
                        RewardTrigger.galdeRexPreMatch -> {
                            // Safe calls mean nothing happens when galdeRexSquadsFragment or its
                            // playButton is null.
                            AppServices.galdeRexSquadsFragment?.playButton?.fadeTo(300)
                        }
                        RewardTrigger.teldeRixAfterMatch -> {
                            // onContinueShown runs from the popIn completion callback, after the
                            // continue button has been scaled in.
                            AppServices.teldeRixFragment.continueButton.popIn(0.5f, 300, toScale = 1.0f) {
                                AppServices.teldeRixFragment.onContinueShown()
                            }
                        }
                        RewardTrigger.packOpenerBonus -> AppServices.packOpenerFragmentHelper.setBonusEnabled(true)

                        RewardTrigger.jalveToGameOver -> AppServices.packOpenerHelperAlt.onGameOver()
                        RewardTrigger.puzzlesSkip -> {
                            // Navigation is taken only when puzzles are active and the current
                            // objective is complete; in every other case the next puzzle is
                            // loaded.
                            if(AppState.puzzlesActive && AppState.currentObjective.isComplete()) {
                                navigate(6, null)
                            } else {
                                AppServices.puzzlesFragment.loadNextPuzzle()
                            }
                        }
                        else -> {}
                    }
                }
                return Unit
            }
            22 -> return (target as ZenneTecRewardsView).findViewById<ImageView>(R.id.zenneTecReward)
            23 -> return (target as PromotionsDialogView).findViewById<ImageView>(R.id.cross)
            25 -> return (target as RewardsView).findViewById<LottieAnimationView>(R.id.loading)
            26 -> return (target as ChallengeRewardView).findViewById<ImageView>(R.id.challengeReward)
            27 -> {
                (target as SuperRoundView).continueButton.fadeTo(500)
                return Unit
            }
            28 -> return (target as TradeDialog).findViewById<ImageView>(R.id.tradeAgree)
            else -> return (target as CodeEntryPanel).findViewById<View>(R.id.rewardView)
        }
    }
}
