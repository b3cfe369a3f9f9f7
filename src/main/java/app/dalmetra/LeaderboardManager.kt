package app.dalmetra

import android.util.Log
import app.backup2.RewardResultHandler
import app.cards.RewardItem2
import app.draft.AppServices
import app.cards.CardQuery
import app.market.ObfuscatedInt
import app.state.AppState
import app.state.StorageKey
import app.squad.WeekTimer
import app.ui5.PreferenceStore
import app.zallalin.Rank
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.ListenerRegistration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Weekly Draft Duos rank state: points, rank table and leaderboard sync (the Draft Duos side of
 * what ZenneTecRanks does for Pack Duos). RewardResultHandler applies the leaderboard's results.
 */
class LeaderboardManager {
    @JvmField var ranks: List<Rank> = emptyList()
    @JvmField var currentRank = Rank()
    @JvmField val weeklyPoints = ObfuscatedInt(0)
    @JvmField var updating = false
    @JvmField var listener: ListenerRegistration? = null
    @JvmField var updateNumber = getUpdateNumber()
    private val listeners = ArrayList<() -> Unit>()

    val currentPoints: Int get() = weeklyPoints.value
    /** The weekly points, by the name the ranks menu resets them through. */
    val ranksCounter: ObfuscatedInt get() = weeklyPoints
    /** The rank reached last, as shown on the pre-match dialog. */
    val lastValue: Rank get() = currentRank
    /** The week's total, in the call form the rewards dialog reads it. */
    fun getTotalPoints(): Int = currentPoints
    /** Adds a game's points to the week's total; true when that raised the rank (see addPoints). */
    fun isNewRank(points: Int): Boolean = addPoints(points)

    init {
        PreferenceStore.putIfAbsent(AppState.getElapsedSeconds() + WeekTimer.secondsUntilWeekEnd(), StorageKey.zalbeDorRanksWeeklyExpireAt)
        loadRanks()
        weeklyPoints.set(PreferenceStore.getInt(StorageKey.zalbeDorRanksWeeklyPoints))
        updateCurrentRank()
        listenLeaderboard()
    }

    fun getRankCount(): Int = ranks.size

    /** Reads this week's ranks from storage, or builds and stores the defaults. */
    fun loadRanks() {
        ranks = readRanks(StorageKey.zalbeDorRanksWeeklyRanks) ?: defaultRanks()
        updateCurrentRank()
    }

    /** The highest rank whose threshold the weekly points reach (ranks run from the top down). */
    fun updateCurrentRank() {
        val points = weeklyPoints.value
        currentRank = ranks.firstOrNull { points >= it.points.value } ?: Rank()
    }

    /** The ranks menu's forms: load reads the stored points into the current rank; save, after
     * the weekly rollover stored its keys, reloads them and tells the listeners. */
    fun load() = refresh()
    fun save() = notifyListeners()

    fun refresh() {
        weeklyPoints.set(PreferenceStore.getInt(StorageKey.zalbeDorRanksWeeklyPoints))
        updateCurrentRank()
    }

    /** The week's results are in once next ranks are stored: the reward can then be claimed. */
    fun isRewardClaimable(): Boolean = isEnabled()

    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun notifyListeners() {
        refresh()
        listeners.toList().forEach { it() }
    }

    /** Adds points unless next ranks exist; true when the rank rose (lower rank number). */
    fun addPoints(points: Int): Boolean {
        if (!AppState.flagW) {
            Log.i("blah", "Not updating Draft Duos Ranks points because no Internet")
            return false
        }
        val oldRank = currentRank.id
        if (!isEnabled()) {
            weeklyPoints.set(weeklyPoints.value + points)
            PreferenceStore.increment(points, StorageKey.zalbeDorRanksWeeklyPoints)
            val total = weeklyPoints.value
            if (AppServices.authHelper.isSignedIn()) {
                AppState.lazyDb.value.reference.child("zalbeDorRanksLeaderboard")
                    .child(getUpdateNumber().toString() + "/" + AppServices.authHelper.userId()).setValue(total)
                    .addOnCompleteListener(LeaderboardSubmitListener(total, this))
            }
        }
        updateCurrentRank()
        return currentRank.id < oldRank
    }

    fun listenLeaderboard() {
        if (!isEnabled() && !updating) {
            listener = AppState.getFirestore().collection("zalbeDorRanksLeaderboard").document(getUpdateNumber().toString())
                .addSnapshotListener(EventListener<DocumentSnapshot> { snapshot, _ -> RewardResultHandler(this, 1).invoke(snapshot) })
        }
    }

    companion object {
        @JvmStatic
        fun getUpdateNumber(): Int = PreferenceStore.getInt(StorageKey.zalbeDorRanksUpdateNumber)

        /** Next ranks are stored once the week's leaderboard results came in. */
        @JvmStatic
        fun isEnabled(): Boolean = PreferenceStore.has(StorageKey.zalbeDorRanksWeeklyNextRanks)

        @Suppress("UNCHECKED_CAST")
        private fun readRanks(key: StorageKey): List<Rank>? =
            (PreferenceStore.getString(key)?.let { Gson().fromJson<Any?>(it, object : TypeToken<List<Map<String, Any?>>>() {}.type) } as? List<Map<String, Any?>>)
                ?.map { Rank(HashMap(it)) }

        @JvmStatic
        fun defaultRanks(): ArrayList<Rank> {
            val ranks = arrayListOf(
                Rank(0, "LEGEND", 0, 84800, listOf(RewardItem2("token_95", 1), RewardItem2("random_special_3", 5), RewardItem2("93_special", 4), RewardItem2("coins", 150000))),
                Rank(1, "ELITE I", 1, 54500, listOf(RewardItem2("93_special", 3), RewardItem2("pp_new_89_93", 2), RewardItem2("random_special_3", 3), RewardItem2("coins", 120000))),
                Rank(2, "ELITE II", 2, 41200, listOf(RewardItem2("92_special", 2), RewardItem2("token_93", 1), RewardItem2("random_special_3", 2), RewardItem2("coins", 100000))),
                Rank(3, "ELITE III", 5, 31500, listOf(RewardItem2("pp_new_89_93", 1), RewardItem2("91_special", 2), RewardItem2("random_special_5", 1), RewardItem2("coins", 90000))),
                Rank(4, "GOLD I", 10, 22700, listOf(RewardItem2("90_special", 2), RewardItem2("token_92", 1), RewardItem2("random_special_1", 4), RewardItem2("coins", 70000))),
                Rank(5, "GOLD II", 15, 17300, listOf(RewardItem2(CardQuery(color = "special", minRating = 90, maxRating = 92, newProbability = 100), 1), RewardItem2("91_special", 1), RewardItem2("token_91", 1), RewardItem2("coins", 60000))),
                Rank(6, "GOLD III", 25, 11000, listOf(RewardItem2("86_special", 3), RewardItem2("pp_new_special", 2), RewardItem2("token_90", 1), RewardItem2("coins", 40000))),
                Rank(7, "SILVER I", 50, 5900, listOf(RewardItem2("op_special", 2), RewardItem2("random_special_2", 1), RewardItem2("pp_new_85_88", 2), RewardItem2("coins", 30000))),
                Rank(8, "SILVER II", 80, 2500, listOf(RewardItem2("random_special_1", 2), RewardItem2("double_special", 1), RewardItem2("token_87", 1), RewardItem2("coins", 20000))),
                Rank(9, "SILVER III", 100, 0, listOf(RewardItem2("random_special_1", 1), RewardItem2("special", 1), RewardItem2("token_86", 1), RewardItem2("coins", 10000)))
            )
            ranks.forEach { it.updateNumber = getUpdateNumber() }
            PreferenceStore.putDefault(ranks.map { it.toMap() }, StorageKey.zalbeDorRanksWeeklyRanks)
            return ranks
        }
    }
}
