package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import app.storage.Analytics
import app.backup2.StatTracker
import app.draft.AppServices
import app.market.AnimatedFragment
import app.state.AppState
import app.ui2.Section
import app.ui2.StatsListAdapter
import app.ui5.ResourceUtils
import app.ui5.setBottomMargin
import app.ui5.setImageOrResource
import app.ui5.setTitleContent
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import app.util.LogUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView

/**
 * Shows the player's stats grouped into titled sections. The root view and its adapter are built
 * once and reused on every later onCreateView call.
 */
class StatsFragment : AnimatedFragment() {
    /**
     * This stays set across onCreateView calls, so the check below skips inflating again and the
     * adapter is kept.
     */
    lateinit var rootView: View
    /**
     * Resolved on first use from rootView. Reading it before rootView is assigned throws, and
     * since rootView is never reassigned, the cached view stays valid.
     */
    private val statsList by lazy { rootView.findViewById<ListView>(R.id.statsList) }
    private val backgroundImage by lazy { rootView.findViewById<ImageView>(R.id.backgroundImage) }
    /**
     * Starts empty, so on the first pass the adapter is created with no sections and is filled at
     * the end of onCreateView.
     */
    private var categories: List<Section> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // lastValue is set first because the same value is passed to logFragment on the next line.
        AppState.lastValue = "Stats"
        LogUtils.logFragment(StringBuilder("fragment_"), AppState.lastValue, Analytics.getInstance())

        // Only the first call inflates and creates the adapter. Later calls reuse both and only
        // refresh the title, background, banner and sections below.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_stats, container, false)
            setBottomMargin(rootView)
            // The adapter gets the current categories, which are empty on first entry. The
            // sections assignment further down replaces them.
            statsList.adapter = StatsListAdapter(AppServices.getMainActivity(), categories)
        }

        toggleActionMode(value = true)
        // The last argument is 135 / 400 = 0.3375.
        setTitleContent(ResourceUtils.loadDrawableBitmap("ic_stats_2"), "Stats", 135f / 400f)
        backgroundImage.setImageOrResource(ResourceUtils.getDensityDrawableId("stats_background"))

        LevelBarView.playBarAnimationWithDelay(AppServices.getAddStatDialog())
        // The banner is toggled only when an ad view exists.
        AppState.adView?.toggleBanner()

        // The sections shown depend on AppState.level; any other value keeps the current list
        categories = when (AppState.level) {
            // Levels 27 and 26 both give 11 sections. Level 27 has DRAFT LEAGUE and PACK DUOS, and
            // level 26 has HIGHER OR LOWER and DRAFT DUOS in their place. On a first entry with
            // any other level, the kept list is still the empty starting one, so no sections are
            // shown.
            27 -> listOf(
                Section("PACKS", listOf(StatTracker.StatType.freePacksOpened, StatTracker.StatType.otherPacksOpened, StatTracker.StatType.playerPicksOpened, StatTracker.StatType.tokensUsed, StatTracker.StatType.bestFreePack)),
                Section("DRAFTS", listOf(StatTracker.StatType.draftCompleted, StatTracker.StatType.draft33Chem, StatTracker.StatType.draftHighestRated, StatTracker.StatType.draftHighestPoints)),
                Section("DRAFT RANKS", listOf(StatTracker.StatType.zallaLinTotalPoints,StatTracker.StatType.zallaLinLegend, StatTracker.StatType.zallaLinElite1, StatTracker.StatType.zallaLinElite2, StatTracker.StatType.zallaLinElite3, StatTracker.StatType.zallaLinGold1)),
                Section("DRAFT CUP", listOf(StatTracker.StatType.draftCupsCompleted, StatTracker.StatType.draftCupsDailyCompleted, StatTracker.StatType.draftCupsGamesPlayed, StatTracker.StatType.draftCupsWins, StatTracker.StatType.draftCupsDraws, StatTracker.StatType.draftCupsLosses, StatTracker.StatType.draftCupsWinPercent, StatTracker.StatType.draftCupsGoalsScored, StatTracker.StatType.draftCupsGoalsConceded, StatTracker.StatType.draftCupsCleanSheets, StatTracker.StatType.draftCupsGoalChanceConversionRate, StatTracker.StatType.draftCupsSaveChanceConversionRate)),
                Section("DRAFT LEAGUE", listOf(StatTracker.StatType.draftLeaguesWon, StatTracker.StatType.draftLeaguesGamesPlayed, StatTracker.StatType.draftLeaguesWins, StatTracker.StatType.draftLeaguesDraws, StatTracker.StatType.draftLeaguesLosses, StatTracker.StatType.draftLeaguesWinPercent, StatTracker.StatType.draftLeaguesGoalsScored, StatTracker.StatType.draftLeaguesGoalsConceded, StatTracker.StatType.draftLeaguesCleanSheets)),
                Section("FATAL MY CLUB", listOf(StatTracker.StatType.fatalMyClubGamesPlayed, StatTracker.StatType.fatalMyClubWins, StatTracker.StatType.fatalMyClubDraws, StatTracker.StatType.fatalMyClubLosses, StatTracker.StatType.fatalMyClubWinPercent,StatTracker.StatType.fatalMyClubDuelsWon, StatTracker.StatType.fatalMyClubDuelsLost, StatTracker.StatType.fatalMyClubDuelsWonAttack, StatTracker.StatType.fatalMyClubDuelsWonControl, StatTracker.StatType.fatalMyClubDuelsWonDefense, StatTracker.StatType.fatalMyClubSeasonsCompleted)),
                Section("FATAL SIM", listOf(StatTracker.StatType.teldeRixGamesPlayed, StatTracker.StatType.teldeRixWins, StatTracker.StatType.teldeRixDraws, StatTracker.StatType.teldeRixLosses, StatTracker.StatType.teldeRixWinPercent, StatTracker.StatType.teldeRixGoalsScored, StatTracker.StatType.teldeRixGoalsConceded, StatTracker.StatType.teldeRixCleanSheets, StatTracker.StatType.teldeRixSeasonsCompleted)),
                Section("FATAL DRAFT", listOf(StatTracker.StatType.fatalDraftGamesPlayed, StatTracker.StatType.fatalDraftWins, StatTracker.StatType.fatalDraftDraws, StatTracker.StatType.fatalDraftLosses, StatTracker.StatType.fatalDraftWinPercent, StatTracker.StatType.fatalDraftDuelsWon, StatTracker.StatType.fatalDraftDuelsLost, StatTracker.StatType.fatalDraftDuelsWonAttack, StatTracker.StatType.fatalDraftDuelsWonControl, StatTracker.StatType.fatalDraftDuelsWonDefense, StatTracker.StatType.fatalDraftSeasonsCompleted)),
                Section("PACK DUOS", listOf(StatTracker.StatType.zenneTecTotalGamesPlayed, StatTracker.StatType.zenneTecBestTotal, StatTracker.StatType.zenneTecAverageTotal, StatTracker.StatType.zenneTecPersonalBest, StatTracker.StatType.zenneTecPersonalAverageWithAI)),
                Section("TRADING", listOf(StatTracker.StatType.tradingTradesCompleted, StatTracker.StatType.tradingPlayersBought, StatTracker.StatType.tradingPlayersSold)),
                Section("MISCELLANEOUS", listOf(StatTracker.StatType.squadBuilderHighestRated, StatTracker.StatType.codesRedeemed, StatTracker.StatType.quickSellCards))
            )
            // Same order as level 27 for the shared sections. A section added here must also be
            // added there if both levels should show it.
            26 -> listOf(
                Section("PACKS", listOf(StatTracker.StatType.freePacksOpened, StatTracker.StatType.otherPacksOpened, StatTracker.StatType.playerPicksOpened, StatTracker.StatType.tokensUsed, StatTracker.StatType.bestFreePack)),
                Section("DRAFTS", listOf(StatTracker.StatType.draftCompleted, StatTracker.StatType.draft33Chem, StatTracker.StatType.draftHighestRated, StatTracker.StatType.draftHighestPoints)),
                Section("DRAFT RANKS", listOf(StatTracker.StatType.zallaLinTotalPoints,StatTracker.StatType.zallaLinLegend, StatTracker.StatType.zallaLinElite1, StatTracker.StatType.zallaLinElite2, StatTracker.StatType.zallaLinElite3, StatTracker.StatType.zallaLinGold1)),
                Section("DRAFT CUP", listOf(StatTracker.StatType.draftCupsCompleted, StatTracker.StatType.draftCupsDailyCompleted, StatTracker.StatType.draftCupsGamesPlayed, StatTracker.StatType.draftCupsWins, StatTracker.StatType.draftCupsDraws, StatTracker.StatType.draftCupsLosses, StatTracker.StatType.draftCupsWinPercent, StatTracker.StatType.draftCupsGoalsScored, StatTracker.StatType.draftCupsGoalsConceded, StatTracker.StatType.draftCupsCleanSheets, StatTracker.StatType.draftCupsGoalChanceConversionRate, StatTracker.StatType.draftCupsSaveChanceConversionRate)),
                Section("FATAL MY CLUB", listOf(StatTracker.StatType.fatalMyClubGamesPlayed, StatTracker.StatType.fatalMyClubWins, StatTracker.StatType.fatalMyClubDraws, StatTracker.StatType.fatalMyClubLosses, StatTracker.StatType.fatalMyClubWinPercent,StatTracker.StatType.fatalMyClubDuelsWon, StatTracker.StatType.fatalMyClubDuelsLost, StatTracker.StatType.fatalMyClubDuelsWonAttack, StatTracker.StatType.fatalMyClubDuelsWonControl, StatTracker.StatType.fatalMyClubDuelsWonDefense, StatTracker.StatType.fatalMyClubSeasonsCompleted)),
                Section("FATAL SIM", listOf(StatTracker.StatType.teldeRixGamesPlayed, StatTracker.StatType.teldeRixWins, StatTracker.StatType.teldeRixDraws, StatTracker.StatType.teldeRixLosses, StatTracker.StatType.teldeRixWinPercent, StatTracker.StatType.teldeRixGoalsScored, StatTracker.StatType.teldeRixGoalsConceded, StatTracker.StatType.teldeRixCleanSheets, StatTracker.StatType.teldeRixSeasonsCompleted)),
                Section("FATAL DRAFT", listOf(StatTracker.StatType.fatalDraftGamesPlayed, StatTracker.StatType.fatalDraftWins, StatTracker.StatType.fatalDraftDraws, StatTracker.StatType.fatalDraftLosses, StatTracker.StatType.fatalDraftWinPercent, StatTracker.StatType.fatalDraftDuelsWon, StatTracker.StatType.fatalDraftDuelsLost, StatTracker.StatType.fatalDraftDuelsWonAttack, StatTracker.StatType.fatalDraftDuelsWonControl, StatTracker.StatType.fatalDraftDuelsWonDefense, StatTracker.StatType.fatalDraftSeasonsCompleted)),
                Section("HIGHER OR LOWER", listOf(StatTracker.StatType.jalveToGamesPlayed, StatTracker.StatType.jalveToBestStreak, StatTracker.StatType.jalveToCorrectGuesses, StatTracker.StatType.jalveToWrongGuesses, StatTracker.StatType.jalveToAverageStreak, StatTracker.StatType.jalveToTotalLTMPoints)),
                Section("DRAFT DUOS", listOf(StatTracker.StatType.zalbeDorTotalGamesPlayed, StatTracker.StatType.zalbeDorBestTotal, StatTracker.StatType.zalbeDorAverageTotal, StatTracker.StatType.zalbeDorPersonalBest, StatTracker.StatType.zalbeDorPersonalAverageWithAI)),
                Section("TRADING", listOf(StatTracker.StatType.tradingTradesCompleted, StatTracker.StatType.tradingPlayersBought, StatTracker.StatType.tradingPlayersSold)),
                Section("MISCELLANEOUS", listOf(StatTracker.StatType.squadBuilderHighestRated, StatTracker.StatType.codesRedeemed, StatTracker.StatType.quickSellCards))
            )
            else -> categories
        }
        (statsList.adapter as StatsListAdapter).sections = categories
        (statsList.adapter as StatsListAdapter).notifyDataSetChanged()

        return rootView
    }
}
