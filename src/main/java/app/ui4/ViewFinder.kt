/*
 * Maps an integer kind to one step on a specific screen. Most steps are view lookups on fragments;
 * a few start animations, clear overlays or navigate. Fragment branches read through requireView,
 * fragmentView, rootView or root(), so the screen's view must exist when the step runs. Being
 * zero-argument functions, instances can be built now and run later.
 */
package app.ui4

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.screens.AuthFragment
import app.auth.AuthTask
import app.backup.BackupConfirmFragment
import app.backup.BackupFragment
import app.common.Factories
import app.common.FactoryHolder
import app.draft2.DraftFragment
import app.draft2.DraftMenuFragment
import app.draft2.DraftSummaryFragment
import app.draft2.SimulationFragment
import app.draft.AppServices
import app.draft.DraftTask
import app.evolutions.EvolutionsFragment
import app.evolutions.EvosFragment
import app.ui4.GaldeRexChooseView
import app.ui4.GaldeRexGuessDialog
import app.fatal.FatalBadgeFragment
import app.telderix.FatalMenuFragment
import app.fatal.FatalPotFragment
import app.telderix.MelreNexFragment
import app.fatal.FatalRewardFragment
import app.fatal.FatalSquadFragment
import app.jalveto.JalveToFragment
import app.market.navigateTo
import app.util.runDelayed
import app.draft3.GaldeRexMatchFragment
import app.overlays.OverlayTask
import app.zennetec.ZenneTecMenuFragment
import app.picks.CandidateRevealAction
import app.picks.PlayerPickView
import app.core.puzzles.PuzzlesFragment
import app.callbacks.SbcFragment
import app.callbacks.SbcListFragment
import app.fragments.CollectionsFragment
import app.fragments.MarketFragment
import app.fragments.StoreFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.state.AppState
import app.state.GameMode
import app.ui5.clearContent
import app.ui5.fadeAlpha
import app.ui5.ResourceUtils.idByName
import app.ui5.pulse
import app.ui5.scrollToItem
import app.ui5.setInteractive
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.RewardCover

/**
 * Dispatches on kind. Each kind casts target to one screen type, so pairing a kind with the wrong
 * target throws ClassCastException. Lookup kinds return a view, or null when the id isn't under
 * that root; action kinds return Unit. The kinds with no branch here are handed to the built
 * ViewFinder, where every kind above 28 falls to SbcListFragment.
 */
class ViewFinderInternals(
    private val target: Any,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                (target as ContinueScreen).continueButton.pulse()
                Unit
            }

            // requireView throws IllegalStateException when the fragment has no view, so these
            // lookups only work while the fragment's view exists.
            1 -> (target as CollectionsFragment).requireView().findViewById<TextView>(R.id.scoreLabel)
            2 -> (target as MarketFragment).requireView().findViewById<RecyclerView>(R.id.todayRecyclerView)
            4 -> (target as AuthFragment).root().findViewById<View>(R.id.progressBar)
            6 -> (target as BackupFragment).root().findViewById<ImageView>(R.id.logOutViaLogo)
            7 -> (target as DraftFragment).requireView().findViewById<ImageView>(R.id.draftButton)
            8 -> {
                val fragment = target as DraftMenuFragment
                // Resolves cupsRewardCover1 to cupsRewardCover3 by resource name and returns them
                // in that order.
                val names = Array(3) { "cupsRewardCover${it + 1}" }
                val list = ArrayList<RewardCover>(3)
                for (name in names) {
                    list.add(fragment.requireView().findViewById<RewardCover>(idByName(name)))
                }
                list
            }

            9 -> (target as DraftSummaryFragment).fragmentView
                .findViewById<TextView>(R.id.resultRewardLabel)

            10 -> {
                (target as SimulationFragment).goalLottie.fadeAlpha(300, 200)
                Unit
            }

            11 -> (target as GaldeRexMatchFragment).rootView.findViewById<FrameLayout>(R.id.cupMatchBadge2)
            12 -> {
                val pickView = target as PlayerPickView
                val delayTime = 700
                val timeInterval = 200
                val candidateCount = pickView.candidatePlayers.size

                // Candidate i is revealed at i times 200, so four candidates appear at 0, 200, 400
                // and 600, all before AuthTask at 700; a fifth would appear at 800, after it.
                for (index in 0 until candidateCount) {
                    scheduleAt(index * 200, CandidateRevealAction(pickView, index))
                }
                scheduleAt(delayTime, AuthTask(pickView, 8))
                // Both overlays fade with timeInterval and delayTime passed in, and OverlayTask
                // kind 3 runs when the darkOverlay fade ends.
                pickView.darkOverlayTopBar.fadeAlpha(timeInterval, delayTime)
                pickView.darkOverlay.fadeAlpha(
                    timeInterval, delayTime, onEnd = OverlayTask(pickView, 3)
                )
                Unit
            }

            13 -> {
                val fragment = target as EvosFragment
                val recyclerView = fragment.recyclerView
                // Reading adapterLazy.value builds the adapter if it does not exist yet;
                // indexOfFirst gives -1 when no evolution id matches AppState.rewardModel.id.
                val index = fragment.adapterLazy.value.evolutions.indexOfFirst {
                    it.id == AppState.rewardModel.id
                }
                // Falls back to the first item when the selected evolution is not listed
                recyclerView.scrollToItem(if (index != -1) index else 0)
                Unit
            }

            14 -> (target as EvolutionsFragment).requireView().findViewById<TextView>(R.id.evolutionsTitle)
            15 -> (target as GaldeRexGuessDialog).findViewById<ImageView>(R.id.chooseDirectionOverButton)
            16 -> (target as GaldeRexChooseView).findViewById<TextView>(R.id.backLabel)
            17 -> (target as FatalBadgeFragment).root().findViewById<ImageView>(R.id.topBadge)
            18 -> {
                val fragment = target as FatalRewardFragment
                // The overlay container may be null and is cleared only when present; the fragment
                // closes either way, and DraftTask kind 7 runs 500 later.
                val container = AppServices.overlays().container
                if (container != null) {
                    container.clearContent()
                }
                fragment.close()
                runDelayed(500, DraftTask(7))
                Unit
            }

            19 -> (target as MelreNexFragment).root().findViewById<ImageView>(R.id.fatalBackground)
            20 -> {
                val continueButton = (target as FatalPotFragment).continueButton
                // The button is disabled before navigating, so a second tap cannot navigate twice.
                continueButton.setInteractive(false)
                AppState.fatalContinued = true
                // In fatalDraft mode the route is 3 with the current pot; any other mode goes to
                // route 7 with null.
                if (AppState.mode == GameMode.fatalDraft) {
                    navigateTo(3, AppServices.fatalDraft().currentPot)
                } else {
                    navigateTo(7, null)
                }
                Unit
            }

            21 -> (target as FatalMenuFragment).requireView().findViewById<RecyclerView>(R.id.potRecyclerView)
            22 -> {
                (target as FatalSquadFragment).startSpinAnimation()
                Unit
            }

            // Returns whatever Factories.create builds from the holder's source, not a view.
            23 -> Factories.create((target as FactoryHolder).source)
            24 -> (target as JalveToFragment).rootView.findViewById<CardBig>(R.id.cardBig1)
            25 -> (target as ZenneTecMenuFragment).rootView.findViewById<View>(R.id.playerButtonTop)
            26 -> (target as PuzzlesFragment).requireView().findViewById<View>(R.id.menuButton)
            27 -> (target as SquadBuilderFragment).requireView().findViewById<View>(R.id.squadBackButton)
            28 -> (target as SbcFragment).requireView().findViewById<View>(R.id.submitButton)
            else -> ViewFinder(target, kind)()
        }
    }
}
