/*
 * Holds one season rank tier: its number, name, percentile, rewards, a points counter and an
 * update number. It is built either from explicit values or from a map keyed "id", "name",
 * "percent", "points", "updateNumber" and "rewards", and toMap writes those same keys back. The
 * display helpers choose the badge, tier name and percent label from the rank, the percent and
 * AppState.mode.
 */
package app.ranks

import app.state.AppState
import app.state.GameMode

import app.autoclick.IntCounter

import app.util.ValueConverter

import app.ui5.ResourceUtils

import app.actions.Managers

import app.reward.Reward

class SeasonRank() {
    var rank: Int = 0
    var name: String = ""
    var percent: Int = 0
    var rewards: List<Reward> = emptyList()
    /**
     * Points is a fixed IntCounter, so setPoints changes its value in place and never replaces the
     * counter.
     */
    val points = IntCounter(0)
    var updateNumber: Int = 0

    constructor(
        rank: Int,
        name: String,
        percent: Int,
        points: Int,
        rewards: List<Reward>
    ) : this() {
        this.rank = rank
        this.name = name
        this.percent = percent
        setPoints(points)
        this.rewards = rewards
    }

    /**
     * Missing or unparsable numbers fall back to 0. An absent name becomes the string "null".
     * Rewards that are absent or not a list become empty.
     */
    constructor(json: java.util.HashMap<String, Any?>) : this() {
        this.rank = ValueConverter.parseInt(0, json["id"])
        this.name = json["name"].toString()
        this.percent = ValueConverter.parseInt(0, json["percent"])
        setPoints(ValueConverter.parseInt(0, json["points"]))
        this.updateNumber = ValueConverter.parseInt(0, json["updateNumber"])
        this.rewards =
            (json["rewards"] as? List<java.util.HashMap<String, Any?>> ?: emptyList()).map { Reward(it) }
    }

    constructor(encodedData: Map<String, Any?>) : this() {
        this.rank = ValueConverter.parseInt(0, encodedData["id"])
        this.name = encodedData["name"].toString()
        this.percent = ValueConverter.parseInt(0, encodedData["percent"])
        this.rewards =
            (encodedData["rewards"] as? List<Map<String, Any?>> ?: emptyList()).map { Reward(it) }
        setPoints(ValueConverter.parseInt(0, encodedData["points"]))
        this.updateNumber = ValueConverter.parseInt(0, encodedData["updateNumber"])
    }

    /**
     * Uses the same keys the map constructor reads, so the result can be passed back to it.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "id" to rank,
            "name" to name,
            "percent" to percent,
            "rewards" to rewards.map { it.toMap() },
            "points" to points.get(),
            "updateNumber" to updateNumber
        )
    }

    fun getBadgeResId(): Int {
        // Only ranks up to 3 in zenneTec use the pack duos badge, e.g. rank 2 gives
        // "pack_duos_ranks_badge_2", while rank 5 gives "draft_ranks_badge_5".
        val prefix =
            if (rank <= 3 && AppState.mode == GameMode.zenneTec) "pack_duos_ranks_badge_" else "draft_ranks_badge_"
        return ResourceUtils.getDrawableId(prefix + rank)
    }

    /**
     * Branch order matters: rank 0 gives "legend", 2 gives "elite", 5 gives "gold" and 7 gives
     * "silver". Negative ranks land in "elite".
     */
    fun getTierName(): String {
        return when {
            rank == 0 -> "legend"
            rank <= 3 -> "elite"
            rank <= 6 -> "gold"
            else -> "silver"
        }
    }

    /**
     * Only 0 and 100 get fixed labels; any other percent, such as 42, gives "TOP 42%".
     */
    fun getPercentLabel(): String {
        return when {
            percent == 0 -> if (AppState.mode == GameMode.zenneTec) "TOP 0.5%" else "TOP 0.1%"
            percent == 100 -> "TOP 99%"
            else -> "TOP $percent%"
        }
    }

    /**
     * Compares against the current rank of the helper for the active mode.
     */
    fun isCurrentRank(): Boolean {
        val currentRank = if (AppState.mode == GameMode.zenneTec)
            Managers.getZenneTecHelperAlt().season.currentRank.rank
        else
            Managers.getZallaLinHelper().currentRank.rank
        return this.rank == currentRank
    }

    fun setPoints(i: Int) {
        this.points.set(i)
    }
}
