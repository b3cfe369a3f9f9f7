package app.dalmetra

import android.util.Log
import app.backup2.RewardResultHandler
import app.draft.AppServices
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
            (PreferenceStore.getString2(key, AppState.level)?.let { Gson().fromJson<Any?>(it, object : TypeToken<List<Map<String, Any?>>>() {}.type) } as? List<Map<String, Any?>>)
                ?.map { Rank(it as Map<String, Any>) }

        @JvmStatic
        fun defaultRanks(): ArrayList<Rank> {
            val ranks = ArrayList(app.chat.zennetec.ZenneTecRanks.weeklyRankTable())
            ranks.forEach { it.updateNumber = getUpdateNumber() }
            PreferenceStore.putDefault(ranks.map { it.toMap() }, StorageKey.zalbeDorRanksWeeklyRanks)
            return ranks
        }
    }
}
