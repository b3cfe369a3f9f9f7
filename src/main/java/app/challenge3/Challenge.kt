/*
 * Holds one challenge's display text, conditions, rewards and availability. It is built either
 * from direct values or from a decoded key-value map, and toMap writes it back using the keys the
 * Map constructor reads. Availability is only stored through the availability holder, so the
 * constructors go through setAvailable and toMap reads it with get. isEligible compares that value
 * with a per-id count kept in AppServices.sbcHelper.
 */
package app.challenge3

import app.draft.AppServices
import app.autoclick.XorMaskedInt
import app.state.Difficulty
import app.state.League
import app.reward.RewardItem
import app.util.NumberCompare
import n8.s_2

class Challenge {
    /**
     * Accessed only through set and get. A stored -1 makes isEligible false, whatever the count.
     */
    val availability = XorMaskedInt()

    var id = -1
    var name = ""
    var description = ""
    var iconUrl = "sbc_badge_default"
    var formation = ""
    var category = ""
    var marqueeType = League.none
    var expireTime = -1

    var conditions = emptyList<SbcCondition>()
    var rewards = emptyList<RewardItem>()

    var categoryColors = emptyList<String>()
    var difficulty = Difficulty.none

    /**
     * Defaults to eleven empty entries. The Map constructor may replace it, but the HashMap
     * constructor never reads playerIds and keeps this default.
     */
    var playerIds: List<String> = List(11) { "" }
    var selectedIndex = -1

    constructor()

    /**
     * Reads the same keys toMap writes, so passing toMap's output here restores the same fields.
     * Enum names that valueOf rejects fall back to none. The as? casts only check that a value is
     * a List, because element types are erased, so each element is handed to SbcCondition or
     * RewardItem unchecked.
     */
    constructor(encodedData: Map<String, Any?>) : this() {
        id = NumberCompare.parseInt(0, encodedData["id"])
        name = encodedData["name"].toString()
        description = encodedData["descriptionText"].toString()
        iconUrl = encodedData["url"].toString()
        formation = encodedData["formation"].toString()
        category = encodedData["category"].toString()
        marqueeType = runCatching { League.valueOf(encodedData["marqueeType"].toString()) }.getOrNull() ?: League.none
        expireTime = NumberCompare.parseInt(0, encodedData["expireTime"])
        setAvailable(NumberCompare.parseInt(0, encodedData["numAvailable"]))
        conditions = ((encodedData["conditions"] as? List<Map<String, Any?>>) ?: emptyList()).map { SbcCondition(it) }
        rewards = ((encodedData["rewards"] as? List<Map<String, Any?>>) ?: emptyList()).map { RewardItem(it) }
        categoryColors = (encodedData["categoryColors"] as? List<String>) ?: emptyList()
        difficulty = runCatching { Difficulty.valueOf(encodedData["difficulty"].toString()) }.getOrNull() ?: Difficulty.none
        playerIds = (encodedData["playerIds"] as? List<String>) ?: List(11) { "" }
    }

    /**
     * Leaves marqueeType at none and fixes expireTime at -1 and availability at 1. With
     * availability 1, isEligible becomes true once this id's count reaches 1.
     */
    constructor(id: Int,
                name: String,
                description: String,
                iconUrl: String,
                formation: String,
                category: String,
                conditions: List<SbcCondition>,
                rewards: List<RewardItem>,
                categoryColors: List<String>,
                difficulty: Difficulty) {
        this.id = id
        this.name = name
        this.description = description
        this.iconUrl = iconUrl
        this.formation = formation
        this.category = category
        expireTime = (-1)
        setAvailable(1)
        this.conditions = conditions
        this.rewards = rewards
        this.categoryColors = categoryColors
        this.difficulty = difficulty
    }

    /**
     * Works like the previous constructor, but availability comes from the caller and difficulty
     * is set to none.
     */
    constructor(id: Int,
                name: String,
                description: String,
                iconUrl: String,
                formation: String,
                category: String,
                availability: Int,
                conditions: List<SbcCondition>,
                rewards: List<RewardItem>,
                categoryColors: List<String>) {
        this.id = id
        this.name = name
        this.description = description
        this.iconUrl = iconUrl
        this.formation = formation
        this.category = category
        marqueeType = League.none
        expireTime = (-1)
        setAvailable(availability)
        this.conditions = conditions
        this.rewards = rewards
        this.categoryColors = categoryColors
        difficulty = Difficulty.none
    }

    /**
     * Kotlin picks this constructor over the Map one for a HashMap argument, because it is the
     * more specific type. It reads description instead of descriptionText.
     */
    constructor(json: HashMap<String, Any?>) {
        id = NumberCompare.parseInt(0, json["id"])
        name = json["name"].toString()
        description = json["description"].toString()
        iconUrl = json["url"].toString()
        formation = json["formation"].toString()
        category = json["category"].toString()
        marqueeType = runCatching { League.valueOf(json["marqueeType"].toString()) }.getOrNull() ?: League.none
        expireTime = NumberCompare.parseInt(0, json["expireTime"])
        setAvailable(NumberCompare.parseInt(0, json["numAvailable"]))
        conditions = ((json["conditions"] as? List<HashMap<String, Any?>>) ?: emptyList()).map { SbcCondition(it) }
        rewards = ((json["rewards"] as? List<HashMap<String, Any?>>) ?: emptyList()).map { RewardItem(it) }
        categoryColors = (json["categoryColors"] as? List<String>) ?: emptyList()
        difficulty = runCatching { Difficulty.valueOf(json["difficulty"].toString()) }.getOrNull() ?: Difficulty.none
    }

    /**
     * Every availability write goes through here, including each constructor's.
     */
    fun setAvailable(i: Int) {
        availability.set(i)
    }

    fun toMap(): Map<String, Any?> {
        return mapOf(
            "id" to id,
            "name" to name,
            "descriptionText" to description,
            "url" to iconUrl,
            "formation" to formation,
            "category" to category,
            "marqueeType" to marqueeType.name,
            "expireTime" to expireTime,
            "numAvailable" to availability.get(),
            "conditions" to conditions.map { it.toMap() },
            "rewards" to rewards.map { it.toMap() },
            "categoryColors" to categoryColors,
            "difficulty" to difficulty.name,
            "playerIds" to playerIds
        )
    }

    fun isMarquee(): Boolean {
        // Only the lowercased result of s_2.y0(7, category) is compared, so any casing of marquee
        // in that result counts.
        return s_2.y0(7, category).lowercase() == "marquee"
    }

    fun isEligible(): Boolean {
        // Example: with availability 3, a count of 3 or more gives true, and a missing count
        // (taken as 0) gives false. With availability 0, a missing count still gives true because
        // 0 >= 0.
        return availability.get() != -1 && (AppServices.sbcHelper.challengeCounts[id]?.get() ?: 0) >= availability.get()
    }
}
