/*
 * Keeps the state of one club series (season and all-time results, squad, reward terms and a
 * recent-form string) and moves it to and from a string-keyed map for storage. A series is built
 * from stored data or from terms, refreshed by updateFrom or copyFrom, and advanced by
 * recordResult. recordResult scores each match, grants the rewards once when points first reach
 * pointsNeeded, updates stats, then saves both stats and fatalMyClubHelper.
 */
package ai

import app.actions.fatalMyClubHelper
import app.actions.stats
import app.autoclick.XorMaskedInt
import app.challenge3.SbcCondition
import app.util.NumberCompare
import app.state.AppState
import app.state.MatchResult
import app.reward.RewardItem
import app.scheduling.grantRewards
import app.backup2.StatTracker
import app.text.Chars
import app.util.RandomUtils
import com.jaldavan.madfut.realm.Player

class ClubSeries() {
    var expireAt = 0
    val rating = XorMaskedInt(0)
    val points = XorMaskedInt(0)
    val pointsNeeded = XorMaskedInt(0)
    val wins = XorMaskedInt(0)
    val draws = XorMaskedInt(0)
    val losses = XorMaskedInt(0)
    val allTimeWins = XorMaskedInt(0)
    val allTimeDraws = XorMaskedInt(0)
    val allTimeLosses = XorMaskedInt(0)
    val skillRating = XorMaskedInt(0)
    var trophies = 0
    var rewards = emptyList<RewardItem>()
    var boostConditions = emptyList<SbcCondition>()
    var boostAmounts = emptyList<List<String>>()
    /**
     * Set when rewards are granted, which blocks a second grant in the same season; copyFrom
     * clears it and updateFrom loads it.
     */
    var isReceivedRewards = false
    var playerIds = List(11){""}
    var formation = "4-3-3"
    var lastFiveGames = "-----" //W = Win, D = Draw, L = Loss
    /**
     * toMap never writes this flag and no constructor reads it, so it is lost on reload. Only
     * recordResult sets it, and nothing here clears it.
     */
    var seasonEnded = false

    /**
     * Missing numeric keys decode as 0 and missing playerIds as eleven empty ids. A missing
     * formation or lastFiveGames keeps its default. seasonEnded is not stored, so it starts false.
     */
    constructor(encodedData: Map<String, Any?>): this() {
        this.rating.set(NumberCompare.toInt(0, encodedData["rating"]))
        this.expireAt = NumberCompare.toInt(0, encodedData["expireAt"])
        setPoints(NumberCompare.toInt(0, encodedData["points"]))
        this.pointsNeeded.set(NumberCompare.toInt(0, encodedData["pointsNeeded"]))
        this.rewards = (encodedData["rewards"] as? List<Map<String, Any?>> ?: emptyList()).map { RewardItem(it) }
        this.playerIds = (encodedData["playerIds"] as? List<String>) ?: List(11){""}
        this.formation = encodedData["formation"]?.toString() ?: this.formation
        this.wins.set(NumberCompare.toInt(0, encodedData["wins"]))
        this.draws.set(NumberCompare.toInt(0, encodedData["draws"]))
        this.losses.set(NumberCompare.toInt(0, encodedData["losses"]))
        this.allTimeWins.set(NumberCompare.toInt(0, encodedData["allTimeWins"]))
        this.allTimeDraws.set(NumberCompare.toInt(0, encodedData["allTimeDraws"]))
        this.allTimeLosses.set(NumberCompare.toInt(0, encodedData["allTimeLosses"]))
        this.skillRating.set(NumberCompare.toInt(0, encodedData["skillRating"]))
        this.boostConditions = (encodedData["boostConditions"] as? List<Map<String, Any?>> ?: emptyList()).map { SbcCondition(it) }
        this.boostAmounts = encodedData["boostAmounts"] as? List<List<String>> ?: emptyList()
        this.trophies = NumberCompare.toInt(0, encodedData["trophies"])
        this.isReceivedRewards = NumberCompare.toBoolean(encodedData["isReceivedRewards"])
        this.lastFiveGames = encodedData["lastFiveGames"]?.toString() ?: this.lastFiveGames
    }

    constructor(rating: Int): this(){
        this.rating.set(rating)
    }

    /**
     * Points and the result counters stay 0, and playerIds and formation keep their defaults.
     */
    constructor(
        rating: Int,
        expireAt: Int,
        pointsNeeded: Int,
        rewards: List<RewardItem>,
        boostConditions: List<SbcCondition>,
        boostAmounts: List<List<String>>
    ): this() {
        this.rating.set(rating)
        this.expireAt = expireAt
        this.pointsNeeded.set(pointsNeeded)
        this.rewards = rewards
        this.boostConditions = boostConditions
        this.boostAmounts = boostAmounts
    }

    /**
     * Writes every key the map constructor reads; seasonEnded is the only field left out.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "rating" to rating.get(),
            "expireAt" to expireAt,
            "points" to points.get(),
            "pointsNeeded" to pointsNeeded.get(),
            "rewards" to rewards.map { it.toMap() },
            "playerIds" to playerIds,
            "formation" to formation,
            "wins" to wins.get(),
            "draws" to draws.get(),
            "losses" to losses.get(),
            "allTimeWins" to allTimeWins.get(),
            "allTimeDraws" to allTimeDraws.get(),
            "allTimeLosses" to allTimeLosses.get(),
            "skillRating" to skillRating.get(),
            "boostConditions" to boostConditions.map { it.toMap() },
            "boostAmounts" to boostAmounts,
            "trophies" to trophies,
            "isReceivedRewards" to isReceivedRewards,
            "lastFiveGames" to lastFiveGames
        )
    }

    /**
     * Rating 99 opens all eleven squad slots; any other rating allows five.
     */
    fun getSquadLimit() = when (rating.get()) {
        99 -> 11
        else -> 5
    }

    /**
     * Calls Player.init on each id in order, empty ids included, and returns a new mutable list.
     */
    fun getPlayers() = ArrayList(playerIds.map { Player.init(it) })

    /**
     * With pointsNeeded 0 the goal counts as reached from the start.
     */
    fun isGoalReached() = points.get() >= pointsNeeded.get()

    fun setPoints(value: Int){ this.points.set(value)}

    /**
     * Starts a new season on the terms of series. Season points, results and the reward flag
     * reset, while rating, trophies, all-time counts, squad, skillRating, form string and
     * seasonEnded stay. The lists are shared by reference with series.
     */
    fun copyFrom(series: ClubSeries) {
        // Copy all relevant data from the provided ClubSeries instance
        expireAt = series.expireAt
        pointsNeeded.set(series.pointsNeeded.get())
        rewards = series.rewards
        boostConditions = series.boostConditions
        boostAmounts = series.boostAmounts
        setPoints(0)
        wins.set(0)
        draws.set(0)
        losses.set(0)
        isReceivedRewards = false
    }

    /**
     * Season results are clamped to 0..100, all-time results to 0..5000 and trophies to 0..80.
     * Points and skillRating are taken unclamped.
     */
    fun updateFrom(data: HashMap<String, Any?>) {
        setPoints(NumberCompare.toInt(0, data["points"]))
        playerIds = (data["playerIds"] as? List<String> ) ?: List(11){""}
        formation = data["formation"]?.toString() ?: formation
        wins.set(RandomUtils.clamp(NumberCompare.toInt(0, data["wins"]), 0, 100))
        draws.set(RandomUtils.clamp(NumberCompare.toInt(0, data["draws"]), 0, 100))
        losses.set(RandomUtils.clamp(NumberCompare.toInt(0, data["losses"]), 0, 100))
        allTimeWins.set(RandomUtils.clamp(NumberCompare.toInt(0, data["allTimeWins"]), 0, 5000))
        allTimeDraws.set(RandomUtils.clamp(NumberCompare.toInt(0, data["allTimeDraws"]), 0, 5000))
        allTimeLosses.set(RandomUtils.clamp(NumberCompare.toInt(0, data["allTimeLosses"]), 0, 5000))
        skillRating.set(NumberCompare.toInt(0, data["skillRating"]))
        trophies = RandomUtils.clamp(NumberCompare.toInt(0, data["trophies"]), 0, 80)
        isReceivedRewards = NumberCompare.toBoolean(data["isReceivedRewards"])
        lastFiveGames = data["lastFiveGames"]?.toString() ?: lastFiveGames
        // A loaded series already at its goal is marked as rewarded, so recordResult won't grant
        // its rewards again.
        if (isGoalReached()) isReceivedRewards = true
    }

    fun recordResult(result: MatchResult) {
        // Captured before scoring, because points are added only while the goal was unmet, and the
        // grant below fires only on the result that crosses it.
        val wasGoalReached = isGoalReached()
        if (result == MatchResult.win) {
            wins.set(wins.get()+1)
            allTimeWins.set(allTimeWins.get()+1)
            // A win adds 3, or 4 with AppState.flagT; for example, 8 of 10 points plus a win gives
            // 11.
            if(!wasGoalReached) setPoints(points.get() + (if (AppState.flagT) 4 else 3))
            lastFiveGames = Chars.drop(1, lastFiveGames) + "W"
        } else{
            if (result == MatchResult.draw){
                draws.set(draws.get()+1)
                allTimeDraws.set(allTimeDraws.get()+1)
                // A draw adds 1, or 2 with AppState.flagT.
                if(!wasGoalReached) setPoints(points.get() + (if (AppState.flagT) 2 else 1))
                lastFiveGames = Chars.drop(1, lastFiveGames) + "D"
            } else{
                // Any result that is neither win nor draw is counted as a loss here, but the flagT
                // point goes only to MatchResult.loss itself.
                losses.set(losses.get()+1)
                allTimeLosses.set(allTimeLosses.get()+1)
                if(!wasGoalReached) setPoints(points.get() + (if (AppState.flagT && result == MatchResult.loss) 1 else 0))
                lastFiveGames = Chars.drop(1, lastFiveGames) + "L"
            }
        }

        // === Per-result stat tracking ===
        if (result == MatchResult.win) {
            stats.increment(StatTracker.StatType.fatalMyClubWinsInARow)
        } else {
            // Any non-win result resets the winning streak to 0.
            stats.setValue(StatTracker.StatType.fatalMyClubWinsInARow, 0, false)
        }

        // === Season completion tracking ===
        val goalReached = points.get() >= pointsNeeded.get()
        // Example: with pointsNeeded 10 and points 9, a win makes 12 while wasGoalReached is
        // false, so one trophy is added and the rewards are granted. The next win finds
        // wasGoalReached true, so it adds no points and grants nothing.
        if (goalReached && !isReceivedRewards && !wasGoalReached){
            trophies += 1
            isReceivedRewards = true
            rewards.grantRewards()

            seasonEnded = true

            // Invincibles: zero losses in a season that reached the goal
            if (losses.get() == 0) {
                stats.increment(StatTracker.StatType.fatalMyClubInvincibles)
            }

            // Season completes: check if every club series has reached its goal
            val allComplete = fatalMyClubHelper.clubSeries.all { it.isGoalReached() }
            if (allComplete) {
                stats.increment(StatTracker.StatType.fatalMyClubSeasonsCompleted)
            }
        }

        // Both saves run after every result, whether or not the season ended.
        stats.save()
        fatalMyClubHelper.save()
    }
}
