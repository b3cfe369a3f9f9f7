/*
 * Tracks a weekly rank ladder and the player's points on it. Both are restored from PrefsStore at
 * construction, and the built-in table is stored when none is saved. addPoints adds to the points
 * in memory and in storage, pushes the new total under the update number and user id when signed
 * in, then re-derives currentRank. Construction also sets a week-end expiry once and starts a
 * leaderboard document listener unless next ranks are stored. Both remote paths read the update
 * number from PrefsStore each time, not from the updateNumber field.
 */
package app.chat.zennetec

import android.util.Log
import app.draft.AppServices
import app.autoclick.XorMaskedInt
import app.state.AppState
import app.model.StorageKey
import app.zallalin.Rank as SeasonRank
import app.cards.CardQuery
import app.cards.RewardItem2 as RewardItem
import app.squad.FirestoreDocumentCallback
import app.squad.WeekTimer
import app.ui3.PrefsStore
import app.chat.overlay.LeaderboardSubmitListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.ListenerRegistration
import com.google.gson.Gson

class ZenneTecRanks {
    var currentRank = SeasonRank()
    /**
     * addPoints and save write this back under the same key init reads it from.
     */
    val weeklyPoints = XorMaskedInt(0)
    val firestore = lazy {
        // Built on first use, so this reference is created only when a signed-in addPoints first
        // submits.
        AppState.lazyDb.value.reference.child("zenneTecRanksLeaderboard")
    }
    @JvmField
    var ranks: List<SeasonRank> = emptyList()
    /** The rank held now, as the pre-match dialog shows its badge. */
    val lastValue: SeasonRank get() = currentRank

    @JvmField
    var updatesDisabled = false

    var leaderboardListener: ListenerRegistration? = null
    var pendingUpdates = 0
    /** The remote update number of the ranks the config loading last read. */
    @JvmField
    var updateNumber = 0

    init {
        // putIfAbsent keeps an expiry already stored, so building the object again mid-week does
        // not move the week's end.
        val expireAt = AppState.getElapsedSeconds() + WeekTimer.secondsUntilWeekEnd()
        PrefsStore.putIfAbsent(expireAt, StorageKey.zenneTecRanksWeeklyExpireAt)
        // A missing string or a parse that is not a list of maps yields null and falls through to
        // defaultRanks, which also writes the table back.
        val ranks1: List<SeasonRank> = PrefsStore.getString2(StorageKey.zenneTecRanksWeeklyRanks)
            ?.let { Gson().fromJson<Any?>(it, ZenneTecRanksTypeToken().type) as? List<Map<String, Any>> }
            ?.map { SeasonRank(it) }
            ?: defaultRanks()
        ranks = ranks1
        // Points start at 0 when none are stored; currentRank stays a default SeasonRank until
        // updateCurrentRank runs, which init does not call.
        weeklyPoints.set(PrefsStore.getInt(0, StorageKey.zenneTecRanksWeeklyPoints))
        // updatesDisabled is still false here because its initializer runs before this block, so
        // only a stored next-ranks key stops the listener.
        listenLeaderboard()
    }

    /** Stores the ranks and the weekly points under the keys init reads them from. */
    fun save() {
        PrefsStore.put(ranks.map { it.toMap() }, StorageKey.zenneTecRanksWeeklyRanks)
        PrefsStore.put(weeklyPoints.get(), StorageKey.zenneTecRanksWeeklyPoints)
    }

    fun updateCurrentRank() {
        val xorInt = weeklyPoints.get()
        // Takes the first rank whose threshold the points reach, so ranks must run from highest
        // threshold down, as in weeklyRankTable. For example, 20000 points passes over 84800
        // through 22700 and lands on GOLD II at 17300. Empty ranks, or points below every
        // threshold, give a default SeasonRank.
        currentRank = ranks.firstOrNull{xorInt >= it.points.get()} ?: SeasonRank()
    }

    fun addPoints(points: Int): Boolean {
        // When flagW is false, nothing changes and false is returned.
        if (!AppState.flagW) {
            Log.i("blah", "Not updating Pack Duos Ranks points because no Internet")
            return false
        }
        val oldRank = currentRank.rank
        // While next ranks are stored, no points are added, but the rank is still recomputed and
        // compared.
        if (!hasNextRanks()) {
            weeklyPoints.set(weeklyPoints.get() + points)
            // The stored value is incremented apart from the in-memory one, so the two match after
            // the call only if they matched before it.
            PrefsStore.increment(points, StorageKey.zenneTecRanksWeeklyPoints)
            val xorInt = weeklyPoints.get()
            if (AppServices.authHelper.isSignedIn()) {
                // The total, not the added amount, is written under '<update number>/<user id>',
                // so a later submit overwrites it; the completion listener gets the value sent.
                firestore.value.child(getUpdateNumber().toString()+"/"+AppServices.authHelper.userId()).setValue(xorInt)
                    .addOnCompleteListener(LeaderboardSubmitListener(xorInt, this))
            }
        }
        updateCurrentRank()
        // True only when the rank value dropped below the one read before any points were added.
        return currentRank.rank < oldRank
    }

    companion object {
        @JvmStatic
        fun getUpdateNumber(): Int {
            return PrefsStore.getInt(0, StorageKey.zenneTecRanksUpdateNumber)
        }
        @JvmStatic
        fun hasNextRanks(): Boolean {
            // Checks only that the key exists, not what it holds.
            return PrefsStore.hasKey(StorageKey.zenneTecRanksWeeklyNextRanks)
        }
        /** The weekly ranks' table: name, position cut-off, points and rewards of each rank. */
        fun weeklyRankTable(): List<SeasonRank> = listOf(
                SeasonRank(0, "LEGEND", 0, 84800, listOf(RewardItem("token_95", 1),RewardItem("random_special_3", 5),RewardItem("93_special", 4),RewardItem("coins", 150000))),
                SeasonRank(1, "ELITE I", 1, 54500, listOf(RewardItem("93_special", 3),RewardItem("pp_new_89_93", 2),RewardItem("random_special_3", 3),RewardItem("coins", 120000))),
                SeasonRank(2, "ELITE II", 2, 41200, listOf(RewardItem("92_special", 2),RewardItem("token_93", 1),RewardItem("random_special_3", 2),RewardItem("coins", 100000))),
                SeasonRank(3, "ELITE III", 5, 31500, listOf(RewardItem("pp_new_89_93", 1),RewardItem("91_special", 2),RewardItem("random_special_5", 1),RewardItem("coins", 90000))),
                SeasonRank(4, "GOLD I", 10, 22700, listOf(RewardItem("90_special", 2),RewardItem("token_92", 1),RewardItem("random_special_1", 4),RewardItem("coins", 70000))),
                SeasonRank(5, "GOLD II", 15, 17300, listOf(RewardItem(CardQuery(color = "special", minRating = 90, maxRating = 92, newProbability = 100), 1), RewardItem("91_special", 1),RewardItem("token_91", 1),RewardItem("coins", 60000))),
                SeasonRank(6, "GOLD III", 25, 11000, listOf(RewardItem("86_special", 3),RewardItem("pp_new_special", 2),RewardItem("token_90", 1),RewardItem("coins", 40000))),
                SeasonRank(7, "SILVER I", 50, 5900, listOf(RewardItem("op_special", 2),RewardItem("random_special_2", 1),RewardItem("pp_new_85_88", 2),RewardItem("coins", 30000))),
                SeasonRank(8, "SILVER II", 80, 2500, listOf(RewardItem("random_special_1", 2),RewardItem("double_special", 1),RewardItem("token_87", 1),RewardItem("coins", 20000))),
                SeasonRank(9, "SILVER III", 100, 0, listOf(RewardItem("random_special_1", 1),RewardItem("special", 1),RewardItem("token_86", 1),RewardItem("coins", 10000)))
        )

        fun defaultRanks(): List<SeasonRank> {
            // weeklyRankTable builds new objects on each call, so stamping updateNumber here
            // leaves other callers' copies alone.
            val defaultRanks = weeklyRankTable()
            defaultRanks.forEach { it.updateNumber = getUpdateNumber() }
            // Stores the table as a side effect, so the next construction loads this saved table
            // instead of the defaults.
            PrefsStore.put(defaultRanks.map { it.toMap() }, StorageKey.zenneTecRanksWeeklyRanks)
            return defaultRanks
        }
    }

    fun listenLeaderboard() {
        // The registration is kept in leaderboardListener, and the callback gets this object and
        // the code 2.
        if (!hasNextRanks() && !updatesDisabled) {
            leaderboardListener = AppState.getFirestore()
                .collection("zenneTecRanksLeaderboard").document(getUpdateNumber().toString())
                .addSnapshotListener(FirestoreDocumentCallback(this, 2) as EventListener<DocumentSnapshot>)
        }
    }
}
