/*
 * SeasonProgress holds the state of one series: its definition (rating, expiry, points target,
 * rewards, boost data), the chosen lineup and formation, per-season and all-time win/draw/loss
 * counts, trophies and reward flags. Instances are built from explicit arguments or from a map in
 * the same key layout that toMap writes. The restore methods later lay saved progress over an
 * existing definition, clamping the counters. onMatchResult is the main path: it updates the
 * counters, points, streak preference and stats, grants the rewards on the match that first
 * reaches the target, and then saves both stats and the shared series list.
 */
package app.lineup

import app.backup2.StatTracker
import app.cards.RewardItem2
import app.cards.RewardUtils
import app.draft.AppServices
import app.market.ObfuscatedInt
import app.sbc.SbcCondition
import app.state.MatchResult
import app.state.StorageKey
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.util.ValueConverter

class SeasonProgress() {

    constructor(rating: Int) : this() {
        this.rating.value = rating
    }

    /**
     * Sets only the definition fields; points, counters, lineup and flags keep their field
     * defaults.
     */
    constructor(rating: Int, expireAt: Int, pointsNeeded: Int, rewards: List<RewardItem2>, boostConditions: List<SbcCondition>, boostAmounts: List<List<String>>) : this() {
        this.rating.value = rating
        this.expireAt = expireAt
        this.pointsNeeded.value = pointsNeeded
        this.rewards = rewards
        this.boostConditions = boostConditions
        this.boostAmounts = boostAmounts
    }

    @Suppress("UNCHECKED_CAST")
    constructor(encodedData: Map<String, Any?>) : this() {
        // Each missing or unconvertible number falls back to 0. Unlike restoreSeasonProgress,
        // nothing read here is clamped.
        this.rating.value = ValueConverter.toInt(0, encodedData["rating"])
        this.expireAt = ValueConverter.toInt(0, encodedData["expireAt"])
        this.points.value = ValueConverter.toInt(0, encodedData["points"])
        this.pointsNeeded.value = ValueConverter.toInt(0, encodedData["pointsNeeded"])
        this.rewards = (encodedData["rewards"] as? List<Map<String, Any?>> ?: emptyList()).map { RewardItem2(it) }
        // The cast checks only that the value is a List, not its element types. A missing list
        // becomes 11 empty slots.
        this.playerIds = (encodedData["playerIds"] as? List<String>) ?: MutableList(11) { "" }
        // A missing formation leaves the field's initial "4-3-3".
        this.formation = encodedData["formation"]?.toString() ?: this.formation
        this.wins.value = ValueConverter.toInt(0, encodedData["wins"])
        this.draws.value = ValueConverter.toInt(0, encodedData["draws"])
        this.setLosses(ValueConverter.toInt(0, encodedData["losses"]))
        this.allTimeWins.value = ValueConverter.toInt(0, encodedData["allTimeWins"])
        this.allTimeDraws.value = ValueConverter.toInt(0, encodedData["allTimeDraws"])
        this.allTimeLosses.value = ValueConverter.toInt(0, encodedData["allTimeLosses"])
        this.boostConditions = (encodedData["boostConditions"] as? List<Map<String, Any?>> ?: emptyList()).map { SbcCondition(it) }
        this.boostAmounts = (encodedData["boostAmounts"] as? List<List<String>>) ?: emptyList()
        this.trophies = ValueConverter.toInt(0, encodedData["trophies"])
        this.isReceivedRewards = ValueConverter.toBoolean(encodedData["isReceivedRewards"])
        this.isPlayedWithAutoBuildSquad = ValueConverter.toBoolean(encodedData["isPlayedWithAutoBuildSquad"])
    }

    /**
     * Uses the same keys that the map constructor reads, so an instance can round-trip through a
     * map. pendingSave is not written.
     */
    fun toMap() = mapOf(
        "rating" to rating.value,
        "expireAt" to expireAt,
        "points" to points.value,
        "pointsNeeded" to pointsNeeded.value,
        "rewards" to rewards.map { it.toMap() },
        "playerIds" to playerIds,
        "formation" to formation,
        "wins" to wins.value,
        "draws" to draws.value,
        "losses" to losses.value,
        "allTimeWins" to allTimeWins.value,
        "allTimeDraws" to allTimeDraws.value,
        "allTimeLosses" to allTimeLosses.value,
        "boostConditions" to boostConditions.map { it.toMap() },
        "boostAmounts" to boostAmounts,
        "trophies" to trophies,
        "isReceivedRewards" to isReceivedRewards,
        "isPlayedWithAutoBuildSquad" to isPlayedWithAutoBuildSquad
    )

    val rating = ObfuscatedInt(0)

    var expireAt: Int = 0

    val points = ObfuscatedInt(0)

    val pointsNeeded = ObfuscatedInt(0)

    var rewards = listOf<RewardItem2>()

    var playerIds: List<String> = MutableList(11) { "" }

    var formation: String = "4-3-3"

    val wins = ObfuscatedInt(0)

    val draws = ObfuscatedInt(0)

    val losses = ObfuscatedInt(0)

    val allTimeWins = ObfuscatedInt(0)

    val allTimeDraws = ObfuscatedInt(0)

    val allTimeLosses = ObfuscatedInt(0)

    var boostConditions: List<SbcCondition> = listOf()

    var boostAmounts: List<List<String>> = listOf()

    var trophies: Int = 0

    var isReceivedRewards: Boolean = false

    var isPlayedWithAutoBuildSquad: Boolean = false

    /**
     * Set to true when onMatchResult grants rewards. It is not serialized, and nothing in this
     * class sets it back to false.
     */
    var pendingSave = false

    /**
     * Copies only the definition fields from the given series and resets the season counters and
     * the reward flag. Rating, lineup, all-time counts and trophies stay as they were. The lists
     * are assigned by reference, so both instances then share them.
     */
    fun startNewSeason(series: SeasonProgress) {
        expireAt = series.expireAt
        pointsNeeded.value = series.pointsNeeded.value
        rewards = series.rewards
        boostConditions = series.boostConditions
        boostAmounts = series.boostAmounts
        points.value = 0
        wins.value = 0
        draws.value = 0
        setLosses(0)
        isReceivedRewards = false
    }

    @Suppress("UNCHECKED_CAST")
    fun restoreSeasonProgress(saved: Map<String, Any?>) {
        points.value = ValueConverter.toInt(0, saved["points"])
        playerIds = (saved["playerIds"] as? List<String>) ?: MutableList(11) { "" }
        formation = saved["formation"]?.toString() ?: formation
        wins.value = AppUtils.clamp(ValueConverter.toInt(0, saved["wins"]), 0, 100)
        draws.value = AppUtils.clamp(ValueConverter.toInt(0, saved["draws"]), 0, 100)
        setLosses(AppUtils.clamp(ValueConverter.toInt(0, saved["losses"]), 0, 100))
        allTimeWins.value = AppUtils.clamp(ValueConverter.toInt(0, saved["allTimeWins"]), 0, 5000)
        allTimeDraws.value = AppUtils.clamp(ValueConverter.toInt(0, saved["allTimeDraws"]), 0, 5000)
        allTimeLosses.value = AppUtils.clamp(ValueConverter.toInt(0, saved["allTimeLosses"]), 0, 5000)
        trophies = AppUtils.clamp(ValueConverter.toInt(0, saved["trophies"]), 0, 80)
        isReceivedRewards = ValueConverter.toBoolean(saved["isReceivedRewards"])
        // Saved points already at the target mean the reward was earned, even if the flag was
        // saved as false. For example, a target of 30 and 32 saved points force the flag to true,
        // so onMatchResult cannot grant the rewards a second time.
        if (hasReachedPointsNeeded()) isReceivedRewards = true
    }

    /**
     * Touches only the all-time counts and trophies, using the same limits as
     * restoreSeasonProgress. Season progress is left untouched.
     */
    fun restoreAllTimeStats(saved: Map<String, Any?>) {
        allTimeWins.value = AppUtils.clamp(ValueConverter.toInt(0, saved["allTimeWins"]), 0, 5000)
        allTimeDraws.value = AppUtils.clamp(ValueConverter.toInt(0, saved["allTimeDraws"]), 0, 5000)
        allTimeLosses.value = AppUtils.clamp(ValueConverter.toInt(0, saved["allTimeLosses"]), 0, 5000)
        trophies = AppUtils.clamp(ValueConverter.toInt(0, saved["trophies"]), 0, 80)
    }

    fun onMatchResult(result: MatchResult): Unit {
        // Captured before anything changes. A result worth 3 points that takes 8 points to 11
        // against a target of 10 grants the rewards. Every later match sees true here, adds no
        // points and grants nothing. With a target of 0 this is true from the start, so no points
        // or rewards are ever given.
        val reachedBefore = hasReachedPointsNeeded()

        // A win clears the stored loss streak, while a draw or a loss adds 1 to it. Any other
        // result counts as a loss but leaves the streak unchanged.
        when (result) {
            MatchResult.win -> {
                wins.value++; allTimeWins.value++
                PreferenceStore.remove(StorageKey.teldeRixLossStreak)
            }
            MatchResult.draw -> {
                draws.value++; allTimeDraws.value++
                PreferenceStore.increment(1, StorageKey.teldeRixLossStreak)
            }
            MatchResult.loss -> { setLosses(losses.value + 1); allTimeLosses.value++
                PreferenceStore.increment(1, StorageKey.teldeRixLossStreak)
            }
            else -> { setLosses(losses.value + 1); allTimeLosses.value++ }
        }

        if (!reachedBefore) points.value += result.teldeRixSeasonPoints

        // The wins-in-a-row stat grows only on a win; every other result sets it back to 0.
        if (result == MatchResult.win) AppServices.getStats().increment(StatTracker.StatType.teldeRixWinsInARow)
        else AppServices.getStats().setStat(StatTracker.StatType.teldeRixWinsInARow, 0, false)

        // Playing while the rating is 0 sets the flag. Nothing in this class clears it again.
        if (isRatingZero()) isPlayedWithAutoBuildSquad = true

        // All three tests must pass, so this block runs at most once per season unless
        // startNewSeason resets the flag.
        if (points.value >= pointsNeeded.value && !isReceivedRewards && !reachedBefore) {
            trophies++
            isReceivedRewards = true
            RewardUtils.applyRewards(rewards)
            pendingSave = true
            // A completed run is counted only once every season has reached its points target
            val allDone = AppServices.teldeRixHelper.series.all { it.hasReachedPointsNeeded() }
            if (allDone) AppServices.getStats().increment(StatTracker.StatType.teldeRixSeasonsCompleted)
        }

        // Stats and the series list are saved after every result, whether or not rewards were
        // granted.
        AppServices.getStats().saveStats()
        AppServices.teldeRixHelper.saveSeries()
    }

    fun setLosses(losses: Int) {
        this.losses.value = losses
    }

    /**
     * A points target of 0 makes this true before any match is played.
     */
    fun hasReachedPointsNeeded() = points.value >= pointsNeeded.value

    fun isRatingZero() = rating.value == 0
    /** A series is under way once it has a rating. */
    fun isActive() = !isRatingZero()

    /** The backup's names for the full restore and the all-time one. */
    fun applyFromMap(saved: Map<String, Any?>) = restoreSeasonProgress(saved)
    fun update(saved: Map<String, Any?>) = restoreAllTimeStats(saved)

    /**
     * For example, 10 wins, 2 draws and 5 losses give 17.
     */
    fun getAllTimeMatchCount() = allTimeWins.value + allTimeDraws.value + allTimeLosses.value

}
