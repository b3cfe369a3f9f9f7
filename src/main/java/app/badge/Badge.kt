/*
 * Describes one achievement badge: three tier thresholds fixed at construction, a stored tier read
 * from PrefsStore under the badge's own key, and three reward lists. computeProgress maps the
 * badge key to a live number taken from the stat tracker, the collections helper, the SBC helper,
 * PrefsStore or PlayerIndex, and returns 0 for keys it does not handle. level compares that number
 * against the thresholds and the stored tier to pick the tier to award next. isComplete reads only
 * the stored tier.
 */
package app.badge

import app.draft.AppServices
import app.autoclick.XorMaskedInt
import app.content.GaldeRex
import app.state.GameMode
import app.model.StorageKey
import app.cards.RewardItem2 as RewardItem
import app.backup2.StatTracker
import unnamed.PlayerIndex
import app.ui3.PrefsStore

import java.util.Locale

/**
 * JvmOverloads adds a Java constructor without tracker, which then defaults to null. The three
 * tier arguments are the progress thresholds that level and countForTier read back.
 */
class Badge @JvmOverloads constructor(
    val badgeId: StorageKey,
    val title: String?,
    val subtitle: String?,
    val iconUrl: String?,
    val imageUrl: String?,
    val sortKey: String?,
    tier1: Int,
    tier2: Int,
    tier3: Int,
    rewards: List<RewardItem?>?,
    pendingRewards: List<RewardItem?>?,
    claimedRewards: List<RewardItem?>?,
    val tracker: GameMode? = null
) {
    /**
     * Thresholds for tiers 1, 2 and 3. They are filled from the constructor arguments in init and
     * are only read through get() in this class.
     */
    val tier1Counter: XorMaskedInt = XorMaskedInt(0)
    val tier2Counter: XorMaskedInt = XorMaskedInt(0)
    val tier3Counter: XorMaskedInt = XorMaskedInt(0)
    /**
     * Tier already reached, as stored in PrefsStore. level uses it to hold back tiers 1 and 2 once
     * they are reached, and isComplete treats 3 or more as done.
     */
    val tierCounter: XorMaskedInt = XorMaskedInt(0)

    /**
     * These empty-list initializers run before init, which always overwrites them with the
     * constructor arguments, so each list can end up null.
     */
    var rewards: List<RewardItem?>? = listOf<RewardItem?>()
    var pendingRewards: List<RewardItem?>? = listOf<RewardItem?>()
    var claimedRewards: List<RewardItem?>? = listOf()

    init {
        tier1Counter.set(tier1)
        tier2Counter.set(tier2)
        tier3Counter.set(tier3)
        this.rewards = rewards
        this.pendingRewards = pendingRewards
        this.claimedRewards = claimedRewards
        // Read once here; nothing in this class reads it again.
        tierCounter.set(
            PrefsStore.getInt(
                6,
                badgeId
            )
        )
    }

    /**
     * True once the stored tier is 3 or higher, whatever the current progress.
     */
    val isComplete: Boolean
        get() = tierCounter.get() >= 3

    /**
     * Returns a raw number on the same scale as the tier thresholds: a stat count, a streak, a
     * rating, or an integer percent for the silver and bronze collections. Each handled key
     * returns straight away, except silver, which sets progress and falls through to the final
     * return.
     */
    fun computeProgress(): Int {
        AppServices.getBadgeHelper()

        var progress = 0

        when (this.badgeId) {
            StorageKey.specialBadgeFreePacks -> return AppServices.getStats()
                .getStat(StatTracker.StatType.freePacksOpened)


            StorageKey.specialBadgeSpecialCards -> {
                AppServices.getCollectionsHelper()
                return PlayerIndex.specialCardsCount()
            }

            // LabelStore.collectionProgress gets a number and a rarity label, and its result is
            // returned unchanged.
            StorageKey.specialBadgeCollectionRareGold -> return LabelStore.collectionProgress(
                854,
                "rare_gold"
            )

            StorageKey.specialBadgeCollectionIcons -> return LabelStore.collectionProgress(
                123,
                "icon"
            )

            // Progress is the combined collected share of silver and rare_silver as an integer
            // percent, computed only when both totals reach the listed minimums; otherwise it
            // stays 0. E.g. 3000 silver plus 1500 rare_silver collected against totals 6082 and
            // 3006 gives 450000 / 9088 = 49 after integer division.
            StorageKey.specialBadgeCollectionSilver -> {
                val silverTotal = AppServices.getCollectionsHelper().totalCounts["silver"]
                // A missing total counts as 0 here, so an absent key skips the percent instead of
                // throwing.
                if ((silverTotal ?: 0) >= 6082) {
                    val rareSilverTotal = AppServices.getCollectionsHelper().totalCounts["rare_silver"]
                    if ((rareSilverTotal ?: 0) >= 3006) {
                        // The !! lookups throw NullPointerException if collectedCounts or
                        // totalCounts has no entry for the key.
                        val collected: Int = AppServices.getCollectionsHelper().collectedCounts["silver"]!!
                        val collectedScaled =
                            (AppServices.getCollectionsHelper().collectedCounts["rare_silver"]!! + collected) * 100
                        val total: Int = AppServices.getCollectionsHelper().totalCounts["silver"]!!
                        progress = collectedScaled /
                            (AppServices.getCollectionsHelper().totalCounts["rare_silver"]!! + total)
                    }
                }
            }

            // Uses the same percent formula as silver, with its own minimums, but returns
            // directly. Failing either minimum falls through to the final return of 0.
            StorageKey.specialBadgeCollectionBronze -> {
                val bronzeTotal = AppServices.getCollectionsHelper().totalCounts["bronze"]
                if ((bronzeTotal ?: 0) >= 4477) {
                    val rareBronzeTotal = AppServices.getCollectionsHelper().totalCounts["rare_bronze"]
                    if ((rareBronzeTotal ?: 0) >= 2313) {
                        val collected: Int = AppServices.getCollectionsHelper().collectedCounts["bronze"]!!
                        val collectedScaled =
                            (AppServices.getCollectionsHelper().collectedCounts["rare_bronze"]!! + collected) * 100
                        val total: Int = AppServices.getCollectionsHelper().totalCounts["bronze"]!!
                        return collectedScaled /
                            (AppServices.getCollectionsHelper().totalCounts["rare_bronze"]!! + total)
                    }
                }
            }

            StorageKey.specialBadgeCollectionGold -> return LabelStore.collectionProgress(
                1545,
                "gold"
            )

            StorageKey.specialBadgeCollection100 -> {
                AppServices.getCollectionsHelper()
                return PlayerIndex.completionPercent()
            }

            StorageKey.specialBadgeBulkSeller -> return AppServices.getStats()
                .getStat(StatTracker.StatType.quickSell82Rated)

            StorageKey.specialBadgeDotd10InARow -> return AppServices.getStats()
                .getStat(StatTracker.StatType.draftDotdsInARow)

            // Draft121 and Draft124 return the same stat, so which of them advances depends only
            // on each badge's tier thresholds.
            StorageKey.specialBadgeDraft121 -> return AppServices.getStats()
                .getStat(StatTracker.StatType.draftHighestRated)

            StorageKey.specialBadgeDraft124 -> return AppServices.getStats()
                .getStat(StatTracker.StatType.draftHighestRated)

            StorageKey.specialBadgeDraftHybrid -> return AppServices.getStats()
                .getStat(StatTracker.StatType.draftHybrid)

            StorageKey.specialBadgeDraftOneClub -> return AppServices.getStats()
                .getStat(StatTracker.StatType.draftOneClub)

            // Counts cups that are not daily and have isChampion set. Every element is cast to
            // GaldeRex, so an element of any other type throws ClassCastException.
            StorageKey.specialBadgeGaldeRexChamp -> {
                val cups: Iterable<*> = AppServices.getDraftCupsHelper().cups
                val destination = ArrayList<Any?>()
                for (element in cups) {
                    val cup = element as GaldeRex
                    if (!cup.isDaily && cup.isChampion) {
                        destination.add(element)
                    }
                }
                return destination.size
            }

            StorageKey.specialBadgeGaldeRexInvincibles -> return AppServices.getStats()
                .getStat(StatTracker.StatType.draftCupsInvincibles)

            StorageKey.specialBadgeGaldeRexWinsInARow -> return AppServices.getStats()
                .getStat(StatTracker.StatType.draftCupsWinsInARow)

            StorageKey.specialBadgeGaldeRexPenalty -> return AppServices.getStats()
                .getStat(StatTracker.StatType.draftCupsPenaltyShootoutWins)

            StorageKey.specialBadgeGaldeRexDefenderGoals -> return AppServices.getStats()
                .getStat(StatTracker.StatType.draftCupsDefenderGoals)

            StorageKey.specialBadgeGaldeRexCleanSheets15 -> return AppServices.getStats()
                .getStat(StatTracker.StatType.draftCupsCleanSheets)

            StorageKey.specialBadgeZallaLin100K -> return AppServices.getStats()
                .getStat(StatTracker.StatType.zallaLinTotalPoints)

            // Sums the legend, three elite and gold1 counts, so this badge also counts every
            // finish that the elite and legend badges count.
            StorageKey.specialBadgeZallaLinGold -> return (((AppServices.getStats()
                .getStat(StatTracker.StatType.zallaLinLegend) + AppServices
                .getStats()
                .getStat(StatTracker.StatType.zallaLinElite1)) + AppServices
                .getStats()
                .getStat(StatTracker.StatType.zallaLinElite2)) + AppServices
                .getStats()
                .getStat(StatTracker.StatType.zallaLinElite3)) + AppServices
                .getStats()
                .getStat(StatTracker.StatType.zallaLinGold1)

            StorageKey.specialBadgeZallaLinElite -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.zallaLinLegend) + AppServices
                .getStats()
                .getStat(StatTracker.StatType.zallaLinElite1)

            StorageKey.specialBadgeZallaLinLegend -> return AppServices.getStats()
                .getStat(StatTracker.StatType.zallaLinLegend)

            // SquadBuilder125 and SquadBuilder128 share this stat in the same way as the two
            // draft-rating badges.
            StorageKey.specialBadgeSquadBuilder125 -> return AppServices.getStats()
                .getStat(StatTracker.StatType.squadBuilderHighestRated)


            StorageKey.specialBadgeSquadBuilder128 -> return AppServices.getStats()
                .getStat(StatTracker.StatType.squadBuilderHighestRated)

            StorageKey.specialBadgeSBCLive40 -> return AppServices
                .getSbcHelper().completedSbcIds.size

            // This key, the full-bingo key and the 100-chem puzzle key below read PrefsStore
            // rather than the stat tracker.
            StorageKey.specialBadgeLoginRewards -> return PrefsStore.getInt(
                6,
                StorageKey.dailyLoginInARow
            )

            StorageKey.specialBadgeFatalMyClubWinsInARow -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.fatalMyClubWinsInARow)

            StorageKey.specialBadgeFatalMyClubInvincibles -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.fatalMyClubInvincibles)

            StorageKey.specialBadgeFatalMyClubSeasons4 -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.fatalMyClubSeasonsCompleted)

            StorageKey.specialBadgeFatalDraftWinsInARow -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.fatalDraftWinsInARow)

            StorageKey.specialBadgeFatalDraftSeasons4 -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.fatalDraftSeasonsCompleted)

            StorageKey.specialBadgeJalveToStreak -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.jalveToBestStreak)

            StorageKey.specialBadgeJalveToLTMCards -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.jalveToLTMCards)

            StorageKey.specialBadgeJalveToLTMMarket -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.jalveToLTMMarket)

            StorageKey.specialBadgeZenneTecLTMCards -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.zenneTecLTMCards)

            StorageKey.specialBadgeZenneTecLTMMarket -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.zenneTecLTMMarket)

            StorageKey.specialBadgeZenneTecElite1 -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.zenneTecRanksElite)

            StorageKey.specialBadgeZenneTecLegend -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.zenneTecRanksLegend)

            StorageKey.specialBadgeZenneTecFullBingo -> return PrefsStore.getInt(
                6,
                StorageKey.zenneTecFullBingos
            )

            StorageKey.specialBadgeTeldeRixWinsInARow -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.teldeRixWinsInARow)

            StorageKey.specialBadgeTeldeRixSeasons3 -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.teldeRixSeasonsCompleted)

            StorageKey.specialBadgeDraftPuzzlesChem100 -> return PrefsStore.getInt(
                6,
                StorageKey.draftPuzzles100ChemPuzzles
            )

            StorageKey.specialBadgeDraftPuzzlesLTMCards -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.draftPuzzlesLTMCards)

            StorageKey.specialBadgeDraftPuzzlesLTMMarket -> return AppServices
                .getStats()
                .getStat(StatTracker.StatType.draftPuzzlesLTMMarket)

            else -> {}

        }
        // Any key not listed reaches this line with 0, as does silver when its minimums fail.
        return progress
    }

    /**
     * Tier to award next, or null. Tier 3 is returned whenever progress reaches its threshold,
     * regardless of the stored tier. Tiers 2 and 1 are returned only if the stored tier is still
     * below them. E.g. with thresholds 10, 20 and 30 and stored tier 1, progress 25 gives 2, while
     * progress 15 gives null because tier 1 is already stored.
     */
    val level: Int?
        get() {
            // Calls computeProgress on every read, so each access queries the helpers again.
            val progress: Int = this.computeProgress()
            if (progress >= this.tier3Counter.get()) {
                return 3
            }
            if (progress >= this.tier2Counter.get() && this.tierCounter.get() < 2) {
                return 2
            }
            if (progress >= this.tier1Counter.get() && this.tierCounter.get() < 1) {
                return 1
            }
            return null
        }

    /**
     * Threshold for tier i. Values 1 and 2 map to their own counters, and any other value, such as
     * 0 or 3, returns the tier 3 threshold.
     */
    fun countForTier(i: Int): Int {
        return if (i != 1) {
            if (i != 2) this.tier3Counter.get() else this.tier2Counter.get()
        } else this.tier1Counter.get()
    }

    /**
     * Lowercased name of the badgeId enum constant. Locale.ROOT keeps the result the same on
     * devices whose locale changes letter casing, such as Turkish.
     */
    val key: String
        get() {
            val title: String = this.badgeId.name.lowercase(Locale.ROOT)
            return title
        }
}
