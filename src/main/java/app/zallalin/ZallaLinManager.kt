/*
 * Tracks a player's weekly ranked points and the tier ladder they are measured against, plus the
 * draft bonus tiers and fixed draft-points tables. At construction it reads the stored ranks,
 * points and bonuses for the current level, and it falls back to built-in defaults that it also
 * saves. It then starts a Firestore snapshot listener whose "ranks" array overwrites the tier
 * thresholds. addPoints raises the in-memory and stored weekly totals, sends the total to a
 * Realtime Database path when signed in, and recomputes currentRank. refreshRanks closes the week:
 * it pays the held rank's rewards, zeroes the points and swaps in the next week's ladder. Most
 * weekly behaviour runs only at the latest level and is suspended while next-week ranks are
 * stored.
 */
package app.zallalin

import android.util.Log
import app.backup2.ResetTimes
import app.backup2.StatTracker.StatType
import app.cards.CardQuery
import app.cards.RewardItem2
import app.cards.RewardUtils
import app.draft.AppServices
import app.draft.StartupActionCallback
import app.market.ObfuscatedInt
import app.models.RewardConfig
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import com.google.firebase.database.DatabaseReference
import app.typeref.TypeToken

/**
 * rankTiers, weeklyPoints and currentRank form one shared state: the tiers give the thresholds,
 * weeklyPoints is compared against them, and currentRank caches the result until updateCurrentRank
 * runs again.
 */
class ZallaLinManager {
    /** The remote update numbers of the draft ranks and the draft bonuses the config loading last read. */
    var ranksUpdateNumber = 0
    var bonusesUpdateNumber = 0
    /** A quick sim waits behind an interstitial (QuickSimConfig.autoContinue). */
    var pendingQuickSim = false
    private var leaderboardListener: com.google.firebase.firestore.ListenerRegistration? = null
    private var pendingUpdates = 0
    private var leaderboardListening = false
    private var awaitingServerRanks = false
    private var leaderboardSnapshot: com.google.firebase.firestore.DocumentSnapshot? = null
    /**
     * The value is cast to a DatabaseReference when addPoints submits a weekly total; being lazy,
     * it is built only on that first access.
     */
    private val functionsLazy = lazy(StartupActionCallback(13))
    /**
     * Held in descending threshold order, because updateCurrentRank takes the first tier whose
     * threshold the points reach. onLeaderboardSnapshot only writes into it when it has exactly
     * the ten entries the server array fills.
     */
    var rankTiers: List<Rank> = emptyList()
    var bonusTiers: List<RewardConfig> = emptyList()
    /**
     * The in-memory copy of the stored weekly total. addPoints and refreshRanks change it together
     * with StorageKey.zallaLinWeeklyPoints so the two stay equal.
     */
    private val weeklyPoints = ObfuscatedInt(0)
    /**
     * A blank Rank() until updateCurrentRank runs. It also stays blank when no tier threshold is
     * reached.
     */
    var currentRank = Rank()

    /**
     * Keyed by the numbers 80 to 96. The values rise with the key, from 5 at 80 to 900 at 96, and
     * no entry exists outside that span.
     */
    val rankThresholds = mapOf(
        96 to ObfuscatedInt(900),
        95 to ObfuscatedInt(810),
        94 to ObfuscatedInt(700),
        93 to ObfuscatedInt(590),
        92 to ObfuscatedInt(500),
        91 to ObfuscatedInt(430),
        90 to ObfuscatedInt(360),
        89 to ObfuscatedInt(290),
        88 to ObfuscatedInt(230),
        87 to ObfuscatedInt(160),
        86 to ObfuscatedInt(105),
        85 to ObfuscatedInt(70),
        84 to ObfuscatedInt(45),
        83 to ObfuscatedInt(25),
        82 to ObfuscatedInt(15),
        81 to ObfuscatedInt(10),
        80 to ObfuscatedInt(5)
    )

    /**
     * Exposed as chemistryMultipliers. Keys run from 13 to 33 and the multiplier falls with the
     * key, from 2.0 at 33 to 0.2 at 13, so a lookup outside that span yields null. No key maps to
     * exactly 1.0: 22 gives 1.1 and 21 gives 0.95.
     */
    val rankMultipliers =
        mapOf(33 to 2.0, 32 to 1.8, 31 to 1.75, 30 to 1.6, 29 to 1.55, 28 to 1.5, 27 to 1.4, 26 to 1.35, 25 to 1.3, 24 to 1.2, 23 to 1.15, 22 to 1.1, 21 to 0.95, 20 to 0.9, 19 to 0.85, 18 to 0.7, 17 to 0.6, 16 to 0.5, 15 to 0.4, 14 to 0.3, 13 to 0.2)

    /**
     * Exposed as leagueNationPoints. Each of the 11 groups holds 11 values, and group n is group 1
     * shifted up by 10·(n−1). For example, group 3 starts at 20, which is 0 plus 20. Within a list
     * the values step by 5, then by 10, 10 and 15 at the end.
     */
    val rankGroups = mapOf(
        1 to listOf(0, 5, 10, 15, 20, 25, 30, 35, 45, 55, 70),
        2 to listOf(10, 15, 20, 25, 30, 35, 40, 45, 55, 65, 80),
        3 to listOf(20, 25, 30, 35, 40, 45, 50, 55, 65, 75, 90),
        4 to listOf(30, 35, 40, 45, 50, 55, 60, 65, 75, 85, 100),
        5 to listOf(40, 45, 50, 55, 60, 65, 70, 75, 85, 95, 110),
        6 to listOf(50, 55, 60, 65, 70, 75, 80, 85, 95, 105, 120),
        7 to listOf(60, 65, 70, 75, 80, 85, 90, 95, 105, 115, 130),
        8 to listOf(70, 75, 80, 85, 90, 95, 100, 105, 115, 125, 140),
        9 to listOf(80, 85, 90, 95, 100, 105, 110, 115, 125, 135, 150),
        10 to listOf(90, 95, 100, 105, 110, 115, 120, 125, 135, 145, 160),
        11 to listOf(100, 105, 110, 115, 120, 125, 130, 135, 145, 155, 170)
    )

    /**
     * Reads the stored bonus index and falls back to the first tier when the index is past the
     * end; for example, index 5 with three tiers gives tier 0. It relies on bonusTiers holding at
     * least one entry, which loadBonuses sets up during init.
     */
    val currentBonus: RewardConfig
        get() = bonusTiers.getOrNull(PreferenceStore.getInt(StorageKey.draftCurrentBonusIndex, null, 6))
            ?: bonusTiers[0]
    /** The current bonus tier in the call form the draft screen's ranks bar reads. */
    @JvmName("currentBonusFn") fun getCurrentBonus(): RewardConfig = currentBonus

    /**
     * The order matters. The ranks are loaded before listenLeaderboard runs, because a snapshot
     * can arrive at once and onLeaderboardSnapshot indexes rankTiers[0].
     */
    init {
        // The week deadline is the current elapsed-seconds count plus the seconds left in the
        // week. For example, 1000 elapsed with 3600 remaining stores 4600. It is written through
        // putIfAbsent, not an unconditional put.
        PreferenceStore.putIfAbsent(
            AppState.getElapsedSeconds() + ResetTimes.secondsUntilWeekEnd(),
            StorageKey.zallaLinWeeklyExpireAt
        )
        // The ranks are read per level as JSON, parsed into a list of maps, and each map builds
        // one Rank. When parsing gives null, createDefaultRanks supplies the ten default tiers and
        // saves them.
        rankTiers = PreferenceStore.getString2(StorageKey.zallaLinWeeklyRanks, AppState.level)
            .let {
                val mapData =
                    AppState.gson.fromJson<List<Map<String, Any>>?>(it, WeeklyRanksToken().type)
                mapData?.map {
                    Rank(
                        it
                    )
                }
                    ?: createDefaultRanks()
            }
        // Restores the in-memory total from storage so that getWeeklyPoints matches what addPoints
        // last saved.
        weeklyPoints.value = PreferenceStore.getInt(StorageKey.zallaLinWeeklyPoints, null, 6)
        loadBonuses()
        listenLeaderboard()
    }

    /**
     * Returns 0 below the latest level, so rank lookup there never rises above the lowest
     * reachable tier through points.
     */
    fun getWeeklyPoints(): Int = if (AppState.isLatestLevel()) weeklyPoints.value else 0

    fun listenLeaderboard() {
        // The leaderboard is watched only at the default level, by at most one listener, and not
        // while next-week ranks are pending.
        if (hasNextWeeklyRanks() || leaderboardListening || !AppState.isLatestLevel()) return
        // Removes any earlier registration before adding a new one, so a repeated call leaves a
        // single Firestore listener attached.
        leaderboardListener?.remove()
        // The document id joins a fixed prefix and the current update number. For example,
        // updateNumber 12 watches "27_12", so a new number moves the listener to a new document.
        val leaderboards = AppState.getFirestore().collection("zallaLinLeaderboard")
        leaderboardListener = leaderboards
            .document("27_$updateNumber").addSnapshotListener(LeaderboardSnapshotListener(this))
    }

    /**
     * Snapshots are ignored while next-week ranks wait, when the snapshot is null, or when the
     * document has no data.
     */
    fun onLeaderboardSnapshot(snapshot: com.google.firebase.firestore.DocumentSnapshot?) {
        if (hasNextWeeklyRanks() || leaderboardListening || snapshot == null) return
        val data = snapshot.data ?: return
        // A missing or non-list "ranks" field becomes an empty list. The size check below then
        // rejects it, and the tiers stay as they were.
        val numRanks = (data["ranks"] as? List<Number>
            ?: emptyList()).also { Log.i("blah", "Draft Ranks points: $it, updateNumber: $updateNumber") }
        // Applies only a full ten-value array, and only when the stored tiers carry the same
        // update number as the watched document. This stops a document from another week from
        // overwriting this week's thresholds.
        if (numRanks.size == 10 && updateNumber == rankTiers[0].updateNumber) {
            // Position i of the server array sets tier i, so the server list must follow the tier
            // order with LEGEND first. For example, a first value of 50000 makes LEGEND need 50000
            // points.
            for (i in 0..9) rankTiers[i].setPoints(numRanks[i].toInt())
            // Saves the updated thresholds so that the next init reads the server values rather
            // than the defaults.
            PreferenceStore.putDefault(
                rankTiers.map(Rank::toMap),
                StorageKey.zallaLinWeeklyRanks
            )
            awaitingServerRanks = false
        }
    }

    /** Back online on the draft screen: the weekly leaderboard is listened to again. */
    fun refresh() = listenLeaderboard()

    /**
     * The week-end sequence. The rank is recomputed and its rewards are paid before the weekly
     * points are zeroed; resetting first would price every player at the tier for 0 points.
     */
    fun refreshRanks() {
        if (!AppState.isLatestLevel()) return
        AppServices.zallaLinHelper.updateCurrentRank()
        RewardUtils.applyRewards(currentRank.rewards)
        val stats = AppServices.stats
        when (AppServices.zallaLinHelper.currentRank.id) {
            0 -> stats.addToStat(StatType.zallaLinLegend)
            1 -> stats.addToStat(StatType.zallaLinElite1)
            2 -> stats.addToStat(StatType.zallaLinElite2)
            3 -> stats.addToStat(StatType.zallaLinElite3)
            4 -> stats.addToStat(StatType.zallaLinGold1)
        }
        weeklyPoints.value = 0
        // Next week's ladder comes from the next-ranks key, with the same parsing and default
        // fallback as in init.
        rankTiers =
            PreferenceStore.getString2(StorageKey.zallaLinWeeklyNextRanks, AppState.level)
                .let {
                    val mapData =
                        AppState.gson.fromJson<List<Map<String, Any>>?>(it, WeeklyNextRanksToken().type)
                    (mapData?.map {
                        Rank(
                            it
                        )
                    }
                        ?: createDefaultRanks())
                }
        // The new ladder becomes this week's stored ranks. The next-ranks key is then removed,
        // which makes hasNextWeeklyRanks false again.
        PreferenceStore.putDefault(rankTiers.map(Rank::toMap), StorageKey.zallaLinWeeklyRanks)
        PreferenceStore.remove(StorageKey.zallaLinWeeklyNextRanks)
        PreferenceStore.putDefault(0, StorageKey.zallaLinWeeklyPoints)
        // Runs last because listenLeaderboard returns early while next-week ranks are still
        // stored.
        listenLeaderboard()
    }

    fun updateCurrentRank() {
        // Below the latest level the first tier is taken whatever the points, or a blank Rank when
        // there are no tiers.
        if (!AppState.isLatestLevel()) {
            currentRank = rankTiers.firstOrNull { true } ?: Rank()
            return
        }
        // Walks the tiers from the top and takes the first whose threshold the points reach. With
        // the default tiers, 15000 points passes over LEGEND (49000) and the three ELITE tiers
        // (24500, 21000, 17500) and lands on GOLD I (14000). The !! throws if a tier's points
        // value is null.
        currentRank = rankTiers.firstOrNull { getWeeklyPoints() >= it.points.value!! } ?: Rank()
    }

    fun addPoints(points: Int) {
        // Without the flag the award is dropped entirely: no total stat, no weekly points, no rank
        // update, no best-score check.
        if (!AppState.flagW) {
            Log.i("blah", "Not updating Draft Ranks points because no Internet")
            return
        }
        // The lifetime total counts at every level. The weekly total below counts only at the
        // latest level and only while no next-week ranks wait.
        AppServices.stats.addToStat(StatType.zallaLinTotalPoints, points)
        if (AppState.isLatestLevel() && !hasNextWeeklyRanks()) {
            // The memory copy and the stored value are raised by the same amount, so they stay
            // equal without re-reading storage.
            weeklyPoints.value += points
            PreferenceStore.increment(points, StorageKey.zallaLinWeeklyPoints)
            // This local name hides the field and holds the plain Int total that is sent to the
            // server.
            val weeklyPoints = getWeeklyPoints()
            // Submits the new weekly total under "27/<updateNumber>/<userId>" only while signed
            // in. The result goes to LeaderboardSubmitListener along with the submitted
            // value.
            if (AppState.isLatestLevel() && AppServices.authHelper.isSignedIn()) {
                (functionsLazy.value as DatabaseReference)
                    .child("27/$updateNumber/${AppServices.authHelper.getUserId()}")
                    .setValue(weeklyPoints)
                    .addOnCompleteListener(
                        LeaderboardSubmitListener(
                            weeklyPoints,
                            this
                        )
                    )
            }
        }
        // Runs even when the weekly total did not change, for example below the latest level, so
        // currentRank always reflects the present state.
        updateCurrentRank()
        AppServices.specialBadgesHelper.selectBadges(
            StorageKey.specialBadgeZallaLin100K,
            StorageKey.specialBadgeZallaLinStreak
        )
        val stats = AppServices.stats
        // Compares this single award, not the weekly total. For example, 300 points against a
        // stored best of 250 records 300.
        if (points > stats.getStat(StatType.draftHighestPoints)) {
            AppServices.stats.setStat(StatType.draftHighestPoints, points, true)
        }
    }

    /**
     * Below the latest level three fixed tiers (2500, 3500 and 4500) are used and nothing is
     * saved. At the latest level the stored list is parsed, and the defaults are used and saved
     * when it cannot be parsed.
     */
    fun loadBonuses() {
        if (!AppState.isLatestLevel()) {
            bonusTiers = listOf(
                RewardConfig(
                    2500,
                    RewardItem2("coins", 8000),
                    listOf(
                        RewardItem2("gold_super", 3),
                        RewardItem2("special", 1),
                        RewardItem2("op_special", 1),
                        RewardItem2("totw", 1),
                        RewardItem2("pp_new_81_84", 1),
                        RewardItem2("token_82", 1),
                        RewardItem2("pp_special", 1),
                        RewardItem2("token_64", 2),
                        RewardItem2("token_74", 2)
                    ),
                    RewardItem2("coins", 40000),
                    listOf(
                        RewardItem2("pp_new_87_91", 1),
                        RewardItem2("random_special_4", 1),
                        RewardItem2("89_special", 1),
                        RewardItem2("90_special", 1),
                        RewardItem2("pp_special_88_92", 1),
                        RewardItem2("pp_new_special", 1),
                        RewardItem2("token_89", 1),
                        RewardItem2("toty_5", 1)
                    )
                ),
                RewardConfig(
                    3500,
                    RewardItem2("coins", 10000),
                    listOf(
                        RewardItem2("special", 1),
                        RewardItem2("op_special", 1),
                        RewardItem2("85_special", 1),
                        RewardItem2("pp_new_83_86", 1),
                        RewardItem2("token_83", 1),
                        RewardItem2("pp_special", 1),
                        RewardItem2("random_special_1", 1),
                        RewardItem2("token_74", 2)
                    ),
                    RewardItem2("coins", 60000),
                    listOf(
                        RewardItem2("pp_new_88_92", 1),
                        RewardItem2("random_special_4", 1),
                        RewardItem2("random_special_5", 1),
                        RewardItem2("89_special", 1),
                        RewardItem2("90_special", 1),
                        RewardItem2("91_special", 1),
                        RewardItem2("pp_mega", 1),
                        RewardItem2("token_90", 1),
                        RewardItem2("toty_10", 1)
                    )
                ),
                RewardConfig(
                    4500,
                    RewardItem2("coins", 15000),
                    listOf(
                        RewardItem2("op_special", 1),
                        RewardItem2("pp_new_83_86", 1),
                        RewardItem2("token_84", 1),
                        RewardItem2("85_special", 1),
                        RewardItem2("86_special", 1),
                        RewardItem2("random_special_1", 1),
                        RewardItem2("random_special_2", 1),
                        RewardItem2("toty_5", 1)
                    ),
                    RewardItem2("coins", 75000),
                    listOf(
                        RewardItem2("pp_new_88_92", 1),
                        RewardItem2("pp_new_89_93", 1),
                        RewardItem2("random_special_5", 1),
                        RewardItem2("random_special_6", 1),
                        RewardItem2("random_special_7", 1),
                        RewardItem2("89_special", 1),
                        RewardItem2("90_special", 1),
                        RewardItem2("91_special", 1),
                        RewardItem2("pp_mega", 1),
                        RewardItem2("token_91", 1),
                        RewardItem2("toty_10", 2)
                    )
                )
            )
            return
        }
        bonusTiers = PreferenceStore.getString2(StorageKey.draftBonuses2, AppState.level)
            .let {
                val mapData =
                    AppState.gson.fromJson<List<Map<String, Any>>?>(it, DraftBonusesToken().type)
                // Each parsed map builds one RewardConfig, keeping the stored order, which is the
                // order the bonus index points into.
                mapData?.map(::RewardConfig)
                    ?: listOf(
                        RewardConfig(
                            800,
                            RewardItem2("coins", 3000),
                            listOf(
                                RewardItem2("gold_super", 1),
                                RewardItem2("80+", 2),
                                RewardItem2("totw", 1),
                                RewardItem2("token_64", 2),
                                RewardItem2("token_74", 2)
                            ),
                            RewardItem2("coins", 30000),
                            listOf(
                                RewardItem2("special", 2),
                                RewardItem2("op_special", 1),
                                RewardItem2("double_special", 1),
                                RewardItem2("triple_special", 1),
                                RewardItem2("pp_new_85_88", 1),
                                RewardItem2("random_special_1", 1),
                                RewardItem2("random_special_2", 1),
                                RewardItem2("85_special", 1),
                                RewardItem2("86_special", 1),
                                RewardItem2("pp_special_85_88", 1),
                                RewardItem2("pp_new_special", 1)
                            )
                        ),
                        RewardConfig(
                            1100,
                            RewardItem2("coins", 4000),
                            listOf(
                                RewardItem2("gold_super", 1),
                                RewardItem2("80+", 2),
                                RewardItem2("totw", 1),
                                RewardItem2("token_64", 2),
                                RewardItem2("token_74", 2)
                            ),
                            RewardItem2("coins", 40000),
                            listOf(
                                RewardItem2("special", 2),
                                RewardItem2("op_special", 1),
                                RewardItem2("double_special", 1),
                                RewardItem2("triple_special", 1),
                                RewardItem2("pp_new_85_88", 1),
                                RewardItem2("random_special_1", 1),
                                RewardItem2("random_special_2", 1),
                                RewardItem2("85_special", 1),
                                RewardItem2("86_special", 1),
                                RewardItem2("pp_special_85_88", 1),
                                RewardItem2("pp_new_special", 1)
                            )
                        ),
                        RewardConfig(
                            1400,
                            RewardItem2("coins", 5000),
                            listOf(
                                RewardItem2("gold_super", 1),
                                RewardItem2("80+", 2),
                                RewardItem2("totw", 1),
                                RewardItem2("pp_bad_1", 1),
                                RewardItem2("token_64", 2),
                                RewardItem2("token_74", 2)
                            ),
                            RewardItem2("coins", 50000),
                            listOf(
                                RewardItem2("special", 2),
                                RewardItem2("op_special", 1),
                                RewardItem2("double_special", 1),
                                RewardItem2("triple_special", 1),
                                RewardItem2("pp_new_85_88", 1),
                                RewardItem2("random_special_1", 1),
                                RewardItem2("random_special_2", 1),
                                RewardItem2("85_special", 1),
                                RewardItem2("86_special", 1),
                                RewardItem2("87_special", 1),
                                RewardItem2("pp_special_85_88", 1),
                                RewardItem2("pp_new_special", 1)
                            )
                        )
                    ).also {
                        // The fallback tiers are saved and the current index is set to 0, so
                        // currentBonus starts at the 800-point tier.
                        PreferenceStore.putDefault(
                            it.map { it.toMap() },
                            StorageKey.draftBonuses2
                        )
                        PreferenceStore.putDefault(0, StorageKey.draftCurrentBonusIndex)
                    }
            }
    }

    /**
     * Each subclass fixes the List<Map<String, Any>> type argument so that its type can be passed
     * to gson.fromJson. The subclass is needed because generic arguments are erased at run time
     * unless they are captured in a superclass signature.
     */
    private class WeeklyRanksToken : TypeToken<List<Map<String, Any>>>()

    private class WeeklyNextRanksToken : TypeToken<List<Map<String, Any>>>()

    private class DraftBonusesToken : TypeToken<List<Map<String, Any>>>()

    // The forms the draft summary reads the draft-points rules through (AppServices.draftConfig()):
    // the league and nation bonus table, the chemistry multipliers and the current rank's badge.
    val leagueNationPoints get() = rankGroups
    /**
     * Returns the same map instance as rankMultipliers, not a copy.
     */
    val chemistryMultipliers get() = rankMultipliers
    /**
     * Recomputes currentRank, which pointsBadge then reads.
     */
    fun loadBadges() = updateCurrentRank()
    /**
     * Returns the cached rank, so it is only as current as the last updateCurrentRank call.
     */
    val pointsBadge: Rank get() = currentRank
    /** The claim the ranks screens make: the rewards of the rank held, then the new week. */
    fun claimRewards() = refreshRanks()

    companion object {
        // True only at the latest level with a next-ranks entry stored. While it holds, addPoints
        // leaves the weekly total alone and leaderboard snapshots are not applied.
        fun hasNextWeeklyRanks(): Boolean =
            AppState.isLatestLevel() && PreferenceStore.has(StorageKey.zallaLinWeeklyNextRanks)

        /**
         * Read from the key's profile-27 slot. The value is used both in leaderboard paths and to
         * stamp default tiers.
         */
        val updateNumber: Int
            get() = PreferenceStore.getInt(
                StorageKey.zallaLinUpdateNumber,
                27, 0
            )

        // Read from the default slot of its key, unlike updateNumber, which reads slot 27.
        val bonusPointsCurrent: Int
            get() = PreferenceStore.getInt(
                StorageKey.zallaLinBonusPointsCurrent, null, 6
            )
        @JvmName("bonusPointsCurrentFn") fun getBonusPointsCurrent(): Int = bonusPointsCurrent

        // Ten tiers with ids 0 to 9 and thresholds falling from 49000 to 0, so any non-negative
        // total reaches at least SILVER III. The percent values rise from 0 to 100 as the tiers go
        // down.
        fun createDefaultRanks(): List<Rank> =
            listOf(
                Rank(
                    points = 49000,
                    percent = 0,
                    name = "LEGEND",
                    id = 0,
                    rewards = listOf(
                        RewardItem2("token_91", 1),
                        RewardItem2("random_special_2", 2),
                        RewardItem2("87_special", 4),
                        RewardItem2("coins", 150000)
                    )
                ),
                Rank(
                    points = 24500,
                    percent = 1,
                    name = "ELITE I",
                    id = 1,
                    rewards = listOf(
                        RewardItem2(
                            CardQuery(color = "special", minRating = 86, maxRating = 89, newProbability = 60),
                            3
                        ),
                        RewardItem2("87_special", 2),
                        RewardItem2("rainbow", 1),
                        RewardItem2("coins", 100000)
                    )
                ),
                Rank(
                    points = 21000,
                    percent = 2,
                    name = "ELITE II",
                    id = 2,
                    rewards = listOf(
                        RewardItem2(
                            CardQuery(color = "special", minRating = 87, maxRating = 89, newProbability = 100),
                            1
                        ),
                        RewardItem2("86_special", 2),
                        RewardItem2("token_86", 1),
                        RewardItem2("coins", 85000)
                    )
                ),
                Rank(
                    points = 17500,
                    percent = 5,
                    name = "ELITE III",
                    id = 3,
                    rewards = listOf(
                        RewardItem2("token_88", 1),
                        RewardItem2("86_special", 2),
                        RewardItem2("pp_new_85_88", 1),
                        RewardItem2("coins", 75000)
                    )
                ),
                Rank(
                    points = 14000,
                    percent = 10,
                    name = "GOLD I",
                    id = 4,
                    rewards = listOf(
                        RewardItem2("random_special_1", 2),
                        RewardItem2("pp_new_special", 1),
                        RewardItem2("token_85", 1),
                        RewardItem2("coins", 60000)
                    )
                ),
                Rank(
                    points = 10500,
                    percent = 15,
                    name = "GOLD II",
                    id = 5,
                    rewards = listOf(
                        RewardItem2(
                            CardQuery(color = "special", minRating = 85, maxRating = 88, newProbability = 100),
                            1
                        ),
                        RewardItem2("op_special", 2),
                        RewardItem2("token_85", 1),
                        RewardItem2("coins", 45000)
                    )
                ),
                Rank(
                    points = 7000,
                    percent = 20,
                    name = "GOLD III",
                    id = 6,
                    rewards = listOf(
                        RewardItem2("random_special_1", 2),
                        RewardItem2("pp_new_special", 1),
                        RewardItem2("token_84", 1),
                        RewardItem2("coins", 30000)
                    )
                ),
                Rank(
                    points = 3500,
                    percent = 50,
                    name = "SILVER I",
                    id = 7,
                    rewards = listOf(
                        RewardItem2("token_85", 1),
                        RewardItem2("triple_special", 1),
                        RewardItem2("pp_new_85_88", 1),
                        RewardItem2("coins", 18000)
                    )
                ),
                Rank(
                    points = 1400,
                    percent = 80,
                    name = "SILVER II",
                    id = 8,
                    rewards = listOf(
                        RewardItem2("pp_special_83_86", 1),
                        RewardItem2("double_special", 1),
                        RewardItem2("token_82", 1),
                        RewardItem2("coins", 9000)
                    )
                ),
                Rank(
                    points = 0,
                    percent = 100,
                    name = "SILVER III",
                    id = 9,
                    rewards = listOf(
                        RewardItem2("special", 1),
                        RewardItem2("totw", 1),
                        RewardItem2("token_80", 1),
                        RewardItem2("coins", 6000)
                    )
                )
            ).also {
                // Stamping the current update number lets onLeaderboardSnapshot accept server
                // thresholds for this same number.
                it.forEach { rank -> rank.updateNumber = updateNumber }
                // Every call overwrites the stored weekly ranks, including the call in
                // refreshRanks, which then writes the same list again.
                PreferenceStore.putDefault(it.map { it.toMap() }, StorageKey.zallaLinWeeklyRanks)
            }
    }
}
