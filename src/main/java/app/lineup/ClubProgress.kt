package app.lineup

import app.backup2.StatTracker.StatType
import app.cards.RewardItem2
import app.cards.RewardUtils
import app.draft.AppServices
import app.market.ObfuscatedInt
import app.sbc.SbcCondition
import app.state.AppState
import app.state.MatchResult
import app.util.ValueConverter as ParseUtils
import com.jaldavan.madfut.realm.Player

/**
 * Tracks a season's progress (wins/draws/losses and points toward rewards).
 *
 * @property rating Rating this progress pertains to.
 * @property expireAt Expiry time of the season.
 * @property points Current points.
 * @property pointsNeeded Points needed to be rewarded.
 * @property rewards Rewards to be given upon reaching [pointsNeeded] points.
 * @property players Player ids of the squad (11 slots, empty when unset).
 * @property formation Formation of the squad.
 * @property wins Current season wins.
 * @property draws Current season draws.
 * @property losses Current season losses.
 * @property allTimeWins All-time wins.
 * @property allTimeDraws All-time draws.
 * @property allTimeLosses All-time losses.
 * @property skillRating The user's skill rating.
 * @property boostConditions Boost card conditions of the season.
 * @property boostAmounts Boost card amounts, one list of strings per entry.
 * @property isReceivedRewards Whether or not the user has already received the rewards.
 * @property seasonEnded Whether or not [recordResult] just gave the rewards for this season.
 * @property lastFiveGames String of the last five games. [W]in, [D]raw or [L]oss.
 * @property trophies All-time trophies won. This is incremented when the season's points needed are
 * met.
 */
class ClubProgress() {
    val rating: ObfuscatedInt = ObfuscatedInt(0)
    var expireAt: Int = 0
    val points: ObfuscatedInt = ObfuscatedInt(0)
    val pointsNeeded: ObfuscatedInt = ObfuscatedInt(0)
    var rewards: List<RewardItem2> = emptyList()
    /**
     * Eleven slots, one per squad position; an empty string marks an unset slot.
     */
    var players: List<String> = ArrayList<String>(11).apply {
        for (i in 0 until 11) {
            add("")
        }
    }
    var formation: String = "4-3-3"
    val wins: ObfuscatedInt = ObfuscatedInt(0)
    val draws: ObfuscatedInt = ObfuscatedInt(0)
    val losses: ObfuscatedInt = ObfuscatedInt(0)
    val allTimeWins: ObfuscatedInt = ObfuscatedInt(0)
    val allTimeDraws: ObfuscatedInt = ObfuscatedInt(0)
    val allTimeLosses: ObfuscatedInt = ObfuscatedInt(0)
    val skillRating: ObfuscatedInt = ObfuscatedInt(0)
    var boostConditions: List<SbcCondition> = emptyList()
    var boostAmounts: List<List<String>> = emptyList()
    var isReceivedRewards: Boolean = false
    var seasonEnded: Boolean = false
    var lastFiveGames: String = "-----"
    var trophies: Int = 0

    /**
     * Construct a new season.
     * @param rating Season's rating.
     * @param expireAt Season's expiry time.
     * @param pointsNeeded Total points needed for season's rewards.
     * @param rewards Season's rewards.
     * @param boostConditions Season's boost card's conditions.
     * @param boostAmounts Season's boost card's amounts.
     */
    constructor(rating: Int, expireAt: Int, pointsNeeded: Int, rewards: List<RewardItem2>, boostConditions: List<SbcCondition>, boostAmounts: List<List<String>>) :
        this() {
        this.rating.value = rating
        this.expireAt = expireAt
        this.pointsNeeded.value = pointsNeeded
        this.rewards = rewards
        this.boostConditions = boostConditions
        this.boostAmounts = boostAmounts
    }

    constructor(rating: Int) : this() {
        this.rating.value = rating
    }

    constructor(encodedData: Map<String, Any?>) : this() {
        // Missing or unparseable numbers default to 0.
        this.rating.value = ParseUtils.toInt(0, encodedData["rating"])
        this.expireAt = ParseUtils.toInt(0, encodedData["expireAt"])
        // Goes through setPoints, the same path used for every other points change.
        setPoints(ParseUtils.toInt(0, encodedData["points"]))
        this.pointsNeeded.value = ParseUtils.toInt(0, encodedData["pointsNeeded"])
        this.rewards = (encodedData["rewards"] as? List<Map<String, Any?>>
            ?: emptyList<Map<String, Any?>>()).map { RewardItem2(it) }
        // A missing or non-list value falls back to 11 empty slots, matching the default.
        this.players = encodedData["playerIds"] as? List<String> ?: List(11) { "" }
        this.formation = encodedData["formation"]?.toString() ?: this.formation

        // Win-loss record.
        this.wins.value = ParseUtils.toInt(0, encodedData["wins"])
        this.draws.value = ParseUtils.toInt(0, encodedData["draws"])
        this.losses.value = ParseUtils.toInt(0, encodedData["losses"])
        this.allTimeWins.value = ParseUtils.toInt(0, encodedData["allTimeWins"])
        this.allTimeDraws.value = ParseUtils.toInt(0, encodedData["allTimeDraws"])
        this.allTimeLosses.value = ParseUtils.toInt(0, encodedData["allTimeLosses"])
        this.skillRating.value = ParseUtils.toInt(0, encodedData["skillRating"])

        // Boost card.
        this.boostConditions = (encodedData["boostConditions"] as? List<Map<String, Any?>>
            ?: emptyList<Map<String, Any?>>()).map { SbcCondition(it) }
        this.boostAmounts = encodedData["boostAmounts"] as? List<List<String>> ?: emptyList()

        // Season status.
        this.trophies = ParseUtils.toInt(0, encodedData["trophies"])
        this.isReceivedRewards = ParseUtils.toBoolean(encodedData["isReceivedRewards"])
        this.lastFiveGames = encodedData["lastFiveGames"]?.toString() ?: "-----"
    }

    /**
     * Encodes as a map in the form read by the map constructor.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "rating" to rating.value,
        "expireAt" to expireAt,
        "points" to points.value,
        "pointsNeeded" to pointsNeeded.value,
        "rewards" to rewards.map { it.toMap() },
        "playerIds" to players,
        "formation" to formation,
        "wins" to wins.value,
        "draws" to draws.value,
        "losses" to losses.value,
        "allTimeWins" to allTimeWins.value,
        "allTimeDraws" to allTimeDraws.value,
        "allTimeLosses" to allTimeLosses.value,
        "skillRating" to skillRating.value,
        "boostConditions" to boostConditions.map { it.toMap() },
        "boostAmounts" to boostAmounts,
        "trophies" to trophies,
        "isReceivedRewards" to isReceivedRewards,
        "lastFiveGames" to lastFiveGames,
    )

    /**
     * Get number of players for the club based off the club's rating.
     */
    fun lineupSize() = if (rating.value == 99) 11 else 5

    /**
     * One entry per stored id, including empty slots, in slot order.
     */
    fun resolvePlayers() = ArrayList(players.map { Player.findByIdOrNew(it) })

    /**
     * Whether or not the club's season is complete.
     */
    fun isSeasonComplete() = points.value >= pointsNeeded.value
    fun isGoalReached() = isSeasonComplete()

    /** The backup's names: the squad's player ids, the full restore (loadFrom) and the all-time one (loadTrophyStats). */
    val playerIds: List<String> get() = players
    fun applyFromMap(map: Map<String, Any?>) = loadFrom(map)
    fun update(map: Map<String, Any?>) = loadTrophyStats(map)

    /**
     * Set the number of points.
     */
    fun setPoints(newValue: Int) {
        points.value = newValue
    }

    /**
     * Loads all-time results, trophies and the last five games from [map].
     */
    fun loadTrophyStats(map: Map<String, Any?>) {
        allTimeWins.value = ParseUtils.toInt(0, map["allTimeWins"]).coerceIn(0, 5000)
        allTimeDraws.value = ParseUtils.toInt(0, map["allTimeDraws"]).coerceIn(0, 5000)
        allTimeLosses.value = ParseUtils.toInt(0, map["allTimeLosses"]).coerceIn(0, 5000)
        trophies = ParseUtils.toInt(0, map["trophies"]).coerceIn(0, 80)

        lastFiveGames = map["lastFiveGames"]?.toString() ?: lastFiveGames
    }

    /**
     * Starts a new season with the settings of [series], resetting points and season results.
     * @param series Season whose settings are copied.
     */
    fun copyFrom(series: ClubProgress) {
        // The lists are assigned by reference, so this season shares rewards and boost data with
        // series. Rating, squad, formation, all-time results, trophies, skill rating and
        // lastFiveGames are kept.
        this.expireAt = series.expireAt
        this.pointsNeeded.value = series.pointsNeeded.value
        this.rewards = series.rewards
        this.boostConditions = series.boostConditions
        this.boostAmounts = series.boostAmounts

        // Points and season results start again at zero, and the reward flag is cleared so the new
        // season can pay out.
        this.setPoints(0)
        this.wins.value = 0
        this.draws.value = 0
        this.losses.value = 0
        this.isReceivedRewards = false
    }

    /**
     * Loads all user-specific attributes into the model.
     */
    fun loadFrom(map: Map<String, Any?>) {
        setPoints(ParseUtils.toInt(0, map["points"]))
        this.players = map["playerIds"] as? List<String> ?: List(11) { "" }

        this.formation = map["formation"]?.toString() ?: formation

        // Season counts are clamped to 0..100, all-time counts to 0..5000 and trophies to 0..80.
        // Points and skillRating are not clamped.
        wins.value = ParseUtils.toInt(0, map["wins"]).coerceIn(0, 100)
        draws.value = ParseUtils.toInt(0, map["draws"]).coerceIn(0, 100)
        losses.value = ParseUtils.toInt(0, map["losses"]).coerceIn(0, 100)

        allTimeWins.value = ParseUtils.toInt(0, map["allTimeWins"]).coerceIn(0, 5000)
        allTimeDraws.value = ParseUtils.toInt(0, map["allTimeDraws"]).coerceIn(0, 5000)
        allTimeLosses.value = ParseUtils.toInt(0, map["allTimeLosses"]).coerceIn(0, 5000)
        skillRating.value = ParseUtils.toInt(0, map["skillRating"])

        trophies = ParseUtils.toInt(0, map["trophies"]).coerceIn(0, 80)
        isReceivedRewards = ParseUtils.toBoolean(map["isReceivedRewards"])
        lastFiveGames = map["lastFiveGames"]?.toString() ?: lastFiveGames
        // A season loaded already complete is treated as rewarded, whatever the stored flag says.
        if (isSeasonComplete()) isReceivedRewards = true
    }

    /**
     * Adds a match to the progress.
     * @param result Result of match from the user's perspective.
     */
    fun recordResult(result: MatchResult) {
        // Stop gaining points if season is complete, but still track W/D/L.
        val wasComplete = isSeasonComplete()
        if (result == MatchResult.win) {
            wins.value += 1
            allTimeWins.value += 1
            if (!wasComplete) {
                // A win is worth 3 points, or 4 with extraPointEnabled. For example, 20 points
                // plus a win makes 23, or 24.
                setPoints(points.value + if (AppState.flagT) 4 else 3)
            }
            // Drops the oldest character and appends the newest, so a five-character record keeps
            // its length. For example, "-----" becomes "----W".
            lastFiveGames = lastFiveGames.drop(1) + "W"
        } else if (result == MatchResult.draw) {
            draws.value += 1
            allTimeDraws.value += 1
            if (!wasComplete) {
                // A draw is worth 1 point, or 2 with extraPointEnabled.
                setPoints(points.value + if (AppState.flagT) 2 else 1)
            }
            lastFiveGames = lastFiveGames.drop(1) + "D"
        } else {
            // Every result other than win or draw is counted as a loss here.
            losses.value += 1
            allTimeLosses.value += 1
            if (!wasComplete) {
                // Only an actual loss earns the extra point, and only with extraPointEnabled. Any
                // other result adds 0.
                setPoints(points.value + if (AppState.flagT && result == MatchResult.loss) 1 else 0)
            }
            lastFiveGames = lastFiveGames.drop(1) + "L"
        }

        // Handle fatal my club wins in a row + invincibles + seasons completed.
        if (result == MatchResult.win) {
            AppServices.stats.incrementStat(StatType.fatalMyClubWinsInARow)
        } else {
            // Any non-win breaks the streak, including results counted as losses.
            AppServices.stats.setStat(StatType.fatalMyClubWinsInARow, 0, false)
        }

        // If series is completed, reward user.
        if (points.value >= pointsNeeded.value && !isReceivedRewards && !wasComplete) {
            trophies += 1
            isReceivedRewards = true
            RewardUtils.applyRewards(rewards)
            seasonEnded = true
            if (losses.value == 0) {
                AppServices.stats.incrementStat(StatType.fatalMyClubInvincibles)
            }
            // The check includes this club, which has just become complete, so the stat counts
            // only when every club has finished.
            if (AppServices.fatalMyClubHelper.series.all { it.isSeasonComplete() }) {
                AppServices.stats.incrementStat(StatType.fatalMyClubSeasonsCompleted)
            }
        }

        // Stats and clubs are saved after every recorded result.
        AppServices.stats.saveStats()
        AppServices.fatalMyClubHelper.saveSeries()
    }
}
