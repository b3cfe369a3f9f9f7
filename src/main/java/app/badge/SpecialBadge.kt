package app.badge

import app.backup2.StatTracker.StatType as StatKey
import app.cards.RewardItem2
import app.draft.AppServices
import app.market.ObfuscatedInt
import app.state.GameMode
import app.state.StorageKey
import app.state.StorageKey.*
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import java.util.Locale
import unnamed.PlayerIndex

class SpecialBadge(
    val badgeId: StorageKey,
    val titleKey: String,
    val descriptionKey: String,
    val iconKey: String,
    val categoryKey: String,
    val groupKey: String,
    tier1: Int,
    tier2: Int,
    tier3: Int,
    var items: List<RewardItem2>,
    var extraItems: List<RewardItem2>,
    var pendingItems: List<RewardItem2>,
    val gameMode: GameMode? = null
) {
    /**
     * Each tier counter starts at 0 and is overwritten in init with the matching constructor
     * threshold.
     */
    val tier1Counter = ObfuscatedInt(0)
    val tier2Counter = ObfuscatedInt(0)
    val tier3Counter = ObfuscatedInt(0)
    /**
     * Compared against 1, 2 and 3 by getEarnedTier and isComplete, so its value acts as a tier
     * level rather than a raw count.
     */
    val progressCounter = ObfuscatedInt(0)

    init {
        tier1Counter.value = tier1
        tier2Counter.value = tier2
        tier3Counter.value = tier3
        // Read once here under badgeId; nothing in this class writes it back to PreferenceStore.
        progressCounter.value = PreferenceStore.getInt(badgeId, null, 6)
    }

    /**
     * Only 1 and 2 are matched; any other value, including 0, 4 or a negative number, returns the
     * tier 3 threshold.
     */
    fun tierProgress(tier: Int): Int = when (tier) {
        1 -> tier1Counter.value
        2 -> tier2Counter.value
        else -> tier3Counter.value
    }

    /**
     * Locale.ROOT keeps the lowercasing independent of the device locale.
     */
    fun getKey(): String = badgeId.name.lowercase(Locale.ROOT)
    fun storageKey(): StorageKey = badgeId

    /**
     * Tries the density-specific drawable lookup first and falls back to the plain drawable id
     * when that returns null.
     */
    fun getGoal(): Int = ResourceUtils.findDensityDrawableId(getKey()) ?: ResourceUtils.getDrawableId(getKey())

    // Highest tier reached by the current progress; tiers 1 and 2 only count while progressCounter is below them.
    fun getEarnedTier(): Int? {
        // Recomputed on every call, so each call queries the services again.
        val progress = getProgress()
        return when {
            // Tier 3 is not gated, so it is returned even when progressCounter is already 3. With
            // thresholds 10/50/100 and progress 60: progressCounter 1 gives 2, but progressCounter
            // 2 skips tier 2 and then fails the tier 1 gate, giving null.
            progress >= tier3Counter.value -> 3
            progress >= tier2Counter.value && (progressCounter.value < 2) -> 2
            progress >= tier1Counter.value && (progressCounter.value < 1) -> 1
            else -> null
        }
    }

    fun getProgress(): Int {
        // Must run before any AppServices member is touched below.
        AppServices.ensureInitialized()
        return when(badgeId) {
            specialBadgeFreePacks -> AppServices.stats.getStat(StatKey.freePacksOpened)
            specialBadgeSpecialCards -> AppServices.playerIndex.countMissingNames()
            // Collection badges like this one report a percentage from SpecialBadgeCatalog rather
            // than a raw count.
            specialBadgeCollectionRareGold -> SpecialBadgeCatalog.getProgressPercent(854, "rare_gold")
            specialBadgeCollectionIcons -> SpecialBadgeCatalog.getProgressPercent(123, "icon")
            specialBadgeCollectionSilver -> {
                val rareSilver = AppServices.playerIndex.getNameCounts()["rare_silver"] ?: 0
                // Below this rare_silver name count, progress stays 0; otherwise it is owned
                // silver plus rare_silver times 100 over all of them, truncated by integer
                // division, e.g. 3000 owned of 6000 gives 50.
                if (rareSilver >= 3006) {
                    (((AppServices.playerIndex.getOwnedNameCounts()["silver"] ?: 0) + AppServices.playerIndex.getOwnedNameCounts()["rare_silver"]!!) * 100) / ((AppServices.playerIndex.getNameCounts()["silver"] ?: 0) + AppServices.playerIndex.getNameCounts()["rare_silver"]!!)
                } else 0
            }
            specialBadgeCollectionBronze -> {
                val rareBronze = AppServices.playerIndex.getNameCounts()["rare_bronze"] ?: 0
                // Same formula as the silver branch, using bronze and rare_bronze with its own
                // minimum rare_bronze count.
                if (rareBronze >= 2313) {
                    (((AppServices.playerIndex.getOwnedNameCounts()["bronze"] ?: 0) + AppServices.playerIndex.getOwnedNameCounts()["rare_bronze"]!!) * 100) / ((AppServices.playerIndex.getNameCounts()["bronze"] ?: 0) + AppServices.playerIndex.getNameCounts()["rare_bronze"]!!)
                } else 0
            }
            specialBadgeCollectionGold -> SpecialBadgeCatalog.getProgressPercent(1545, "gold")
            specialBadgeCollection100 -> {
                AppServices.playerIndex
                // Completion comes from PlayerIndex itself; the line above evaluates the instance
                // without using it.
                PlayerIndex.completionPercent()
            }
            specialBadgeBulkSeller -> AppServices.stats.getStat(StatKey.quickSell82Rated)
            specialBadgeDotd10InARow -> AppServices.stats.getStat(StatKey.draftDotdsInARow)
            // Both badges read one stat and can differ only in the tier thresholds they are built
            // with.
            specialBadgeDraft121, specialBadgeDraft124 -> AppServices.stats.getStat(StatKey.draftHighestRated)
            specialBadgeDraftHybrid -> AppServices.stats.getStat(StatKey.draftHybrid)
            specialBadgeDraftOneClub -> AppServices.stats.getStat(StatKey.draftOneClub)
            // Counts only cups that are not daily and where isChampion is set.
            specialBadgeGaldeRexChamp -> { AppServices.getDraftCupsHelper().cups.filter { !it.isDaily && it.isChampion }.size }
            specialBadgeGaldeRexInvincibles -> AppServices.stats.getStat(StatKey.draftCupsInvincibles)
            specialBadgeGaldeRexWinsInARow -> AppServices.stats.getStat(StatKey.draftCupsWinsInARow)
            specialBadgeGaldeRexPenalty -> AppServices.stats.getStat(StatKey.draftCupsPenaltyShootoutWins)
            specialBadgeGaldeRexDefenderGoals -> AppServices.stats.getStat(StatKey.draftCupsDefenderGoals)
            specialBadgeGaldeRexCleanSheets15 -> AppServices.stats.getStat(StatKey.draftCupsCleanSheets)
            specialBadgeZallaLin100K -> AppServices.stats.getStat(StatKey.zallaLinTotalPoints)
            // Sums the legend, elite and gold1 stats, so a finish at a higher rank also counts
            // toward this lower-rank badge; the elite badge below sums legend and elite1 the same
            // way.
            specialBadgeZallaLinGold -> { AppServices.stats.getStat(StatKey.zallaLinLegend) + AppServices.stats.getStat(StatKey.zallaLinElite1) + AppServices.stats.getStat(StatKey.zallaLinElite2) + AppServices.stats.getStat(StatKey.zallaLinElite3) + AppServices.stats.getStat(StatKey.zallaLinGold1) }
            specialBadgeZallaLinElite -> { AppServices.stats.getStat(StatKey.zallaLinLegend) + AppServices.stats.getStat(StatKey.zallaLinElite1) }
            specialBadgeZallaLinLegend -> AppServices.stats.getStat(StatKey.zallaLinLegend)
            // Shared stat, as with the two draft badges above.
            specialBadgeSquadBuilder125, specialBadgeSquadBuilder128 -> AppServices.stats.getStat(StatKey.squadBuilderHighestRated)
            // Progress is the number of completed SBC ids.
            specialBadgeSBCLive40 -> AppServices.sbcHelper.completedSbcIds.size
            // A few badges read their count straight from PreferenceStore instead of the stats
            // tracker.
            specialBadgeLoginRewards -> PreferenceStore.getInt(StorageKey.dailyLoginInARow, null, 6)
            specialBadgeFatalMyClubWinsInARow -> AppServices.stats.getStat(StatKey.fatalMyClubWinsInARow)
            specialBadgeFatalMyClubInvincibles -> AppServices.stats.getStat(StatKey.fatalMyClubInvincibles)
            specialBadgeFatalMyClubSeasons4 -> AppServices.stats.getStat(StatKey.fatalMyClubSeasonsCompleted)
            specialBadgeFatalDraftWinsInARow -> AppServices.stats.getStat(StatKey.fatalDraftWinsInARow)
            specialBadgeFatalDraftSeasons4 -> AppServices.stats.getStat(StatKey.fatalDraftSeasonsCompleted)
            specialBadgeJalveToStreak -> AppServices.stats.getStat(StatKey.jalveToBestStreak)
            specialBadgeJalveToLTMCards -> AppServices.stats.getStat(StatKey.jalveToLTMCards)
            specialBadgeJalveToLTMMarket -> AppServices.stats.getStat(StatKey.jalveToLTMMarket)
            specialBadgeZenneTecLTMCards -> AppServices.stats.getStat(StatKey.zenneTecLTMCards)
            specialBadgeZenneTecLTMMarket -> AppServices.stats.getStat(StatKey.zenneTecLTMMarket)
            specialBadgeZenneTecElite1 -> AppServices.stats.getStat(StatKey.zenneTecRanksElite)
            specialBadgeZenneTecLegend -> AppServices.stats.getStat(StatKey.zenneTecRanksLegend)
            specialBadgeZenneTecFullBingo -> PreferenceStore.getInt(StorageKey.zenneTecFullBingos, null, 6)
            specialBadgeTeldeRixWinsInARow -> AppServices.stats.getStat(StatKey.teldeRixWinsInARow)
            specialBadgeTeldeRixSeasons3 -> AppServices.stats.getStat(StatKey.teldeRixSeasonsCompleted)
            specialBadgeDraftPuzzlesChem100 -> PreferenceStore.getInt(StorageKey.draftPuzzles100ChemPuzzles, null, 6)
            specialBadgeDraftPuzzlesLTMCards -> AppServices.stats.getStat(StatKey.draftPuzzlesLTMCards)
            specialBadgeDraftPuzzlesLTMMarket -> AppServices.stats.getStat(StatKey.draftPuzzlesLTMMarket)
            specialBadgeZalbeDorLTMCards -> AppServices.stats.getStat(StatKey.zalbeDorLTMCards)
            specialBadgeZalbeDorLTMMarket -> AppServices.stats.getStat(StatKey.zalbeDorLTMMarket)
            specialBadgeZalbeDorElite1 -> AppServices.stats.getStat(StatKey.zalbeDorRanksElite)
            specialBadgeZalbeDorLegend -> AppServices.stats.getStat(StatKey.zalbeDorRanksLegend)
            specialBadgeZalbeDor7K -> AppServices.stats.getStat(StatKey.zalbeDorGamesWith7KPoints)
            specialBadgeZalbeDor10K -> AppServices.stats.getStat(StatKey.zalbeDorGamesWith10KPoints)
            specialBadgeDraftLeagues30Titles -> AppServices.stats.getStat(StatKey.draftLeaguesWon)
            specialBadgeDraftLeagues500Wins -> AppServices.stats.getStat(StatKey.draftLeaguesWins)
            specialBadgeDraftLeagues2000Goals -> AppServices.stats.getStat(StatKey.draftLeaguesGoalsScored)
            specialBadgeDraftLeagues200CleanSheets -> AppServices.stats.getStat(StatKey.draftLeaguesCleanSheets)
            // Any badge not listed falls to the else branch and reports 0, so getEarnedTier
            // returns null unless a threshold is 0 or less.
            specialBadgeDraftLeagues15WinStreak -> AppServices.stats.getStat(StatKey.draftLeaguesWinStreak)
            else -> 0
        }
    }

    /**
     * Depends only on the stored progressCounter, not on live progress from getProgress.
     */
    val isComplete: Boolean
        get() = progressCounter.value >= 3
}
