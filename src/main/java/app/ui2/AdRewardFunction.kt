/*
 * Runs the action for a given kind on behalf of an ad loading view. Kind 0 looks up the view's
 * progress bar. Any other kind shows the interstitial when one is ready and the owner's dontShowIf
 * flag is false. Otherwise it dismisses the owner and runs the reward action that matches the
 * owner's adType. The ads helper receives the owner's adType before the interstitial is shown.
 */
package app.ui2

import android.widget.ProgressBar
import app.draft.AppServices
import app.actions.ScreenFactory
import app.state.RewardTrigger
import app.state.AppState
import app.navigation.ScreenRouter
import app.puzzles.PuzzleAction
import app.ui3.fadeAlpha
import app.ui3.popIn
import app.ui3.showBanner
import com.jaldavan.madfut.R

/**
 * Returns the ProgressBar for kind 0 and Unit for every other kind.
 */
class AdRewardFunction(private val owner: AdLoadingView, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? { return when (kind) {
                0 -> {
                    owner.findViewById<ProgressBar>(R.id.ad_loading_loader)
                }
                else -> {
                    // Animation length in milliseconds, shared by the fade and the pop-in below.
                    val duration = 300
                    if (AppServices.getAdsHelper().isInterstitialReady && !owner.dontShowIf) {
                        AppServices.getAdsHelper().also { ads ->
                            ads.adType = owner.adType
                            // The banner call runs only when an interstitial object exists; the
                            // argument is passed as it stands.
                            if (ads.interstitialAd != null) AppState.adView?.let { it.showBanner(3) }
                            ads.interstitialAd?.show(AppServices.getMainActivity())
                        }
                    } else {
                        // Fallback path, taken when no interstitial is ready or the owner
                        // suppresses it: the dialog closes and the reward action runs directly.
                        owner.dismiss()
                        when (owner.adType) {
                            RewardTrigger.sbc -> SbcView.onAdRewarded(AppServices.getSbcView())
                            RewardTrigger.galdeRexPreMatch -> {
                                AppServices.galdeRexFragment?.playButton?.fadeAlpha(
                                    duration = duration, applyToChildren = true,
                                )
                            }
                            RewardTrigger.jalveToGameOver -> AppServices.getJalveToFragment().continueGame()
                            RewardTrigger.zenneTecMatch -> AppServices.getZenneTecFragment().startMatch()
                            RewardTrigger.teldeRixNewSquad -> AppServices.getTeldeRixSquadFragment().createNewSquad()
                            RewardTrigger.teldeRixAfterMatch -> {
                                AppServices.getTeldeRixFragment().continueButton.popIn(0.5f, duration,
                                    targetAlpha = 1.0f, onAnimationEnd = ScreenFactory(17))
                            }
                            RewardTrigger.draftPuzzlesNewPuzzle -> AppServices.getDraftPuzzlesFragment().also {
                                // Clears the current draft puzzle's formation and players before
                                // the new puzzle loads, so loading starts from an empty puzzle.
                                AppState.currentDraftPuzzle.apply {
                                    formationString = ""
                                    players = emptyList()
                                }
                                AppServices.getFormationsHelper().loadPuzzle(it.puzzleId(), it.puzzleLevel, it.puzzleView(), onComplete = PuzzleAction(it, 4))
                            }
                            RewardTrigger.puzzlesSkip -> {
                                // When an active objective is already completed, screen 6 opens
                                // instead of skipping the puzzle.
                                if (AppState.objectiveActive && AppState.currentObjective.isCompleted()) {
                                    ScreenRouter.open(6, null)
                                } else AppServices.getPuzzlesFragment().skipPuzzle()
                            }
                            RewardTrigger.restartDraft -> {
                                // The draft restarts first and the session is reset afterwards.
                                AppServices.getDraftFragment().restartDraft()
                                AppServices.getDraftSession().reset()
                            }
                            RewardTrigger.packOpenerBonus -> AppServices.getPackOpenerFragment().openBonusPack(true)
                            else -> {}
                        }
                    }
                    // Unit is returned so this branch yields a value like kind 0 does.
                    Unit
                }
            } }
}
