/*
 * Runs one of many deferred UI actions on an untyped target, chosen by an integer selector. Most
 * selectors cast the target to a particular fragment or view and return a child view found by a
 * fixed resource id or by a built name. A few selectors run an animation or update state and
 * return Unit. The target must have the type its selector casts to, or the cast throws
 * ClassCastException.
 */
package app.ui4

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.backup.BackupFragment
import app.backup2.StatTracker
import app.callbacks.SbcFragment
import app.cards2.DraftPuzzlesFragment
import app.core.puzzles.PuzzlesFragment
import app.core.squadbuilder.SquadsFragment
import app.draft.AppServices
import app.draft2.DraftFragment
import app.draft2.DraftLeaguesFragment
import app.draft2.DraftSummaryFragment
import app.draft2.LeagueTableFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexFragment
import app.draft3.GaldeRexSquadsFragment
import app.draft3.DraftCupsFragment
import app.zallalin.Rank
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalResultsFragment
import app.telderix.TeldeRixFragment
import app.fragments.MyCardsFragment
import app.fragments.PlayerPickFragment
import app.market.FragmentNavigator
import app.objectives.ObjectivesFragment
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecSquadFragment
import app.screens.NationUsernameFragment
import app.state.AppState
import app.state.StorageKey
import app.ui.filters.PositionsFilterFragment
import app.ui5.KeyboardUtils
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.scaleWithDefaults
import app.ui5.setInteractive
import app.typeref.TypeToken
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.ProgressRing

class DeferredViewAction2Internals(
    private val target: Any,
    private val selector: Int,
) : () -> Any? {
    /**
     * Selectors 4, 5, 12, 17, 23 and any value above 28 are not listed, so they fall to the last
     * branch and need a DraftPuzzlesFragment target.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> (target as View).findViewById<TextView>(2131298919)
        // Gives a knob offset of 12% of the dialog width, centred on the knob. For example, width
        // 500 and knob 40 give 60 - 20 = 40.
        1 -> with(target as LoginControlFlow) { (innerDialog.width * 0.12f - rangeKnob.width / 2).toInt() }
        2 -> {
            val descriptor = target as H8.v0_2
            A6.e_2.d(descriptor, (descriptor.j as I6.g_2).value as Array<F8.e_2>)
        }
        3 -> (target as MyCardsFragment).requireView().findViewById<ImageView>(2131296413)
        6 -> (target as BackupFragment).rootView.findViewById<View>(2131296423)
        7 -> (target as DraftFragment).requireView().findViewById<TextView>(2131298985)
        8 -> (target as DraftLeaguesFragment).requireView().findViewById<View>(2131297368)
        9 -> (target as DraftSummaryFragment).requireView().findViewById<TextView>(2131297693)
        10 -> (target as LeagueTableFragment).requireView().findViewById<View>(2131296391)
        11 -> (target as SimulationFragment).requireView().findViewById<ImageView>(2131298911)
        13 -> (target as GaldeRexSquadsFragment).rootView.findViewById<View>(2131297269)
        14 -> (target as GaldeRexFragment).rootView.findViewById<TextView>(2131298919)
        // Returns card1 through card11 in order, resolving each id from its name at call time.
        15 -> with(target as SquadsFragment) {
            (1..11).map { i -> requireView().findViewById<CardWithPosition>(ResourceUtils.getViewId("card${i}")) }
        }
        16 -> (target as FatalMenuFragment).requireView().findViewById<TextView>(2131298919)
        // Returns the seven rings simProgressRing1..simProgressRing7 in order.
        18 -> with(target as TeldeRixFragment) {
            (1..7).map { i -> requireView().findViewById<ProgressRing>(ResourceUtils.getViewId("simProgressRing${i}")) }
        }
        19 -> {
            // Selectors 19 and 20 run the same scale call on different card view types.
            scaleWithDefaults((target as CardWithPosition), 1.0f, 300, interpolator = AccelerateDecelerateInterpolator())
            Unit
        }
        20 -> {
            scaleWithDefaults((target as CardSmall), 1.0f, 300, interpolator = AccelerateDecelerateInterpolator())
            Unit
        }
        21 -> (target as FatalResultsFragment).requireView().findViewById<ImageView>(2131297927)
        22 -> (target as FatalMatchFragment).requireView().findViewById<TeldeRixDuelScreen>(2131297161)
        24 -> (target as ObjectivesFragment).requireView().findViewById<View>(2131296408)
        // If ranks are unavailable, nothing changes except reporting error 6. Otherwise the button
        // is disabled and the current rank is shown.
        25 -> {
            val fragment = target as ZenneTecMenuFragment
            if (AppServices.zenneTecManager.ranks.isAvailable()) {
                fragment.ranksButton.setInteractive(false)
                val ranks = AppServices.zenneTecManager.ranks
                // Closes the finished week: records the rank stats and stores the next week's ranks.
                if (AppState.isLatestLevel()) {
                    ranks.startNewWeek()
                    ranks.currentRank.reward.grant()
                    val tracker = AppServices.stats
                    // Rank 0 meets both checks, so it increments both the legend stat and the
                    // elite stat.
                    if (AppServices.zenneTecManager.ranks.currentRank.rank == 0) {
                        tracker.increment(StatTracker.StatType.zenneTecRanksLegend)
                    }
                    if (AppServices.zenneTecManager.ranks.currentRank.rank <= 1) {
                        tracker.increment(StatTracker.StatType.zenneTecRanksElite)
                    }
                    val rank = AppServices.zenneTecManager.ranks.currentRank.rank
                    // A lower number is a better rank. With default 6, any rank below 6 is stored
                    // the first time. A stored 3 is replaced by a new rank 2 but kept against a
                    // rank 4.
                    if (rank < PreferenceStore.getInt(StorageKey.zenneTecBestRank, null, 6)) {
                        PreferenceStore.putDefault(AppServices.zenneTecManager.ranks.currentRank.rank, StorageKey.zenneTecBestRank)
                    }
                    tracker.saveStats()
                    ranks.weeklyPoints.set(0)
                    // The saved next ranks are read under AppState.level. If they are missing or
                    // are not a list of maps, defaultNextRanks() is used.
                    val savedNextRanks = AppState.gson.fromJson<Any>(
                        PreferenceStore.getString(StorageKey.zenneTecRanksWeeklyNextRanks, AppState.level),
                        object : TypeToken<List<Map<String, Any>>>() {}.type,
                    )
                    val nextRanks = (savedNextRanks as? List<Map<String, Any?>>)?.map { Rank(it) }
                        ?: ranks.defaultNextRanks()
                    ranks.nextRanks = nextRanks
                    // The chosen ranks become this week's stored ranks. The next-ranks key is then
                    // removed so it is not applied again, and the stored points go back to 0.
                    PreferenceStore.putDefault(nextRanks.map { it.toMap() }, StorageKey.zenneTecRanksWeeklyRanks)
                    PreferenceStore.remove(StorageKey.zenneTecRanksWeeklyNextRanks)
                    PreferenceStore.putDefault(0, StorageKey.zenneTecRanksWeeklyPoints)
                    ranks.notifyChanged()
                }
                // Runs even when isLatestLevel() is false, so it then shows the rank without the
                // week rollover.
                AppServices.zenneTecRankView.showRank(AppServices.zenneTecManager.ranks.currentRank)
            } else {
                FragmentNavigator.reportError(6, "ZenneTecRanksMenu")
            }
            Unit
        }
        // Every card's links and the fragment's link list are cleared before redrawing, so links
        // from the previous layout do not stay on screen. The chemistry panel is then refreshed.
        26 -> {
            val fragment = target as ZenneTecSquadFragment
            for (card in fragment.cards) {
                card.resetLinks()
            }
            fragment.links.clear()
            AppServices.cardLinker.drawLinks(fragment.cards, fragment.formation, fragment.linksArea)
            AppServices.chemistryPanel.refresh(true)
            Unit
        }
        27 -> {
            val fragment = target as SbcFragment
            // The id is read from blinkingCard before clear() runs, because clear() comes next.
            // Then the selection panel and selection view are refreshed with nothing selected.
            fragment.selectedPlayerIds.remove(AppState.blinkingCard.player.uniqueId())
            AppState.blinkingCard.clear()
            AppServices.selectionPanel.refresh()
            fragment.showSelection(null)
            Unit
        }
        28 -> (target as PositionsFilterFragment).requireView().findViewById<View>(2131296636)
        else -> (target as DraftPuzzlesFragment).requireView().findViewById<View>(2131297269)
    }
}
