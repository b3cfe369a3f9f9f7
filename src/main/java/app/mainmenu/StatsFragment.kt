/*
 * Shows the player's recorded statistics as a grouped list, with one titled section per game mode.
 * The sections are fixed in statSections and are handed once to a SectionedStatsAdapter when the
 * view is first inflated. Later calls to onCreateView reuse the same view and adapter and only ask
 * the list to redraw. Each call also records the screen name for analytics and refreshes the title
 * bar, search toggle, level bar and banner.
 */
package app.mainmenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import app.draft.AppServices
import app.adapters.MarketSection
import app.adapters.SectionedStatsAdapter
import app.market.AnimatedFragment
import app.state.AppState
import app.backup2.StatTracker.StatType
import app.storage.Analytics
import app.ui3.iconByName
import app.ui3.setBottomMargin
import app.ui3.setTitle
import app.ui3.toggleSearch
import app.ui3.updateBanner
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar
import app.backup2.StatTracker

class StatsFragment : AnimatedFragment() {

    /**
     * Kept across onCreateView calls so the layout and its adapter are built only once; null means
     * the view has not been inflated yet.
     */
    private var rootView: View? = null

    /**
     * This lazy lookup dereferences rootView, so it must not be read before the first inflation in
     * onCreateView. After that it stays bound to that one view.
     */
    private val statsList by lazy { rootView!!.findViewById<ListView>(R.id.list_stats) }
    /**
     * Sets the display order of the stats screen. Sections appear in list order, each as its title
     * header followed by its stat types in the order given. Adding a StatType here is enough to
     * show it, provided the adapter can render it.
     */
    private val statSections = listOf(
        MarketSection("PACKS", listOf(
            StatType.freePacksOpened,
            StatType.otherPacksOpened,
            StatType.playerPicksOpened,
            StatType.tokensUsed,
            StatType.bestFreePack )),
        MarketSection("DRAFTS", listOf(
            StatType.draftCompleted,
            StatType.draft33Chem,
            StatType.draftHighestRated,
            StatType.draftHighestPoints)),
        MarketSection("DRAFT RANKS", listOf(
            StatType.zallaLinTotalPoints,
            StatType.zallaLinLegend,
            StatType.zallaLinElite1,
            StatType.zallaLinElite2,
            StatType.zallaLinElite3,
            StatType.zallaLinGold1)),
        MarketSection("DRAFT CUP", listOf(
            StatType.draftCupsCompleted,
            StatType.draftCupsDailyCompleted,
            StatType.draftCupsGamesPlayed,
            StatType.draftCupsWins,
            StatType.draftCupsDraws,
            StatType.draftCupsLosses,
            StatType.draftCupsWinPercent,
            StatType.draftCupsGoalsScored,
            StatType.draftCupsGoalsConceded,
            StatType.draftCupsCleanSheets,
            StatType.draftCupsGoalChanceConversionRate,
            StatType.draftCupsSaveChanceConversionRate )),
        MarketSection("FATAL MY CLUB", listOf(
            StatType.fatalMyClubGamesPlayed,
            StatType.fatalMyClubWins,
            StatType.fatalMyClubDraws,
            StatType.fatalMyClubLosses,
            StatType.fatalMyClubWinPercent,
            StatType.fatalMyClubDuelsWon,
            StatType.fatalMyClubDuelsLost,
            StatType.fatalMyClubDuelsWonAttack,
            StatType.fatalMyClubDuelsWonControl,
            StatType.fatalMyClubDuelsWonDefense,
            StatType.fatalMyClubSeasonsCompleted )),
        MarketSection("FATAL SIM", listOf(
            StatType.teldeRixGamesPlayed,
            StatType.teldeRixWins,
            StatType.teldeRixDraws,
            StatType.teldeRixLosses,
            StatType.teldeRixWinPercent,
            StatType.teldeRixGoalsScored,
            StatType.teldeRixGoalsConceded,
            StatType.teldeRixCleanSheets,
            StatType.teldeRixSeasonsCompleted )),
        MarketSection("FATAL DRAFT", listOf(
            StatType.fatalDraftGamesPlayed,
            StatType.fatalDraftWins,
            StatType.fatalDraftDraws,
            StatType.fatalDraftLosses,
            StatType.fatalDraftWinPercent,
            StatType.fatalDraftDuelsWon,
            StatType.fatalDraftDuelsLost,
            StatType.fatalDraftDuelsWonAttack,
            StatType.fatalDraftDuelsWonControl,
            StatType.fatalDraftDuelsWonDefense,
            StatType.fatalDraftSeasonsCompleted )),
        MarketSection("HIGHER OR LOWER", listOf(
            StatType.jalveToGamesPlayed,
            StatType.jalveToBestStreak,
            StatType.jalveToCorrectGuesses,
            StatType.jalveToWrongGuesses ,
            StatType.jalveToAverageStreak,
            StatType.jalveToTotalLTMPoints )),
        MarketSection("TRADING", listOf(
            StatType.tradingTradesCompleted,
            StatType.tradingPlayersBought,
            StatType.tradingPlayersSold)),
        MarketSection("MISCELLANEOUS", listOf(
            StatType.squadBuilderHighestRated,
            StatType.codesRedeemed,
            StatType.quickSellCards )) )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {

        // The screen name is stored first so that the analytics event below is logged as
        // fragment_Stats.
        AppState.lastValue = "Stats"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")

        // Only the first call inflates and wires the list, and the bottom margin and adapter are
        // applied once to the retained view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stats, container , false)
            setBottomMargin(rootView!!)
            statsList.adapter = SectionedStatsAdapter( AppServices.mainActivity, statSections)
        }

        // The title, search toggle, level bar and banner are set on every call, not only on first
        // inflation, so they are refreshed each time this screen's view is requested.
        toggleSearch(true)
        setTitle(iconByName("ic_stats_2"), "Stats", 0.3375f)
        LevelProgressBar.update(AppServices.levelProgress)
        // The banner is updated only when an ad view exists; when adView is null nothing happens.
        AppState.adView?.run(::updateBanner)

        (statsList.adapter as BaseAdapter).notifyDataSetChanged()

        // The adapter is created only once, so the notifyDataSetChanged call just above is what
        // makes the rows rebuild on each return. That cast throws unless SectionedStatsAdapter is
        // a BaseAdapter.
        return rootView!!
    }

}
