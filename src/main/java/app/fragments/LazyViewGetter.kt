/*
 * Lazily looks up views and runs small UI actions for many different screens, choosing the
 * behaviour by the integer kind it was built with. Each call to invoke casts owner to the type
 * that kind expects. It then either returns a view found under that screen's root view or runs an
 * action and returns Unit. The owner and kind must therefore be paired correctly when the object
 * is built. Any kind without its own branch falls through to the final branch, which treats owner
 * as an SbcGroupsFragment and scrolls its list.
 */
package app.fragments

import app.ui5.showBanner

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.ui3.MessageBanner
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations
import app.ui5.animateProgressDefault
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.scaleWithDefaults
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.smoothScrollWhenLaidOut
import app.ui5.translateX
import app.auth.ViewTaskHelper
import app.draft.AppServices
import app.backup2.AdManager
import app.core.ads.AdsConfig
import app.core.ads.AdsHost
import app.callbacks.SbcGroupsFragment
import app.state.AppState
import app.state.RatingStage
import app.state.RewardTrigger
import app.screens.NationUsernameFragment
import app.backup.BackupConfirmFragment
import app.backup.BackupFragment
import app.draft2.DraftFragment
import app.draft2.DraftMenuFragment
import app.draft2.ZallaLinFragment
import app.draft2.DraftSummaryFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexSquadsFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.cards2.DraftPuzzlesFragment
import app.cards2.LtmPointsHolder
import app.evolutions.EvolutionsFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMyClubFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixLtmMenuFragment
import app.telderix.TeldeRixSquadFragment
import app.telderix.PlayerPickFragment
import app.objectives.ObjectivesFragment
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecSquadFragment
import app.core.puzzles.PuzzlesFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.ui4.ToolbarFragment
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ProgressRing

/** Lazy view lookups and UI actions of several screens, selected by [kind]. */
class LazyViewGetterInternals(
    val owner: Any,
    val kind: Int,
) : () -> Any? {
    /**
     * The result is untyped: a single view, a list of views for kind 4, a view taken from ads
     * config for kind 22, or Unit for the action kinds (9, 17, 21 and the final branch). The
     * caller has to cast it to what it expects.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Each `as` cast throws ClassCastException if owner is not the type the kind expects,
            // so a mismatched kind fails at the first invoke.
            val sdtl = owner as SwipeDownTouchListener
            val view = sdtl.view
            view.findViewById<ImageView>(R.id.card_one_image)
        }
        4 -> {
            // Builds the ids "card12" through "card23" by name and returns twelve CardSmall
            // lookups in that order, so index 0 of the list is card12.
            val df = owner as DraftFragment
            (12..23).map { idx -> df.rootView.findViewById<CardSmall>(ResourceUtils.getViewId("card$idx")) }
        }
        5 -> {
            val dmf = owner as DraftMenuFragment
            val view = dmf.rootView
            val found = view.findViewById<ProgressRing>(R.id.progressRingID)
            found
        }
        6 -> {
            val drf = owner as ZallaLinFragment
            val view = drf.rootView
            val found = view.findViewById<TextView>(R.id.rank)
            found
        }
        7 -> {
            val dsf = owner as DraftSummaryFragment
            val view = dsf.rootViewOrThrow
            val found = view.findViewById<ImageView>(R.id.teamImage)
            found
        }
        8 -> {
            val sf = owner as SimulationFragment
            val view = sf.rootView
            val found = view.findViewById<TextView>(R.id.scoreOfMatch)
            found
        }
        9 -> {
            val dcsf = owner as GaldeRexSquadsFragment
            // Only re-enables the play button; nothing is returned but Unit.
            val view = dcsf.playButton
            view.setInteractive(true)
            Unit
        }
        11 -> {
            val df2 = owner as DraftPuzzlesFragment
            val view = df2.rootView
            val found = view.findViewById<TextView>(R.id.score)
            found
        }
        12 -> {
            val hp = owner as LtmPointsHolder
            val view = hp.containerView
            val found = view.findViewById<View>(R.id.ltmPointsContainer)
            found
        }
        13 -> {
            val ef = owner as EvolutionsFragment
            val view = ef.rootView
            val found = view.findViewById<TextView>(2131298246)
            found
        }
        14 -> {
            val mf = owner as FatalMatchFragment
            val view = mf.rootView
            val found = view.findViewById<View>(2131298698)
            found
        }
        15 -> {
            val ffs = owner as FatalMyClubFragment
            val view = ffs.rootView
            val found = view.findViewById<TextView>(R.id.rank)
            found
        }
        16 -> {
            val fmcsf = owner as FatalMyClubSquadFragment
            val view = fmcsf.rootView
            val found = view.findViewById<FrameLayout>(R.id.chem_atk)
            found
        }
        17 -> {
            val frtgf = owner as MelreNexFragment
            val view = frtgf.flare
            // Slides the flare from its current position left by its own width over 1000 ms; the
            // refresher passed last is handed to translateX along with it.
            translateX(view, 0, -frtgf.flare.getWidth(), 1000, null, null, MatchUiRefresher(frtgf, 16))
            val truthy = frtgf.topArea
            // Once the cup is complete, only the final-stage image is bound and none of the stage
            // animations below run.
            if (AppServices.draftLeaguesHelperInstance.isCupComplete) {
                ViewTaskHelper.bindImage(truthy.finalStage, "<get-finalStage>(...)", "fatal_rtg_top_area_final_team", truthy.finalStage)
            } else if (AppServices.draftLeaguesHelperInstance.currentStage() != RatingStage.stage99) {
                // The stage's raw value is used directly as an index into stageImages. With raw 2,
                // image 2 is dimmed and image 3 is highlighted, so raw + 1 must still be a valid
                // index in the non-stage89 case.
                val currentIdx = AppServices.draftLeaguesHelperInstance.currentStage().raw
                val nextIdx = currentIdx + 1
                // At stage89 there is no next stage image, so every stage image fades and the
                // final-stage image is shown instead, starting at 700 ms.
                if (AppServices.draftLeaguesHelperInstance.currentStage() == RatingStage.stage89) {
                    truthy.stageImages.forEach { v -> fadeAlpha(v, 500L) }
                    fadeTo(truthy.finalStage, 500L, (500L + 200L), null, 0.0f, true)
                } else {
                    // The stage just finished drops to half alpha and returns to normal scale,
                    // while the next stage fades in and grows to 1.4x after a 500 ms delay.
                    fadeAlpha(truthy.stageImages[currentIdx], 500L, null, null, 0.5f)
                    scaleWithDefaults(truthy.stageImages[currentIdx], 1.0f, 500L)
                    fadeTo(truthy.stageImages[nextIdx], 500L, 500L)
                    scaleWithDefaults(truthy.stageImages[nextIdx], 1.4f, 500L, 500L)
                }
                if (AppServices.draftLeaguesHelperInstance.currentStage() != RatingStage.stage99) {
                    // Resets the label to "0/10 UPGRADED" and animates the bar from its current
                    // progress down to 0, so the new stage starts empty.
                    TextViewAnimations.animateNumber(truthy.progressLabel, "0/10 UPGRADED", 500L)
                    animateProgressDefault(truthy.progressBar, truthy.progressBar.progress, 0, 500L)
                }
            }
            Unit
        }
        18 -> {
            val pf = owner as PlayerPickFragment
            val view = pf.rootView
            val found = view.findViewById<ImageView>(R.id.clubImage)
            found
        }
        19 -> {
            val fsf = owner as TeldeRixFragment
            val view = fsf.rootView
            val found = view.findViewById<TextView>(R.id.playTimeTxt)
            found
        }
        20 -> {
            val fsm = owner as TeldeRixLtmMenuFragment
            val view = fsm.rootView
            val found = view.findViewById<View>(R.id.bodyCons)
            found
        }
        21 -> {
            val fs = owner as TeldeRixSquadFragment
            // Every card's display is reset and the stored player ids are cleared before linkCards
            // runs, so links are rebuilt from a clean squad rather than layered on old state.
            fs.cards.forEach { c -> c.resetDisplay() }
            fs.topArea.updateStages()
            fs.playerIds.clear()
            AppServices.teldeRixHelper.linkCards(fs.cards, fs.formation, fs.linksArea)
            Unit
        }
        22 -> {
            val host = owner as AdsHost
            // The config value is cast to AdsConfig without a null check; the view returned is
            // whatever that config currently holds.
            val ref = host.config.value as AdsConfig
            val view = ref.view
            view
        }
        23 -> {
            val tf = owner as ToolbarFragment
            val view = tf.rootView
            val found = view.findViewById<ProgressBar>(2131298713)
            found
        }
        24 -> {
            val of = owner as ObjectivesFragment
            val view = of.rootView
            val found = view.findViewById<CardSmall>(R.id.passport)
            found
        }
        25 -> {
            val pmf = owner as ZenneTecMenuFragment
            val view = pmf.rootView
            val found = view.findViewById<ImageView>(R.id.cardImage)
            found
        }
        26 -> {
            val psf = owner as ZenneTecSquadFragment
            val view = psf.rootView
            val found = view.findViewById<View>(R.id.linksAreaN)
            found
        }
        27 -> {
            val plf = owner as PuzzlesFragment
            val view = plf.requireRootView()
            val found = view.findViewById<ImageView>(2131296538)
            found
        }
        28 -> {
            val sbf = owner as SquadBuilderFragment
            val view = sbf.rootView
            val found = view.findViewById<FrameLayout>(R.id.chem_atk)
            found
        }
        else -> {
            val sgf = owner as SbcGroupsFragment
            val view = sgf.recyclerView
            // Finds the challenge whose id matches the current page level. With challenge ids [5,
            // 7, 9] and level 7, the index is 1.
            val index = sgf.adapter.challenges.indexOfFirst { ch -> ch.challengeId == AppState.pageController.level }
            // If no challenge matches, indexOfFirst gives -1, which is replaced by 0 so the list
            // scrolls to the top instead of to an invalid position.
            val position = if (index != -1) index else 0
            smoothScrollWhenLaidOut(view, position)
            Unit
        }
    }
}
