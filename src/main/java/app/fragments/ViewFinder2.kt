/*
 * ViewFinder2Internals is a function object whose invoke switches on helperAction. Each case casts
 * the fragment to the type that case expects, then either returns a view, or a list of views,
 * found in that fragment's rootView, or performs side effects and returns Unit. The result is cast
 * to T without a check, so callers must choose the T that matches their code. A fragment of the
 * wrong type throws ClassCastException at the case's cast. Any code without its own case, such as
 * 1, 2, 8 or 22, falls to else and must be paired with an SbcListFragment.
 */
package app.fragments

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.RewardCover
import app.screens.AuthFragment
import app.backup.BackupFragment
import app.callbacks.SbcFragment
import app.callbacks.SbcListFragment
import app.core.puzzles.PuzzlesFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.cards2.DraftPuzzlesFragment
import app.draft.AppServices
import app.draft2.DraftFragment
import app.draft2.DraftLeaguesFragment
import app.draft2.DraftMenuFragment
import app.draft2.DraftSummaryFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexFragment
import app.draft3.GaldeRexSquadsFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.evolutions.EvosFragment
import app.telderix.FatalCardsFragment
import app.telderix.FatalMenuFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixMenuFragment
import app.jalveto.JalveToFragment
import app.jalveto.JalveToFragment2
import app.ui4.LoadingScreen
import app.market.AnimatedFragment
import app.objectives.LeaderboardFragment
import app.zennetec.ZenneTecMenuFragment
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.ui.filters.FilterScreen
import app.ui5.cancelCounterAnimation
import app.ui5.expandActionMode
import app.ui5.getViewId
import app.ui5.refreshMenuProvider
import app.ui5.removeMenuProvider
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.toggleBanner
import app.util.applyRewards
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Looks up a view or runs a deferred action of the given fragment, chosen by [helperAction].
 */
class ViewFinder2Internals<out T: Any?>(private val f: AnimatedFragment, private val helperAction: Int) : () -> T?
{
    /**
     * T is erased, so the final cast cannot be checked here. A mismatched T only fails where the
     * caller uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T? {
        // Each branch assigns this before the return, including else, so the lateinit local is
        // always initialised.
        lateinit var rtnValue: Any
        when (helperAction) {
            // Case 0 hides the host's blockingView, toggles the ad banner only when an adView
            // exists, and returns Unit.
            0 -> {
                f as ScreenHost; f.blockingView.setInvisible(true)
                AppState.adView?.toggleBanner()
                rtnValue = Unit
            }
            3 -> { f as AuthFragment; rtnValue = f.rootView.findViewById<ProgressBar>(R.id.send_spinner) }
            4 -> { f as BackupFragment; rtnValue = f.rootView.findViewById<ImageView>(R.id.imageHelp) }
            5 -> { f as DraftFragment; rtnValue = f.rootView.findViewById<ImageView>(R.id.draft_list_image) }
            6 -> { f as DraftLeaguesFragment; rtnValue = f.rootView.findViewById<TextView>(R.id.league_picks_left) }
            7 -> { f as DraftMenuFragment; rtnValue = f.rootView.findViewById<TextView>(R.id.text_name) }
            9 -> { f as SimulationFragment; rtnValue = f.rootView.findViewById<ImageView>(R.id.ready_to_start_text) }
            // Case 10 removes the menu provider, marks the current cup as champion and stamps
            // today's date as two-digit day.month.year, using SimpleDateFormat's default locale
            // and time zone.
            10 -> { f as GaldeRexFragment; f.removeMenuProvider()
                    AppServices.currentCup().isChampion = true
                    val cup = AppServices.currentCup()
                    cup.completedDateString = SimpleDateFormat("dd.MM.yy").format(Date())
                    // when(true) runs only the first branch whose condition holds. Since
                    // isChampion was just set, the first branch depends on not being at the latest
                    // level and on a cup-cache record under the level and cupId joined by an
                    // underscore. The second branch runs only while completion rewards are unseen.
                    // It applies and shows the rewards, then sets the flag so a repeat call skips
                    // that branch. If neither branch matches, nothing inside the when runs.
                    when (true) {
                        (!AppState.isLatestLevel() && AppServices.currentCup().isChampion && AppServices.cupCache().records[AppState.level + "_" + AppServices.currentCup().cupId] != null) -> {
                            AppServices.stats.recordCupEntry()
                            AppServices.stats.recordCupProgress()
                            AppServices.currentCup()
                            AppServices.cupCache().clear()
                            AppServices.specialBadgesHelper.award(StorageKey.specialBadgeGaldeRexInvincibles)
                        }
                        (AppServices.currentCup().isChampion && !AppServices.currentCup().hasSeenCupCompletionRewards) -> {
                            AppServices.stats.recordCupEntry()
                            AppServices.stats.recordCupProgress()
                            AppServices.currentCup().rewards.applyRewards()
                            AppServices.currentCup().hasSeenCupCompletionRewards = true
                            AppServices.currentCup()
                            AppServices.cupCache().clear()
                            AppServices.lazyAdsCache.showRewards(AppServices.currentCup().rewards, GameMode.galdeRex)
                            AppServices.specialBadgesHelper.award(StorageKey.specialBadgeGaldeRexInvincibles)
                        }
                    }
                    // Runs after the when whichever branch ran, or if none did.
                    f.refreshViews()
                    rtnValue = Unit
            }
            11 -> { f as GaldeRexSquadsFragment; rtnValue = f.rootView.findViewById<ImageView>(R.id.celebrate_text) }
            12 -> { f as ZalbeDorMenuFragment; rtnValue = f.rootView.findViewById<ImageView>(R.id.leaderboard_text) }
            13 -> { f as DraftPuzzlesFragment; rtnValue = f.rootView.findViewById<ImageView>(R.id.level_picks_left) }
            14 -> { f as EvosFragment; rtnValue = f.rootView.findViewById<RecyclerView>(R.id.recycler_view) }
            // With no type argument, findViewById is inferred as View here, and the caller's T
            // decides the concrete type through the final cast.
            15 -> { f as FatalMenuFragment; rtnValue = f.rootView.findViewById(R.id.back) }
            // Case 16 is a pure side effect: it hides the flare and returns Unit.
            16 -> { f as MelreNexFragment; f.flare.setInvisible(true); rtnValue = Unit }
            17 -> { f as FatalCardsFragment
                    // Builds the names card1 to card5, so the result lists five CardSmall lookups
                    // in that order.
                    val cardViewResources = Array(5, { i -> "card${i + 1}" })
                    rtnValue = cardViewResources.map { f.rootView.findViewById<CardSmall>(it.getViewId()) }  }
            18 -> { f as TeldeRixFragment; rtnValue = f.rootView.findViewById<ImageView>(R.id.cardPack) }
            19 -> { f as TeldeRixMenuFragment; rtnValue = f.rootView.findViewById<TextView>(R.id.text_title) }
            20 -> { f as FilterScreen; rtnValue = f.rootView.findViewById<RecyclerView>(R.id.recycler_view) }
            21 -> { f as JalveToFragment; rtnValue = f.rootView.findViewById(R.id.text_highscore) }
            23 -> { f as LoadingScreen; rtnValue = f.rootView.findViewById<RecyclerView>(R.id.recycler_view) }
            24 -> { f as LeaderboardFragment
                    // Returns the three header TextViews in the order title, progress, list.
                    rtnValue = listOf(R.id.headerTitle, R.id.headerProgress, R.id.headerList).map { f.rootView.findViewById<TextView>(it) } }
            25 -> { f as ZenneTecMenuFragment
                    // Builds the names marketCover1 to marketCover3, so the result lists three
                    // RewardCover lookups in that order.
                    val marketCoverResources = Array(3, { i -> "marketCover${i + 1}" })
                    rtnValue = marketCoverResources.map {  f.rootView.findViewById<RewardCover>(it.getViewId()) } }
            26 -> { f as PuzzlesFragment; rtnValue = f.rootView.findViewById<ImageView>(R.id.label) }
            27 -> { f as SquadBuilderFragment; rtnValue = f.rootView.findViewById(R.id.create) }
            28 -> { f as SbcFragment; rtnValue = f.rootView.findViewById(R.id.constraintLayout) }
            else -> { f as SbcListFragment; rtnValue = f.rootView.findViewById<ProgressBar>(R.id.send_spinner) }
        }
        return rtnValue as T
    }
}
