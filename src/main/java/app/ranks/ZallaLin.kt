/*
 * Tracks a weekly ranked points ladder. The constructor restores the rank table, bonus tiers and
 * weekly point total from PrefsStore, seeds defaults when nothing parseable is stored, and then
 * attaches a Firestore leaderboard listener. addPoints raises the in-memory counter and its stored
 * copy together, writes the total to a Realtime Database path built from the update number and
 * user id, and recomputes currentRank. refreshWeeklyRanks closes a week: it passes the reached
 * rank's rewards on, swaps in the stored next-week ranks (or defaults), zeroes the points and
 * fetches the leaderboard again. While the next-ranks key exists, points stop accruing and no
 * leaderboard listener is attached.
 */
package app.ranks

import app.draft.AppServices
import app.autoclick.XorMaskedInt
import app.bonus.RewardState
import app.state.AppState
import app.model.StorageKey
import app.reward.CardQuery
import app.reward.RewardItem
import app.sbc.ValueSupplier
import app.scheduling.ActionUtils
import app.backup2.StatTracker
import app.squad.WeekTimer
import app.ui3.PrefsStore
import android.util.Log
import com.google.firebase.database.DatabaseReference
import com.google.firebase.firestore.ListenerRegistration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ZallaLin {
    /**
     * Kept so fetchLeaderboard can remove the previous registration before attaching a new one,
     * which avoids stacking several listeners on the same collection.
     */
    var leaderboardListener: ListenerRegistration? = null
    var pendingUpdates = 0
    var retryCount = 0
    /**
     * When true, fetchLeaderboard returns without attaching a listener; nothing in this class sets
     * it.
     */
    var leaderboardPending = false
    
    /**
     * Expected in descending order of point threshold, because updateRankIndex takes the first
     * entry whose threshold is reached.
     */
    var ranks: List<SeasonRank> = emptyList()
    
    /**
     * Built on first access; addPoints casts the value to DatabaseReference before writing under
     * it.
     */
    val databaseRef = lazy(ValueSupplier(17))
    
    var bonuses: List<RewardState> = emptyList()
    
    /**
     * The in-memory copy of the weekly points. addPoints and refreshWeeklyRanks change it together
     * with StorageKey.zallaLinWeeklyPoints so the two stay equal.
     */
    val pointCounter = XorMaskedInt(0)
    
    
    init {
        // Expiry is the current elapsed time plus what remains of the week, handed to putIfAbsent
        // under the weekly expiry key.
        val expireAt = AppState.getElapsedSeconds() + WeekTimer.secondsUntilWeekEnd()
        PrefsStore.putIfAbsent(expireAt, StorageKey.zallaLinWeeklyExpireAt)
        
        val ranksToken = RanksToken().type
        val storedRanks = PrefsStore.getString2(StorageKey.zallaLinWeeklyRanks)
        // Gson returns null when no string is stored, so the is-List check below then falls
        // through to the defaults.
        val parsedRanks = Gson().fromJson<Any>(storedRanks, ranksToken)
        
        ranks = if (parsedRanks is List<*>) {
            // Each element must be a map; any other element type throws ClassCastException here.
            parsedRanks.map { SeasonRank(it as Map<String, Any?>) }
        } else {
            // createDefaultRanks also writes the new table to storage.
            createDefaultRanks()
        }
        
        val bonusesToken = BonusesToken().type
        val storedBonuses = Gson().fromJson<Any>(PrefsStore.getString2(StorageKey.draftBonuses), bonusesToken)
        
        if (storedBonuses is List<*>) {
            bonuses = storedBonuses.map { RewardState(it as Map<String, Any?>) }
        } else {
            // Three tiers with thresholds 1500, 2000 and 2500; each pairs a coin item and an item
            // list with a second coin item and a larger item list.
            val defaultBonuses = listOf(
                RewardState(1500, RewardItem("coins", 3000), listOf(
                    RewardItem("gold_super", 1),
                    RewardItem("80+", 2),
                    RewardItem("totw", 1),
                    RewardItem("token_64", 2),
                    RewardItem("token_74", 2)
                ), RewardItem("coins", 30000), listOf(
                    RewardItem("special", 2),
                    RewardItem("op_special", 1),
                    RewardItem("double_special", 1),
                    RewardItem("triple_special", 1),
                    RewardItem("pp_new_85_88", 1),
                    RewardItem("random_special_1", 1),
                    RewardItem("random_special_2", 1),
                    RewardItem("85_special", 1),
                    RewardItem("86_special", 1),
                    RewardItem("pp_special_85_88", 1),
                    RewardItem("pp_new_special", 1)
                )),
                RewardState(2000, RewardItem("coins", 4000), listOf(
                    RewardItem("gold_super", 1),
                    RewardItem("80+", 2),
                    RewardItem("totw", 1),
                    RewardItem("token_64", 2),
                    RewardItem("token_74", 2)
                ), RewardItem("coins", 40000), listOf(
                    RewardItem("special", 2),
                    RewardItem("op_special", 1),
                    RewardItem("double_special", 1),
                    RewardItem("triple_special", 1),
                    RewardItem("pp_new_85_88", 1),
                    RewardItem("random_special_1", 1),
                    RewardItem("random_special_2", 1),
                    RewardItem("85_special", 1),
                    RewardItem("86_special", 1),
                    RewardItem("pp_special_85_88", 1),
                    RewardItem("pp_new_special", 1)
                )),
                RewardState(2500, RewardItem("coins", 5000), listOf(
                    RewardItem("gold_super", 1),
                    RewardItem("80+", 2),
                    RewardItem("totw", 1),
                    RewardItem("pp_bad_1", 1),
                    RewardItem("token_64", 2),
                    RewardItem("token_74", 2)
                ), RewardItem("coins", 50000), listOf(
                    RewardItem("special", 2),
                    RewardItem("op_special", 1),
                    RewardItem("double_special", 1),
                    RewardItem("triple_special", 1),
                    RewardItem("pp_new_85_88", 1),
                    RewardItem("random_special_1", 1),
                    RewardItem("random_special_2", 1),
                    RewardItem("85_special", 1),
                    RewardItem("86_special", 1),
                    RewardItem("87_special", 1),
                    RewardItem("pp_special_85_88", 1),
                    RewardItem("pp_new_special", 1)
                ))
            )
            
            // Storing the defaults and resetting the current bonus index to 0 keeps
            // getCurrentBonus pointing at the first tier.
            PrefsStore.put(defaultBonuses.map { it.toMap() }, StorageKey.draftBonuses)
            PrefsStore.put(0, StorageKey.draftCurrentBonusIndex)
            bonuses = defaultBonuses
        }
        
        // Restored before fetchLeaderboard so later rank updates start from the saved weekly
        // total.
        pointCounter.set(PrefsStore.getInt(6, StorageKey.zallaLinWeeklyPoints))
        
        fetchLeaderboard()
    }
    
    /**
     * Kotlin runs initializers and init blocks in textual order, so this assignment, and the three
     * maps below, run only after the init block has finished.
     */
    var currentRank = SeasonRank()
    
    /**
     * Point values by rating from 80 to 96, rising from 5 to 900.
     */
    val pointsByRating = mapOf(
        96 to XorMaskedInt(900),
        95 to XorMaskedInt(810),
        94 to XorMaskedInt(700),
        93 to XorMaskedInt(590),
        92 to XorMaskedInt(500),
        91 to XorMaskedInt(430),
        90 to XorMaskedInt(360),
        89 to XorMaskedInt(290),
        88 to XorMaskedInt(230),
        87 to XorMaskedInt(160),
        86 to XorMaskedInt(105),
        85 to XorMaskedInt(70),
        84 to XorMaskedInt(45),
        83 to XorMaskedInt(25),
        82 to XorMaskedInt(15),
        81 to XorMaskedInt(10),
        80 to XorMaskedInt(5)
    )
    
    /**
     * Multipliers for keys 13 through 33, from 0.2 up to 2.0.
     */
    val multipliers = mapOf(
        33 to 2.0,
        32 to 1.8,
        31 to 1.75,
        30 to 1.6,
        29 to 1.55,
        28 to 1.5,
        27 to 1.4,
        26 to 1.35,
        25 to 1.3,
        24 to 1.2,
        23 to 1.15,
        22 to 1.1,
        21 to 0.95,
        20 to 0.9,
        19 to 0.85,
        18 to 0.7,
        17 to 0.6,
        16 to 0.5,
        15 to 0.4,
        14 to 0.3,
        13 to 0.2
    )
    
    /**
     * Eleven rows of eleven values; each row is the previous row plus 10 at every position, e.g.
     * row 1 starts at 0 and row 2 at 10.
     */
    val pointTiers = mapOf(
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
    
    // First rank whose point threshold has been reached
    fun updateRankIndex() {
        // With the default table and 15000 points, ELITE III needs 17500, so GOLD I (14000) is
        // picked; an empty table gives a fresh SeasonRank().
        currentRank = ranks.firstOrNull { it.points.get() <= pointCounter.get() } ?: SeasonRank()
    }
    
    /**
     * An out-of-range stored index falls back to the first tier; an empty bonus list makes
     * bonuses[0] throw.
     */
    fun getCurrentBonus(): RewardState = bonuses.getOrNull(PrefsStore.getInt(6, StorageKey.draftCurrentBonusIndex)) ?: bonuses[0]
    
    fun fetchLeaderboard() {
        // No listener is attached while a next-week table is waiting or a fetch is marked pending.
        if (hasWeeklyNextRanks() || leaderboardPending) return
        
        leaderboardListener?.remove()
        // The document id is the current update number, so each update reads its own leaderboard
        // document.
        leaderboardListener = AppState.getFirestore().collection("zallaLinLeaderboard")
            .document(getUpdateNumber().toString())
            .addSnapshotListener(LabelStore(this, 0))
    }
    
    
    
    fun addPoints(points: Int) {
        // Without this flag the call returns at once, so neither stats, points nor rank change.
        if (!AppState.flagW) {
            Log.i("blah", "Not updating Draft Ranks points because no Internet")
            return
        }
        
        // The lifetime total grows even when the weekly table is closed.
        AppServices.stats.addToStat(StatTracker.StatType.zallaLinTotalPoints, points)
        
        // Weekly points only grow while no next-week table is stored, i.e. before
        // refreshWeeklyRanks has consumed it.
        if (!hasWeeklyNextRanks()) {
            pointCounter.set(pointCounter.get() + points)
            PrefsStore.increment(points, StorageKey.zallaLinWeeklyPoints)
            val currentPoints = pointCounter.get()
            
            // The remote write happens only for a logged-in user; the path is updateNumber/userId
            // and the value is the new weekly total, not the increment.
            if (AppServices.authHelper.isLoggedIn()) {
                val updateNumber = getUpdateNumber()
                (databaseRef.value as DatabaseReference).child("$updateNumber/${AppServices.authHelper.getUserId()}")
                    .setValue(currentPoints)
                    .addOnCompleteListener(LeaderboardSubmitListener(currentPoints, this))
            }
        }
        
        // Runs in both branches, so currentRank reflects the counter even when no points were
        // added to it.
        updateRankIndex()
        AppServices.specialBadgesHelper.award(StorageKey.specialBadgeZallaLin100K, StorageKey.specialBadgeZallaLinStreak)
        // Compares this single award with the record, e.g. 120 points against a record of 100
        // stores 120.
        if (points > AppServices.stats.getStat(StatTracker.StatType.draftHighestPoints)) {
            AppServices.stats.setStat(StatTracker.StatType.draftHighestPoints, points, true)
        }
    }
    
    fun refreshWeeklyRanks() {
        AppServices.zallaLinHelper.updateRankIndex()
        // The rank reached at the end of the week decides which rewards are passed on before the
        // counter is zeroed below.
        ActionUtils.clearItems(currentRank.rewards, null, 3)
        
        val stats = AppServices.stats
        // Only ranks 0 to 4 have a stat; ranks 5 and above record nothing.
        when (AppServices.zallaLinHelper.currentRank.rank) {
            0 -> stats.addToStat(StatTracker.StatType.zallaLinLegend)
            1 -> stats.addToStat(StatTracker.StatType.zallaLinElite1)
            2 -> stats.addToStat(StatTracker.StatType.zallaLinElite2)
            3 -> stats.addToStat(StatTracker.StatType.zallaLinElite3)
            4 -> stats.addToStat(StatTracker.StatType.zallaLinGold1)
        }
        
        pointCounter.set(0)
        
        val nextRanksToken = NextRanksToken().type
        val storedNextRanks = PrefsStore.getString2(StorageKey.zallaLinWeeklyNextRanks)
        val parsedNextRanks = Gson().fromJson<Any>(storedNextRanks, nextRanksToken)
        
        // Falls back to the default table when no next-week table was stored or it did not parse
        // as a list.
        ranks = if (parsedNextRanks is List<*>) {
            parsedNextRanks.map { SeasonRank(it as Map<String, Any?>) }
        } else {
            createDefaultRanks()
        }
        
        PrefsStore.put(ranks.map { it.toMap() }, StorageKey.zallaLinWeeklyRanks)
        // Removing the next-week key reopens point accrual in addPoints and lets the
        // fetchLeaderboard call below go ahead.
        PrefsStore.remove2(StorageKey.zallaLinWeeklyNextRanks)
        PrefsStore.put(0, StorageKey.zallaLinWeeklyPoints)
        
        // Must come after the key removal above, or hasWeeklyNextRanks would still make this
        // return early.
        fetchLeaderboard()
    }
    
    /**
     * Subclassing TypeToken keeps the generic List<Map<String, Any?>> type for Gson; all three
     * tokens describe the same shape.
     */
    class RanksToken : TypeToken<List<Map<String, Any?>>>()
    class NextRanksToken : TypeToken<List<Map<String, Any?>>>()
    class BonusesToken : TypeToken<List<Map<String, Any?>>>()

    companion object {
        val bonusPoints: Int get() = PrefsStore.getInt(6, StorageKey.zallaLinBonusPointsCurrent)
        
        /**
         * Ten ranks with thresholds from 49000 down to 0, so any non-negative point count reaches
         * at least SILVER III.
         */
        fun createDefaultRanks(): List<SeasonRank> {
            val ranks = listOf(
                SeasonRank(0, "LEGEND", 0, 49000, listOf(
                    RewardItem("token_91", 1),
                    RewardItem("random_special_2", 2),
                    RewardItem("87_special", 4),
                    RewardItem("coins", 150000)
                )),
                SeasonRank(1, "ELITE I", 1, 24500, listOf(
                    RewardItem(CardQuery(null, "special", 86, 89, 0, 0, 60, 0, 0, 128919), 3),
                    RewardItem("87_special", 2),
                    RewardItem("rainbow", 1),
                    RewardItem("coins", 100000)
                )),
                SeasonRank(2, "ELITE II", 2, 21000, listOf(
                    RewardItem(CardQuery(null, "special", 87, 89, 0, 0, 100, 0, 0, 128919), 1),
                    RewardItem("86_special", 2),
                    RewardItem("token_86", 1),
                    RewardItem("coins", 85000)
                )),
                SeasonRank(3, "ELITE III", 5, 17500, listOf(
                    RewardItem("token_88", 1),
                    RewardItem("86_special", 2),
                    RewardItem("pp_new_85_88", 1),
                    RewardItem("coins", 75000)
                )),
                SeasonRank(4, "GOLD I", 10, 14000, listOf(
                    RewardItem("random_special_1", 2),
                    RewardItem("pp_new_special", 1),
                    RewardItem("token_85", 1),
                    RewardItem("coins", 60000)
                )),
                SeasonRank(5, "GOLD II", 15, 10500, listOf(
                    RewardItem(CardQuery(null, "special", 85, 88, 0, 0, 100, 0, 0, 128919), 1),
                    RewardItem("op_special", 2),
                    RewardItem("token_85", 1),
                    RewardItem("coins", 45000)
                )),
                SeasonRank(6, "GOLD III", 20, 7000, listOf(
                    RewardItem("random_special_1", 2),
                    RewardItem("pp_new_special", 1),
                    RewardItem("token_84", 1),
                    RewardItem("coins", 30000)
                )),
                SeasonRank(7, "SILVER I", 50, 3500, listOf(
                    RewardItem("token_85", 1),
                    RewardItem("triple_special", 1),
                    RewardItem("pp_new_85_88", 1),
                    RewardItem("coins", 18000)
                )),
                SeasonRank(8, "SILVER II", 80, 1400, listOf(
                    RewardItem("pp_special_83_86", 1),
                    RewardItem("double_special", 1),
                    RewardItem("token_82", 1),
                    RewardItem("coins", 9000)
                )),
                SeasonRank(9, "SILVER III", 100, 0, listOf(
                    RewardItem("special", 1),
                    RewardItem("totw", 1),
                    RewardItem("token_80", 1),
                    RewardItem("coins", 6000)
                ))
            )
            
            // Each rank is stamped with the current update number, then the table is written to
            // storage before it is returned.
            ranks.forEach { it.updateNumber = getUpdateNumber() }
            PrefsStore.put(ranks.map { it.toMap() }, StorageKey.zallaLinWeeklyRanks)
            return ranks
        }
        
        /**
         * The presence of this key is the shared gate checked by fetchLeaderboard and addPoints.
         */
        fun hasWeeklyNextRanks(): Boolean = PrefsStore.hasKey(StorageKey.zallaLinWeeklyNextRanks)
        fun getUpdateNumber(): Int = PrefsStore.getInt(6, StorageKey.zallaLinUpdateNumber)
    }
}
