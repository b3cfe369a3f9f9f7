/*
 * Keeps per-user counters keyed by StatType name and loads them from preferences once, when the
 * tracker is built. Update methods read the draft, cup and market state held in AppServices,
 * change counters in memory, and then write the whole map back through saveStats. Several methods
 * pass shouldSave = false and save once at the end; updateCupStats never saves on its own. Four
 * draft ID fields guard each draft against being counted twice. StatType also maps each constant
 * to the title shown for it.
 */
package app.backup2

import app.draft.AppServices
import app.market.ObfuscatedInt
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.core.players.countDistinctLeagues
import app.typeref.TypeToken

class StatTracker {
    /**
     * Each of these four fields holds the draftId that last earned its stat, so updateDraftStats
     * adds each stat at most once per draft however often it runs. They live only in memory,
     * because saveStats writes only the stats map.
     */
    var oneClubDraftId = ""
    var hybridDraftId = ""
    var chemDraftId = ""
    var completedDraftId = ""
    
    // stats
    @JvmField
    var stats: HashMap<String, ObfuscatedInt> = (AppState.gson.fromJson<Any?>(
        PreferenceStore.getString(StorageKey.myStats, AppState.level),
        object : TypeToken<HashMap<String, Int>>() {}.type
    ) as? HashMap<String, Int> ?: HashMap())
        .mapValues { (_, v) -> ObfuscatedInt(v) }
        .let { HashMap(it) }

    /**
     * Constant names are the storage keys, so renaming a constant means a saved value under the
     * old name is no longer read. Several constants share a title such as "Games Played", so a
     * title alone does not tell which stat it belongs to.
     */
    enum class StatType {
        // draft stats
        draftCompleted, draft33Chem, draftHighestRated, draftDotdsInARow,
        draftOneClub, draftHybrid, draftHighestPoints,
        zallaLinTotalPoints, zallaLinGold1, zallaLinElite1, zallaLinElite2, zallaLinElite3, zallaLinLegend,
        // draft cups stats
        draftCupsDailyCompleted, draftCupsCompleted, draftCupsGamesPlayed, draftCupsWins, draftCupsDraws, draftCupsLosses, draftCupsWinPercent,
        draftCupsWinsInARow, draftCupsGoalsScored, draftCupsGoalsConceded, draftCupsCleanSheets,
        draftCupsDefenderGoals, draftCupsInvincibles, draftCupsPenaltyShootoutWins,
        draftCupsGoalChanceAttempts, draftCupsGoalChanceSuccessful, draftCupsGoalChanceConversionRate,
        draftCupsSaveChanceAttempts, draftCupsSaveChanceSuccessful, draftCupsSaveChanceConversionRate,
        // draft leagues stats
        draftLeaguesWon, draftLeaguesGamesPlayed, draftLeaguesWins, draftLeaguesDraws, draftLeaguesLosses,
        draftLeaguesWinPercent, draftLeaguesGoalsScored, draftLeaguesGoalsConceded,
        draftLeaguesCleanSheets, draftLeaguesWinStreak,

        // pack stats
        otherPacksOpened, playerPicksOpened, tokensUsed, freePacksOpened, bestFreePack,

        // fatal stats
        fatalMyClubGamesPlayed, fatalMyClubWins, fatalMyClubDraws, fatalMyClubLosses, fatalMyClubWinPercent, fatalMyClubDuelsWon,
        fatalMyClubDuelsLost, fatalMyClubDuelsWonAttack, fatalMyClubDuelsWonControl, fatalMyClubDuelsWonDefense,
        fatalMyClubWinsInARow, fatalMyClubInvincibles, fatalMyClubSeasonsCompleted,

        teldeRixGamesPlayed, teldeRixWins, teldeRixDraws, teldeRixLosses, teldeRixWinPercent,
        teldeRixGoalsScored, teldeRixGoalsConceded, teldeRixCleanSheets, teldeRixWinsInARow, teldeRixSeasonsCompleted,

        fatalDraftGamesPlayed, fatalDraftWins, fatalDraftDraws, fatalDraftLosses, fatalDraftWinPercent, fatalDraftDuelsWon,
        fatalDraftDuelsLost, fatalDraftDuelsWonAttack, fatalDraftDuelsWonControl, fatalDraftDuelsWonDefense,
        fatalDraftWinsInARow, fatalDraftSeasonsCompleted,

        // higher lower stats
        jalveToTotalLTMPoints, jalveToGamesPlayed, jalveToBestStreak, jalveToTotalStreak, jalveToCorrectGuesses,
        jalveToWrongGuesses, jalveToAverageStreak, jalveToLTMCards, jalveToLTMMarket,

        // trading stats
        tradingTradesCompleted, tradingPlayersBought, tradingPlayersSold,

        // code stats
        codesRedeemed,

        // quick sell stats
        quickSell82Rated, quickSellCards,
        // squad builder stats
        squadBuilderHighestRated,

        // pack duos stats
        zenneTecRanksElite, zenneTecRanksLegend, zenneTecLTMCards, zenneTecLTMMarket, zenneTecBestTotal,
        zenneTecAverageTotal, zenneTecPersonalBest, zenneTecPersonalAverageWithAI, zenneTecTotalGamesPlayed, zenneTecGamesPlayedWithAI,
        zenneTecTotalScore, zenneTecTotalPersonalScoreWithAI,

        // draft puzzle stats
        draftPuzzlesLTMCards, draftPuzzlesLTMMarket,
        // draft duo stats
        zalbeDorRanksElite, zalbeDorRanksLegend, zalbeDorLTMCards, zalbeDorLTMMarket, zalbeDorBestTotal,
        zalbeDorAverageTotal, zalbeDorPersonalBest, zalbeDorPersonalAverageWithAI, zalbeDorTotalGamesPlayed, zalbeDorGamesPlayedWithAI,
        zalbeDorTotalScore, zalbeDorTotalPersonalScoreWithAI, zalbeDorGamesWith7KPoints, zalbeDorGamesWith10KPoints;

        // Stat title function
        fun getTitle(): String {
            // Constants not listed here get an empty title. Examples are zenneTecTotalScore,
            // zenneTecGamesPlayedWithAI and zalbeDorGamesWith7KPoints.
            return when (this) {
                // draft stats
                StatType.draftCompleted -> "Drafts Completed"
                StatType.draft33Chem -> "33-Chem Drafts"
                StatType.draftHighestRated -> "Highest 33-Chem Draft"
                StatType.draftDotdsInARow -> "DOTDs In A Row"
                StatType.draftOneClub -> "One-Club Drafts"
                StatType.draftHybrid -> "Hybrid Drafts"
                StatType.draftHighestPoints -> "Highest Draft Points"
                StatType.zallaLinTotalPoints -> "Total Draft Ranks Points"
                StatType.zallaLinGold1 -> "Gold 1 Finishes"
                StatType.zallaLinElite1 -> "Elite 1 Finishes"
                StatType.zallaLinElite2 -> "Elite 2 Finishes"
                StatType.zallaLinElite3 -> "Elite 3 Finishes"
                StatType.zallaLinLegend -> "Legend Finishes"
                // draft cups stats
                StatType.draftCupsDailyCompleted -> "Daily Draft Cups Completed"
                StatType.draftCupsCompleted -> "Draft Cups Completed"
                StatType.draftCupsGamesPlayed -> "Games Played"
                StatType.draftCupsWins -> "Match Wins"
                StatType.draftCupsDraws -> "Match Draws"
                StatType.draftCupsLosses -> "Match Losses"
                StatType.draftCupsWinPercent -> "Match Win %"
                StatType.draftCupsWinsInARow -> "Wins In A Row"
                StatType.draftCupsGoalsScored -> "Goals Scored"
                StatType.draftCupsGoalsConceded -> "Goals Conceded"
                StatType.draftCupsCleanSheets -> "Clean Sheets"
                StatType.draftCupsDefenderGoals -> "Defender Goals"
                StatType.draftCupsInvincibles -> "Invincibles"
                StatType.draftCupsPenaltyShootoutWins -> "Penalty Shootout Wins"
                StatType.draftCupsGoalChanceAttempts -> "Goal Chance Attempts"
                StatType.draftCupsGoalChanceSuccessful -> "Goal Chance Successful"
                StatType.draftCupsGoalChanceConversionRate -> "Goal Chance Success"
                StatType.draftCupsSaveChanceAttempts -> "Save Chance Attempts"
                StatType.draftCupsSaveChanceSuccessful -> "Save Chance Successful"
                StatType.draftCupsSaveChanceConversionRate -> "Save Chance Success"
                // draft leagues stats
                StatType.draftLeaguesWon -> "Leagues Won"
                StatType.draftLeaguesGamesPlayed -> "Games Played"
                StatType.draftLeaguesWins -> "Match Wins"
                StatType.draftLeaguesDraws -> "Match Draws"
                StatType.draftLeaguesLosses -> "Match Losses"
                StatType.draftLeaguesWinPercent -> "Match Win %"
                StatType.draftLeaguesGoalsScored -> "Goals Scored"
                StatType.draftLeaguesGoalsConceded -> "Goals Conceded"
                StatType.draftLeaguesCleanSheets -> "Clean Sheets"
                StatType.draftLeaguesWinStreak -> "Wins In A Row"

                // pack stats
                StatType.otherPacksOpened -> "Other Packs Opened"
                StatType.playerPicksOpened -> "Player Picks Opened"
                StatType.tokensUsed -> "Tokens Used"
                StatType.freePacksOpened -> "Free Packs Opened"
                StatType.bestFreePack -> "Best Free Pack"

                // fatal stats
                StatType.fatalMyClubGamesPlayed -> "Games Played"
                StatType.fatalMyClubWins -> "Wins"
                StatType.fatalMyClubDraws -> "Draws"
                StatType.fatalMyClubLosses -> "Losses"
                StatType.fatalMyClubWinPercent -> "Win %"
                StatType.fatalMyClubDuelsWon -> "Duels Won"
                StatType.fatalMyClubDuelsLost -> "Duels Lost"
                StatType.fatalMyClubDuelsWonAttack -> "Attack Duels Won"
                StatType.fatalMyClubDuelsWonControl -> "Control Duels Won"
                StatType.fatalMyClubDuelsWonDefense -> "Defense Duels Won"
                StatType.fatalMyClubWinsInARow -> "Wins In A Row"
                StatType.fatalMyClubInvincibles -> "Invincibles"
                StatType.fatalMyClubSeasonsCompleted -> "Seasons Completed"

                StatType.teldeRixGamesPlayed -> "Games Played"
                StatType.teldeRixWins -> "Wins"
                StatType.teldeRixDraws -> "Draws"
                StatType.teldeRixLosses -> "Losses"
                StatType.teldeRixWinPercent -> "Win %"
                StatType.teldeRixGoalsScored -> "Goals Scored"
                StatType.teldeRixGoalsConceded -> "Goals Conceded"
                StatType.teldeRixCleanSheets -> "Clean Sheets"
                StatType.teldeRixWinsInARow -> "Wins In A Row"
                StatType.teldeRixSeasonsCompleted -> "Seasons Completed"

                StatType.fatalDraftGamesPlayed -> "Games Played"
                StatType.fatalDraftWins -> "Wins"
                StatType.fatalDraftDraws -> "Draws"
                StatType.fatalDraftLosses -> "Losses"
                StatType.fatalDraftWinPercent -> "Win %"
                StatType.fatalDraftDuelsWon -> "Duels Won"
                StatType.fatalDraftDuelsLost -> "Duels Lost"
                StatType.fatalDraftDuelsWonAttack -> "Attack Duels Won"
                StatType.fatalDraftDuelsWonControl -> "Control Duels Won"
                StatType.fatalDraftDuelsWonDefense -> "Defense Duels Won"
                StatType.fatalDraftWinsInARow -> "Wins In A Row"
                StatType.fatalDraftSeasonsCompleted -> "Seasons Completed"

                // higher lower stats
                StatType.jalveToTotalLTMPoints -> "Total LTM Points Gained"
                StatType.jalveToGamesPlayed -> "Games Played"
                StatType.jalveToBestStreak -> "Best Streak"
                StatType.jalveToTotalStreak -> "Total Streak"
                StatType.jalveToCorrectGuesses -> "Correct Guesses"
                StatType.jalveToWrongGuesses -> "Wrong Guesses"
                StatType.jalveToAverageStreak -> "Average Streak"
                StatType.jalveToLTMCards -> "LTM Cards"
                StatType.jalveToLTMMarket -> "LTM Market"

                // trading stats
                StatType.tradingTradesCompleted -> "Trades Completed"
                StatType.tradingPlayersBought -> "Players Bought"
                StatType.tradingPlayersSold -> "Players Sold"
                // code stats
                StatType.codesRedeemed -> "Codes Redeemed"
                // quick sell stats
                StatType.quickSell82Rated -> "82-Rated Card Quick Sold"
                StatType.quickSellCards -> "Cards Quick Sold"
                // squad builder stats
                StatType.squadBuilderHighestRated -> "Highest Rated Squad"
                // pack duos stats
                StatType.zenneTecRanksElite -> "Pack Duos Ranks Elite"
                StatType.zenneTecRanksLegend -> "Pack Duos Ranks Legend"
                StatType.zenneTecLTMCards -> "Pack Duos LTM Cards"
                StatType.zenneTecLTMMarket -> "Pack Duos LTM Market"
                StatType.zenneTecBestTotal -> "Pack Duos Best Total"
                StatType.zenneTecAverageTotal -> "Pack Duos Average Total"
                StatType.zenneTecPersonalBest -> "Pack Duos Personal Best"
                StatType.zenneTecPersonalAverageWithAI -> "Pack Duos Personal Average With AI"
                StatType.zenneTecTotalGamesPlayed -> "Pack Duos Games Played"
                
                // draft puzzle stats
                StatType.draftPuzzlesLTMCards -> "Draft Puzzles LTM Cards"
                StatType.draftPuzzlesLTMMarket -> "Draft Puzzles LTM Market"
                // draft duo stats
                StatType.zalbeDorRanksElite -> "Draft Duos Ranks Elite"
                StatType.zalbeDorRanksLegend -> "Draft Duos Ranks Legend"
                StatType.zalbeDorLTMCards -> "Draft Duos LTM Cards"
                StatType.zalbeDorLTMMarket -> "Draft Duos LTM Market"
                StatType.zalbeDorBestTotal -> "Draft Duos Best Total"
                StatType.zalbeDorAverageTotal -> "Draft Duos Average Total"
                StatType.zalbeDorPersonalBest -> "Draft Duos Personal Best"
                StatType.zalbeDorPersonalAverageWithAI -> "Draft Duos Personal Average With AI"
                StatType.zalbeDorTotalGamesPlayed -> "Draft Duos Games Played"
                else -> ""
            }
        }
    }

    /**
     * Replaces the map reference without saving. getStat and the counters getter read the new map
     * from then on, and a later saveStats writes it.
     */
    fun setStats(_stats: HashMap<String, ObfuscatedInt>) {
        this.stats = _stats
    }

    /** The stats map and setStats under the names the backup uses. */
    val counters: HashMap<String, ObfuscatedInt> get() = stats
    fun replaceAll(values: HashMap<String, ObfuscatedInt>) = setStats(values)

    /**
     * A stat that was never stored reads as 0, so callers need not seed the map.
     */
    fun getStat(statType: StatType): Int {
        return stats[statType.name]?.value ?: 0
    }

    /**
     * Overwrites the stored value. Pass false to batch several changes into one later saveStats.
     */
    fun setStat(statType: StatType, value: Int, shouldSave: Boolean) {
        stats[statType.name] = ObfuscatedInt(value)
        if (shouldSave) {
            saveStats()
        }
    }

    /**
     * A missing entry counts as 0. For example, an absent stat with the default amount becomes 1,
     * and a stored 4 plus amount 2 becomes 6. A negative amount lowers the value.
     */
    fun addToStat(statType: StatType, amount: Int = 1, shouldSave: Boolean = true) {
        stats[statType.name] = ObfuscatedInt((stats[statType.name]?.value ?: 0) + amount)
        if (shouldSave) {
            saveStats()
        }
    }

    // The names other callers use for addToStat.
    fun increment(statType: StatType, amount: Int = 1, shouldSave: Boolean = true) = addToStat(statType, amount, shouldSave)

    fun addStat(statType: StatType, amount: Int = 1, shouldSave: Boolean = true) = addToStat(statType, amount, shouldSave)

    fun incrementStat(statType: StatType, amount: Int = 1, shouldSave: Boolean = true) = addToStat(statType, amount, shouldSave)

    /**
     * Records stats for the current draft in AppServices.draftFragment. Each change is made with
     * saving off, so there is at most one write at the end. Badge selection runs on every call.
     */
    fun updateDraftStats() {
        var needsSave = false
        // The chemistry, one-club and hybrid stats count only when the squad's chemistryValue
        // reaches AppState.getLimit(). The highest-rated and completed stats below do not depend
        // on it.
        if (AppServices.draftFragment.squad().chemistryValue >= AppState.getLimit()) {
            if (AppServices.draftFragment.draftId != chemDraftId) {
                chemDraftId = AppServices.draftFragment.draftId
                addToStat(StatType.draft33Chem, shouldSave = false)
                needsSave = true
            }
            // Counts players per clubId. For example, clubs A, A, A, A, A, B, C give A a count of
            // 5, which qualifies as one-club. With no players, maxByOrNull gives null, which
            // counts as 0 and does not qualify.
            val clubDict = AppServices.draftFragment.players().map { it.clubId }.groupingBy { it }.eachCount()
            val mostCommonClub = clubDict.entries.maxByOrNull { it.value }
            if ((mostCommonClub?.value ?: 0) >= 5 && AppServices.draftFragment.draftId != oneClubDraftId) {
                oneClubDraftId = AppServices.draftFragment.draftId
                addToStat(StatType.draftOneClub, shouldSave = false)
                needsSave = true
            }
            // A draft qualifies as hybrid when countDistinctLeagues returns 5 or more. It can
            // count as both one-club and hybrid.
            if (AppServices.draftFragment.players().countDistinctLeagues() >= 5 && AppServices.draftFragment.draftId != hybridDraftId) {
                hybridDraftId = AppServices.draftFragment.draftId
                addToStat(StatType.draftHybrid, shouldSave = false)
                needsSave = true
            }
        }
        // regardless of chem
        if (AppServices.draftFragment.squad().total >= getStat(StatType.draftHighestRated)) {
            // The check is >=, so a total equal to the stored best rewrites the same value and
            // still triggers a save. A total of 150 against a stored 150 saves again.
            setStat(StatType.draftHighestRated, (AppServices.draftFragment.squad().total), false)
            needsSave = true
        }
        // This is counted once per draftId, whatever the squad's chemistry or total.
        if (AppServices.draftFragment.draftId != completedDraftId) {
            completedDraftId = AppServices.draftFragment.draftId
            addToStat(StatType.draftCompleted, shouldSave = false)
            needsSave = true
        }
        // needsSave is set by every branch that changed a stat, so one write covers all of them.
        if (needsSave) {
            saveStats()
        }
        // Runs even when nothing changed, with the same four badge keys each time.
        AppServices.specialBadgesHelper.selectBadges(StorageKey.specialBadgeDraftOneClub, StorageKey.specialBadgeDraftHybrid, StorageKey.specialBadgeDraft121, StorageKey.specialBadgeDraft124)
    }

    /**
     * Does nothing until isCupOver is true. Both updates are made with saving off, so they persist
     * only when a later save runs.
     */
    fun updateCupStats() {
        if (AppServices.galdeRex.isCupOver()) {
            // The value is 3 minus the user's losses in the cup. For example, 1 loss gives 2.
            val losses = 3 - AppServices.galdeRex.userTeam.losses
            // Only non-daily cups update this stat, and it is only ever raised to the largest
            // value seen.
            if (!AppServices.galdeRex.isDaily && losses > getStat(StatType.draftCupsInvincibles)) {
                // This recomputes the same value held in losses. For example, 0 losses stores 3
                // when the stored value is 2 or less.
                setStat(StatType.draftCupsInvincibles, 3 - AppServices.galdeRex.userTeam.losses, false)
            }
            // Counted on every call once a daily cup is over, with no per-cup guard like the draft
            // IDs. Calling this twice for the same cup adds 2.
            if (AppServices.galdeRex.isDaily) {
                addToStat(StatType.draftCupsDailyCompleted, shouldSave = false)
            }
        }
    }

    /**
     * Same as saveStats, under the name the backup uses.
     */
    fun save() = saveStats()

    fun saveStats() {
        val jsonStats = stats.mapValues { (_, v) -> v.value }
        PreferenceStore.putDefault(jsonStats, StorageKey.myStats)
    }

    /**
     * Counts a market stat only when no current market item has a positive count. Every branch
     * here saves at once.
     */
    fun updateLtmMarket() {
        // Items with a count of 0 or less are dropped. The stats below are recorded only when this
        // leaves nothing.
        val selectedMarketPlayers = AppServices.ltmHelper.currentMarketItems().filter { it.count > 0 }
        if (selectedMarketPlayers.isEmpty()) {
            // The jalveTo draft mode and the teldeRix game mode both go to the else branch.
            // Other modes count only for zenneTec, draftPuzzles and zalbeDor; the rest record
            // nothing.
            if (AppState.getCurrentDraftMode() != GameMode.jalveTo && AppState.mode != GameMode.teldeRix) {
                when (AppState.getCurrentDraftMode()) {
                    // Only these three draft modes have a market stat in this branch.
                    GameMode.zenneTec -> addToStat(StatType.zenneTecLTMMarket, 1, true)
                    GameMode.draftPuzzles -> addToStat(StatType.draftPuzzlesLTMMarket, 1, true)
                    GameMode.zalbeDor -> addToStat(StatType.zalbeDorLTMMarket, 1, true)
                    else -> {}
                }
            } else {
                // This also runs for the teldeRix game mode, whatever the draft mode, so such
                // games add to the jalveTo market stat.
                addToStat(StatType.jalveToLTMMarket, 1, true)
            }
        }
    }
}
