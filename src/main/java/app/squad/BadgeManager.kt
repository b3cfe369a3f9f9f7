/*
 * Keeps badge statistics in memory as a map from StatType names to XorMaskedInt values, and saves
 * them as plain Ints under StorageKey.myStats through PrefsStore. The update methods read state
 * from AppServices and AppState (the current draft, the cup and the LTM helper) and pass it to
 * addStat and setStat. Within this class, only those two methods write to the map. Draft updates
 * write with saveStats=false and then save once at the end, but updateCupStats never saves, so its
 * changes need a later saveStats call. The last*Key fields live only in memory, so the
 * once-per-draft guards start over with each new instance.
 */
package app.squad

import app.draft.AppServices
import app.autoclick.XorMaskedInt
import app.state.AppState
import app.state.GameMode
import app.model.StorageKey
import app.player.utils.countDistinctLeagues
import app.ui3.PrefsStore

class BadgeManager {

    /**
     * Titles are only for display and can repeat, as several "Games Played" entries do. Stats are
     * stored and looked up under the constant's name, not its title.
     */
    enum class StatType(val title: String) {
        draftCompleted("Drafts Completed"),
        draft33Chem("33-Chem Drafts"),
        draftHighestRated("Highest 33-Chem Draft"),
        draftDotdsInARow("DOTDs In A Row"),
        draftOneClub("One-Club Drafts"),
        draftHybrid("Hybrid Drafts"),
        draftHighestPoints("Highest Draft Points"),
        zallaLinTotalPoints("Total Draft Ranks Points"),
        zallaLinGold1("Gold 1 Finishes"),
        zallaLinElite1("Elite 1 Finishes"),
        zallaLinElite2("Elite 2 Finishes"),
        zallaLinElite3("Elite 3 Finishes"),
        zallaLinLegend("Legend Finishes"),
        draftCupsDailyCompleted("Daily Draft Cups Completed"),
        draftCupsCompleted("Draft Cups Completed"),
        draftCupsGamesPlayed("Games Played"),
        draftCupsWins("Match Wins"),
        draftCupsDraws("Match Draws"),
        draftCupsLosses("Match Losses"),
        draftCupsWinPercent("Match Win %"),
        draftCupsWinsInARow("Wins In A Row"),
        draftCupsGoalsScored("Goals Scored"),
        draftCupsGoalsConceded("Goals Conceded"),
        draftCupsCleanSheets("Clean Sheets"),
        draftCupsDefenderGoals("Defender Goals"),
        draftCupsInvincibles("Invincibles"),
        draftCupsPenaltyShootoutWins("Penalty Shootout Wins"),
        draftCupsGoalChanceAttempts("Goal Chance Attempts"),
        draftCupsGoalChanceSuccessful("Goal Chance Successful"),
        draftCupsGoalChanceConversionRate("Goal Chance Success"),
        draftCupsSaveChanceAttempts("Save Chance Attempts"),
        draftCupsSaveChanceSuccessful("Save Chance Successful"),
        draftCupsSaveChanceConversionRate("Save Chance Success"),
        otherPacksOpened("Other Packs Opened"),
        playerPicksOpened("Player Picks Opened"),
        tokensUsed("Tokens Used"),
        freePacksOpened("Free Packs Opened"),
        bestFreePack("Best Free Pack"),
        fatalMyClubGamesPlayed("Games Played"),
        fatalMyClubWins("Wins"),
        fatalMyClubDraws("Draws"),
        fatalMyClubLosses("Losses"),
        fatalMyClubWinPercent("Win %"),
        fatalMyClubDuelsWon("Duels Won"),
        fatalMyClubDuelsLost("Duels Lost"),
        fatalMyClubDuelsWonAttack("Attack Duels Won"),
        fatalMyClubDuelsWonControl("Control Duels Won"),
        fatalMyClubDuelsWonDefense("Defense Duels Won"),
        fatalMyClubWinsInARow("Wins In A Row"),
        fatalMyClubInvincibles("Invincibles"),
        fatalMyClubSeasonsCompleted("Seasons Completed"),
        teldeRixGamesPlayed("Games Played"),
        teldeRixWins("Wins"),
        teldeRixDraws("Draws"),
        teldeRixLosses("Losses"),
        teldeRixWinPercent("Win %"),
        teldeRixGoalsScored("Goals Scored"),
        teldeRixGoalsConceded("Goals Conceded"),
        teldeRixCleanSheets("Clean Sheets"),
        teldeRixWinsInARow("Wins In A Row"),
        teldeRixSeasonsCompleted("Seasons Completed"),
        fatalDraftGamesPlayed("Games Played"),
        fatalDraftWins("Wins"),
        fatalDraftDraws("Draws"),
        fatalDraftLosses("Losses"),
        fatalDraftWinPercent("Win %"),
        fatalDraftDuelsWon("Duels Won"),
        fatalDraftDuelsLost("Duels Lost"),
        fatalDraftDuelsWonAttack("Attack Duels Won"),
        fatalDraftDuelsWonControl("Control Duels Won"),
        fatalDraftDuelsWonDefense("Defense Duels Won"),
        fatalDraftWinsInARow("Wins In A Row"),
        fatalDraftSeasonsCompleted("Seasons Completed"),
        jalveToTotalLTMPoints("Total LTM Points Gained"),
        jalveToGamesPlayed("Games Played"),
        jalveToBestStreak("Best Streak"),
        jalveToTotalStreak("Total Streak"),
        jalveToCorrectGuesses("Correct Guesses"),
        jalveToWrongGuesses("Wrong Guesses"),
        jalveToAverageStreak("Average Streak"),
        jalveToLTMCards("LTM Cards"),
        jalveToLTMMarket("LTM Market"),
        tradingTradesCompleted("Trades Completed"),
        tradingPlayersBought("Players Bought"),
        tradingPlayersSold("Players Sold"),
        codesRedeemed("Codes Redeemed"),
        quickSell82Rated("82-Rated Card Quick Sold"),
        quickSellCards("Cards Quick Sold"),
        squadBuilderHighestRated("Highest Rated Squad"),
        zenneTecRanksElite("Pack Duos Ranks Elite"),
        zenneTecRanksLegend("Pack Duos Ranks Legend"),
        zenneTecLTMCards("Pack Duos LTM Cards"),
        zenneTecLTMMarket("Pack Duos LTM Market"),
        draftPuzzlesLTMCards("Draft Puzzles LTM Cards"),
        draftPuzzlesLTMMarket("Draft Puzzles LTM Market")
    }

    /**
     * Keyed by StatType.name. The setter is private, but the HashMap itself is mutable, so code
     * holding it can still change entries.
     */
    var stats = HashMap<String, XorMaskedInt>()
        private set

    /**
     * Each field holds the draftKey last counted for one per-draft stat, so repeated
     * updateDraftStats calls on the same draft count it only once. They start null, so the first
     * draft always counts.
     */
    private var lastOneClubKey: String? = null
    private var lastHybridKey: String? = null
    private var lastChemKey: String? = null
    private var lastCompletedKey: String? = null

    /**
     * Updates the chemistry-gated counters, the highest-rated record and the completed counter
     * without saving, then saves once if any changed. The special-badge award call runs on every
     * call, whether or not anything changed.
     */
    fun updateDraftStats() {
        var needSave = false
        val draft = AppServices.draftFragment

        // The 33-chem, one-club and hybrid counters all need chemistry at or above
        // AppState.getLimit(). Below it, none of the three is checked.
        if (draft.statsSnapshot.chemistryValue >= AppState.getLimit()) {
            if (draft.draftKey != lastChemKey) {
                lastChemKey = draft.draftKey
                addStat(StatType.draft33Chem, saveStats = false)
                needSave = true
            }
            // Most frequent club among the drafted players
            val legend = draft.draftPlayers().map {
                it.clubId
            }.groupingBy { it }.eachCount().maxByOrNull { it.value }
            // Needs at least five players from one club. Club ids [7,7,7,7,7,3,...] give a top
            // count of 5, which counts; four of one club gives 4, which does not. With no players,
            // maxByOrNull returns null and the count falls back to 0.
            if ((legend?.value ?: 0) >= 5) {
                if (draft.draftKey != lastOneClubKey) {
                    lastOneClubKey = draft.draftKey
                    addStat(StatType.draftOneClub, saveStats = false)
                    needSave = true
                }
            }
            // Hybrid needs at least five distinct leagues among the drafted players, as counted by
            // countDistinctLeagues.
            if (draft.draftPlayers().countDistinctLeagues() >= 5) {
                if (draft.draftKey != lastHybridKey) {
                    lastHybridKey = draft.draftKey
                    addStat(StatType.draftHybrid, saveStats = false)
                    needSave = true
                }
            }
        }
        // Uses >=, so an equal total also rewrites the record and forces a save. No per-draft key
        // is needed, because the stored value can only rise or stay the same.
        if (draft.statsSnapshot.total >= getStat(StatType.draftHighestRated)) {
            setStat(StatType.draftHighestRated, draft.statsSnapshot.total, false)
            needSave = true
        }

        // Counts each distinct draftKey once as completed, whatever its chemistry.
        if (draft.draftKey != lastCompletedKey) {
            lastCompletedKey = draft.draftKey
            addStat(StatType.draftCompleted, saveStats = false)
            needSave = true
        }
        if (needSave) {
            saveStats()
        }
        AppServices.specialBadgesHelper.award(
            StorageKey.specialBadgeDraftOneClub,
            StorageKey.specialBadgeDraftHybrid,
            StorageKey.specialBadgeDraft121,
            StorageKey.specialBadgeDraft124,
        )
    }


    /**
     * Both paths write with saveStats=false, so changes stay in memory until saveStats runs
     * elsewhere. Nothing happens while the cup is inactive.
     */
    fun updateCupStats() {
        if (AppServices.galdeRex.isCupActive) {
            if (!AppServices.galdeRex.isDailyCompleted) {
                // Invincibles is three minus the cup's losses: 0 losses gives 3 and 1 loss gives
                // 2. The stored value is replaced only when the new one is strictly greater, so it
                // never goes down.
                val invincibles = 3 - AppServices.galdeRex.cupStats.losses
                if (invincibles > getStat(StatType.draftCupsInvincibles)) {
                    setStat(StatType.draftCupsInvincibles, 3 - AppServices.galdeRex.cupStats.losses, false)
                }
            }
            // Adds one on every call made while the daily cup reads as completed, so the number of
            // calls decides how much this stat grows.
            if (AppServices.galdeRex.isDailyCompleted) {
                addStat(StatType.draftCupsDailyCompleted, saveStats = false)
            }
        }
    }


    /**
     * Counts an LTM market entry for the current mode only when no entry in ltmHelper.statsList
     * has a positive score, which includes an empty list. Each count saves at once. jalveTo and
     * teldeRix share jalveToLTMMarket, and other modes change nothing.
     */
    fun updateMarketStats() {
        val savedStats = AppServices.ltmHelper.statsList.filter { it.score > 0 }
        if (savedStats.isEmpty()) {
            if (AppState.mode == GameMode.jalveTo
                || AppState.mode == GameMode.teldeRix
            ) {
                addStat(StatType.jalveToLTMMarket, 1, true)
            } else if (AppState.mode == GameMode.zenneTec) {
                addStat(StatType.zenneTecLTMMarket, 1, true)
            } else if (AppState.mode == GameMode.draftPuzzles) {
                addStat(StatType.draftPuzzlesLTMMarket, 1, true)
            }
        }
    }

    /**
     * A stat that was never written reads as 0.
     */
    fun getStat(statType: StatType): Int {
        return stats[statType.name]?.toInt() ?: 0
    }

    /**
     * Writes the whole map, so all changes made earlier with saveStats=false are saved together.
     */
    fun saveStats() {
        PrefsStore.put(stats.mapValues { it.value.toInt() }, StorageKey.myStats)
    }

    /**
     * Replaces the value outright, so it can lower a stat as well as raise it.
     */
    fun setStat(statType: StatType, int: Int, saveStats: Boolean) {
        stats[statType.name] = XorMaskedInt(int)
        if (saveStats) {
            saveStats()
        }
    }

    /**
     * Adds int to the current value, or to 0 if there is none. The default adds one and saves at
     * once. The sum is plain Int arithmetic and wraps past Int.MAX_VALUE.
     */
    fun addStat(statType: StatType, int: Int = 1, saveStats: Boolean = true) {
        stats[statType.name] = XorMaskedInt((stats[statType.name]?.toInt() ?: 0) + int)
        if (saveStats) {
            saveStats()
        }
    }


}
