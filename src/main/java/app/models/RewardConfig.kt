/*
 * Holds a bonus tier's point threshold and its normal and rewarded reward items and pack lists. It
 * can be built empty, from explicit values, or from a decoded map, and toMap writes the same five
 * keys the map constructors read, so its output round-trips.
 */
package app.models

import app.cards.RewardItem2
import app.util.ValueConverter

class RewardConfig {
    var points: Int = 0

    // Normal
    var normalReward = RewardItem2()
    var normalPacks: List<RewardItem2> = emptyList()

    // Rewarded
    var rewardedReward = RewardItem2()
    /**
     * Starts as the same empty list as normalPacks; every non-default constructor replaces both.
     */
    var rewardedPacks: List<RewardItem2> = normalPacks

    constructor()

    constructor(
        points: Int,
        normalReward: RewardItem2,
        normalPacks: List<RewardItem2>,
        rewardedReward: RewardItem2,
        rewardedPacks: List<RewardItem2>
    ) : this() {
        this.points = points
        this.normalReward = normalReward
        this.normalPacks = normalPacks
        this.rewardedReward = rewardedReward
        this.rewardedPacks = rewardedPacks
    }

    /**
     * A HashMap argument selects this overload as the more specific match. Missing or mistyped
     * entries fall back to an empty map or empty list, but each pack element is cast directly, so
     * a non-HashMap element throws ClassCastException.
     */
    constructor(json: HashMap<String, Any?>) : this() {
        points = ValueConverter.toInt(0, json["points"])
        val nReward = (json["normalReward"] as? HashMap<String, Any?>) ?: HashMap()
        normalReward = RewardItem2(nReward)
        val nPacks = (json["normalPacks"] as? List<*>) ?: emptyList<Any?>()
        normalPacks = nPacks.map { value ->
            RewardItem2(value as HashMap<String, Any?>)
        }

        val rReward = (json["rewardedReward"] as? HashMap<String, Any?>) ?: HashMap()
        rewardedReward = RewardItem2(rReward)
        val rPacks = (json["rewardedPacks"] as? List<*>) ?: emptyList<Any?>()
        rewardedPacks = rPacks.map { value ->
            RewardItem2(value as HashMap<String, Any?>)
        }
    }

    /**
     * Handles any other Map; here pack elements only need to be Maps, so a LinkedHashMap element
     * passes here but would fail the HashMap overload's cast.
     */
    constructor(encodedData: Map<String, Any?>) : this() {
        points = ValueConverter.toInt(0, encodedData["points"])
        val nReward = (encodedData["normalReward"] as? Map<String, Any?>) ?: emptyMap()
        normalReward = RewardItem2(nReward)
        val nPacks = (encodedData["normalPacks"] as? List<*>) ?: emptyList<Any?>()
        normalPacks = nPacks.map { value ->
            RewardItem2(value as Map<String, Any?>)
        }

        val rReward = (encodedData["rewardedReward"] as? Map<String, Any?>) ?: emptyMap()
        rewardedReward = RewardItem2(rReward)
        val rPacks = (encodedData["rewardedPacks"] as? List<*>) ?: emptyList<Any?>()
        rewardedPacks = rPacks.map { value ->
            RewardItem2(value as Map<String, Any?>)
        }
    }

    /**
     * Nests each item's own toMap result under the keys the map constructors read back.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            Pair("points", points),
            Pair("normalReward", normalReward.toMap()),
            Pair("normalPacks", normalPacks.map { it.toMap() }),
            Pair("rewardedReward", rewardedReward.toMap()),
            Pair("rewardedPacks", rewardedPacks.map { it.toMap() })
        )
    }

    /** The points a bonus tier needs, as the draft screen's ranks bar reads them. */
    val requiredPoints: Int get() = points
}
