/*
 * Keeps one player's season record: win, draw and loss totals, a skill rating, the current
 * division, the points earned toward each division's threshold, the per-division reward flags and
 * a five-character recent-form string. recordResult is the main path. It updates the totals and
 * the form string, adds division points, applies a division's rewards once its threshold is met,
 * moves the division toward 1, and then saves stats and the draft through AppServices. toMap
 * writes the state under keys that loadSeason reads back in full, while loadStats restores only
 * the totals and the form string. The slot lists divPoints, divPointsNeeded, divRewards and
 * isReceivedRewards share the index 3 - division.
 */
package app.lineup

import app.backup2.StatTracker.StatType
import app.cards.RewardItem2
import app.cards.RewardUtils
import app.util.ArrayListFactory
import app.util.ValueConverter
import app.draft.AppServices
import app.market.ObfuscatedInt
import app.sbc.SbcCondition
import app.state.AppState
import app.state.MatchResult

class SeasonRecord() {
    // Generic Player Stats
    val skillRating = ObfuscatedInt(0)
    val wins = ObfuscatedInt(0)
    val draws = ObfuscatedInt(0)
    val losses = ObfuscatedInt(0)
    
    // Season Stats
    var seasonId: Int = -1
    var expireAt: Int = 0
    var division = 3
    
    // Boost SBC logic
    var boostConditions: List<List<SbcCondition>> = emptyList()
    var boostAmounts: List<List<List<String>>> = emptyList()
    /**
     * One running total per division, with slot 0 for division 3; points stay in their slot after
     * the division changes, so each division counts from its own slot.
     */
    var divPoints: List<ObfuscatedInt> = listOf(ObfuscatedInt(0), ObfuscatedInt(0), ObfuscatedInt(0))
    /**
     * Thresholds per slot; with the defaults, division 3 needs 50 points, division 2 needs 70 and
     * division 1 needs 100.
     */
    var divPointsNeeded: List<ObfuscatedInt> = listOf(ObfuscatedInt(50), ObfuscatedInt(70), ObfuscatedInt(100))
    var divRewards: List<List<RewardItem2>> = emptyList()
    /**
     * A flag is set once that division's rewards are applied, so each division pays out at most
     * once for this record.
     */
    var isReceivedRewards: ArrayList<Boolean> = arrayListOf(false, false, false)
    
    /**
     * Oldest result first; each recorded match drops the first character and appends W, D or L, so
     * the length stays five.
     */
    var lastFiveGames: String = "-----"
    var rewardGranted = false
    /** Division rewards granted and not yet shown, under the names the match screens read it by. */
    var rewardsPending: Boolean
        get() = rewardGranted
        set(value) { rewardGranted = value }
    var pendingRefresh: Boolean
        get() = rewardGranted
        set(value) { rewardGranted = value }

    // The season's id and end time under the names the menus and backup code read them by.
    val seasonNumber: Int get() = seasonId
    val number: Int get() = seasonId
    val id: Int get() = seasonId
    val endTime: Int get() = expireAt
    val endsAt: Int get() = expireAt
    /** Seasons are numbered from 1, so the current id is the number of seasons so far. */
    val seasonsCount: Int get() = seasonId
    /** Whether the season's end time has passed. */
    fun isFinished(): Boolean = AppState.getElapsedSeconds() >= expireAt
    fun loadFromMap(playerStats: Map<String, Any?>) = loadSeason(playerStats)
    /** The backup's names: the stored all-time totals are the record's wins, draws and losses; a new season takes only those (loadStats). */
    val allTimeWins: ObfuscatedInt get() = wins
    val allTimeDraws: ObfuscatedInt get() = draws
    val allTimeLosses: ObfuscatedInt get() = losses
    val rewards: ArrayList<Boolean> get() = isReceivedRewards
    fun loadNewSeason(playerStats: Map<String, Any?>) = loadStats(playerStats)
    /** Whether the final division's points are reached, when the rewards view shows the last tier. */
    fun isDivisionComplete(): Boolean = isFinalDivisionReached()

    /**
     * Starts a fresh season: points at zero, division 3 and all reward flags clear, with the
     * thresholds wrapped from plain ints.
     */
    constructor(
        seasonId: Int,
        expireAt: Int,
        boostConditions: List<List<SbcCondition>>,
        boostAmounts: List<List<List<String>>>,
        divPointsNeeded: List<Int>,
        divRewards: List<List<RewardItem2>>
    ) : this() {
        this.seasonId = seasonId
        this.expireAt = expireAt
        this.boostConditions = boostConditions
        this.boostAmounts = boostAmounts
        this.divPointsNeeded = divPointsNeeded.map { ObfuscatedInt(it) }
        this.divRewards = divRewards
    }

    /**
     * Neither loader here reads back id, expireAt, boostConditions, boostAmounts, divPointsNeeded
     * or divRewards; those come from the constructor.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "id" to seasonId,
        "expireAt" to expireAt,
        "division" to division,
        "boostConditions" to boostConditions.map { c -> c.map { it.toMap() } },
        "boostAmounts" to boostAmounts,
        "divPoints" to divPoints.map { it.value },
        "divPointsNeeded" to divPointsNeeded.map { it.value },
        "divRewards" to divRewards.map { l -> l.map { it.toMap() } },
        "allTimeWins" to wins.value,
        "allTimeDraws" to draws.value,
        "allTimeLosses" to losses.value,
        "skillRating" to skillRating.value,
        "isReceivedRewards" to isReceivedRewards,
        "lastFiveGames" to lastFiveGames
    )

    // Divisions count down from 3 to 1, so the list index is 3 - division
    fun getCurrentDivPointsNeeded(): Int = divPointsNeeded[3 - division].value
    fun getCurrentDivRewards(): List<RewardItem2> = divRewards[3 - division]

    /**
     * Only division 1 can be final; it compares the slot 2 points with that slot's threshold, and
     * falls back to 0 points and a threshold of 1 when a list is too short, so a short list reads
     * as not reached.
     */
    fun isFinalDivisionReached(): Boolean {
        if (division != DIVISION_FINAL) return false
        val wins = divPoints.getOrNull(2)?.value ?: 0
        val needed = divPointsNeeded.getOrNull(2)?.value ?: 1
        return wins >= needed
    }

    fun loadStats(playerStats: Map<String, Any?>) {
        // Each total is clamped to 0..5000, and each run block stores the previous total before
        // reading the next, so wins, draws and losses are set in that order; skill rating and
        // season progress are left as they are.
        val allTimeWins = ValueConverter.toInt(0, playerStats["allTimeWins"]).coerceIn(0, SANITY_WIN_COUNT_MAX)
        val allTimeDraws =
            run { wins.value = allTimeWins; ValueConverter.toInt(0, playerStats["allTimeDraws"]) }.coerceIn(0, SANITY_WIN_COUNT_MAX)
        val allTimeLosses =
            run { draws.value = allTimeDraws; ValueConverter.toInt(0, playerStats["allTimeLosses"]) }.coerceIn(0, SANITY_WIN_COUNT_MAX)
        losses.set(allTimeLosses)
        lastFiveGames = "${playerStats["lastFiveGames"]}"
    }

    fun loadSeason(playerStats: Map<String, Any?>) {
        // Clamping into 1..3 keeps the index 3 - division within 0..2.
        division = ValueConverter.toInt(0, playerStats["division"]).coerceIn(DIVISION_FINAL, DIVISION_START)
        // A stored value that is not a list yields an empty points list; each element is converted
        // with 0 as the fallback.
        divPoints =
            (playerStats["divPoints"] as? List<*> ?: emptyList<ObfuscatedInt>()).map { ObfuscatedInt(ValueConverter.toInt(0, it)) }
        val allTimeWins = ValueConverter.toInt(0, playerStats["allTimeWins"]).coerceIn(0, SANITY_WIN_COUNT_MAX)
        val allTimeDraws =
            run { wins.value = allTimeWins; ValueConverter.toInt(0, playerStats["allTimeDraws"]) }.coerceIn(0, SANITY_WIN_COUNT_MAX)
        val allTimeLosses =
            run { draws.value = allTimeDraws; ValueConverter.toInt(0, playerStats["allTimeLosses"]) }.coerceIn(0, SANITY_WIN_COUNT_MAX)
        // Losses is stored inside the run block first, and the skill rating is then stored without
        // clamping.
        skillRating.set(run { losses.value = allTimeLosses; ValueConverter.toInt(0, playerStats["skillRating"]) })

        isReceivedRewards = ArrayListFactory.toArrayList(((playerStats["isReceivedRewards"] as? List<*>)
            ?: emptyList<Boolean>()).map { ValueConverter.toBoolean(it) })
        lastFiveGames = "${playerStats["lastFiveGames"]}"
    }

    fun recordResult(matchResult: MatchResult) {
        // This is captured before any points are added, so the match that fills division 1 still
        // scores and reaches the check below, while later matches neither score nor advance.
        val isFinalReached = isFinalDivisionReached()
        when (matchResult) {
            MatchResult.win -> {
                wins.set(wins.value + 1)
                // A win adds 3 points, or 4 while AppState.flagT is set. Index 3 -
                // division maps division 3 to slot 0 and division 1 to slot 2.
                if (!isFinalReached) divPoints[3 - division].set(
                    divPoints[3 - division].value + (if (AppState.flagT) 4 else 3)
                )
                // For example, "-----" after a win becomes "----W".
                lastFiveGames = "${lastFiveGames.drop(1)}W"
            }

            MatchResult.draw -> {
                draws.set(draws.value + 1)
                if (!isFinalReached) divPoints[3 - division].set(divPoints[3 - division].value + 2)
                lastFiveGames = "${lastFiveGames.drop(1)}D"
            }

            else -> {
                // Any result other than a win or a draw counts as a loss in the totals, but only
                // MatchResult.loss earns the 1 point.
                losses.set(losses.value + 1)
                if (!isFinalReached && matchResult == MatchResult.loss) divPoints[3 - division].set(
                    divPoints[3 - division].value + 1
                )
                lastFiveGames = "${lastFiveGames.drop(1)}L"
            }
        }

        // A win extends the win-streak stat; any other result resets it to 0 without the extra
        // flag.
        if (matchResult == MatchResult.win) AppServices.stats.increment(StatType.fatalDraftWinsInARow)
        else AppServices.stats.setStat(StatType.fatalDraftWinsInARow, 0, false)

        // The minOf term equals the threshold only when the points reach it, so the test is points
        // >= needed; for example, division 3 at 48 of 50 plus a win makes 51, so slot 0's rewards
        // are applied and the division drops to 2, which counts in slot 1.
        if (minOf(divPoints[3 - division].value, getCurrentDivPointsNeeded()) >= getCurrentDivPointsNeeded() && !isFinalReached) {
            if (!isReceivedRewards[3 - division]) {
                isReceivedRewards[3 - division] = true
                RewardUtils.applyRewards(getCurrentDivRewards())
                rewardGranted = true
            }
            // The division never goes below 1; in division 1 it stays put, and the next
            // isFinalDivisionReached call sees the threshold met.
            division = maxOf(division - 1, DIVISION_FINAL)
            // A completed season is counted only on the match that fills division 1, because later
            // matches see isFinalReached true and skip this block.
            if (isFinalDivisionReached()) AppServices.stats.increment(StatType.fatalDraftSeasonsCompleted)
        }

        // Both saves run after every result, whether or not the division changed.
        AppServices.stats.saveStats()
        AppServices.fatalDraftHelper.saveDraft()
    }

    companion object {
        private const val DIVISION_FINAL = 1
        private const val DIVISION_START = 3
        /**
         * Upper bound applied to each loaded result total.
         */
        private const val SANITY_WIN_COUNT_MAX = 5000
    }
}
