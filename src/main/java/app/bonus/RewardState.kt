/*
 * Holds a points total and two reward variants, normal and rewarded, each made of one RewardItem
 * and a list of pack RewardItems. Three secondary constructors fill these fields from explicit
 * values, a Map or a HashMap, and toMap writes the same five keys that the map constructors read.
 */
package app.bonus

import app.reward.RewardItem
import app.util.anyToInt

class RewardState() {
    var points = 0
    var normalReward = RewardItem()
    var normalPacks = emptyList<RewardItem>()
    var rewardedReward = RewardItem()
    /**
     * This field starts as the same empty list as normalPacks, and later reassigning either field
     * does not change the other.
     */
    var rewardedPacks = normalPacks

    constructor (points: Int, normalReward: RewardItem, normalPacks: List<RewardItem>, rewardedReward: RewardItem, rewardedPacks: List<RewardItem>) : this() {
        this.points= points
        this.normalReward = normalReward
        this.normalPacks = normalPacks
        this.rewardedReward = rewardedReward
        this.rewardedPacks = rewardedPacks
    }

    constructor(encodedData: Map<String, Any>) : this() {
        points = anyToInt(0, encodedData["points"])
        // A missing or non-map entry yields a RewardItem built from an empty map rather than
        // failing.
        normalReward = RewardItem(encodedData["normalReward"] as? Map<String,Any> ?: emptyMap())
        // The cast checks only for a List, so a non-map element gets past it and fails once it
        // reaches RewardItem.
        normalPacks = (encodedData["normalPacks"] as? List<Map<String, Any>> ?: emptyList()).map { RewardItem(it) }
        rewardedReward = RewardItem(encodedData["rewardedReward"] as? Map<String,Any> ?: emptyMap())
        rewardedPacks = (encodedData["rewardedPacks"] as? List<Map<String, Any>> ?: emptyList()).map { RewardItem(it) }
    }

    /**
     * Kotlin picks this overload for HashMap arguments, and here a nested value that is a Map but
     * not a HashMap falls back to empty.
     */
    constructor(json : HashMap<String,Any>) : this() {
        this.points = anyToInt(0, json["points"])
        this.normalReward = RewardItem(json["normalReward"] as? HashMap<String,Any> ?: hashMapOf())
        this.normalPacks = (json["normalPacks"] as? List<HashMap<String, Any>> ?: emptyList()).map { RewardItem(it) }
        this.rewardedReward = RewardItem(json["rewardedReward"] as? HashMap<String,Any> ?: hashMapOf())
        this.rewardedPacks = (json["rewardedPacks"] as? List<HashMap<String, Any>> ?: emptyList()).map { RewardItem(it) }
    }

    fun toMap(): Map<String, Any> {
        return mapOf<String, Any>(
            "points" to points,
            "normalReward" to normalReward.toMap(),
            "normalPacks" to normalPacks.map { it.toMap() },
            "rewardedReward" to rewardedReward.toMap(),
            "rewardedPacks" to rewardedPacks.map{it.toMap()}
        )
    }
}
