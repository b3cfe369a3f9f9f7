package app.sbc

import app.cards.RewardItem2
import app.draft.AppServices
import app.market.ObfuscatedInt
import app.state.Difficulty
import app.state.League
import app.util.ValueConverter

class SbcChallenge() {
    var id = -1
    var name = ""
    var description = ""
    var url = "sbc_badge_default"
    var formation = ""
    var category = ""
    var marqueeType = League.none
    /**
     * Both explicit constructors leave this at -1; only the map constructors read a stored value.
     */
    var expireTime = -1
    var conditions = listOf<SbcCondition>()
    var rewards = listOf<RewardItem2>()
    var categoryColors = listOf<String>()
    var difficulty = Difficulty.none
    /**
     * Eleven empty strings unless the Map constructor finds stored ids.
     */
    var playerIds = List(11) { "" }

    val availability = ObfuscatedInt()

    constructor(
        id: Int,
        name: String,
        description: String,
        url: String,
        formation: String,
        category: String,
        numAvailable: Int,
        conditions: List<SbcCondition>,
        rewards: List<RewardItem2>,
        categoryColors: List<String>,
        marqueeType: League = League.none,
        difficulty: Difficulty = Difficulty.none
    ) : this() {
        this.id = id
        this.name = name
        this.description = description
        this.url = url
        this.formation = formation
        this.category = category
        this.marqueeType = marqueeType
        this.expireTime = -1
        setAvailable(numAvailable)
        this.conditions = conditions
        this.rewards = rewards
        this.categoryColors = categoryColors
        this.difficulty = difficulty
    }

    /**
     * Has no marqueeType parameter, so that stays League.none, and availability is fixed at 1.
     */
    constructor(
        id: Int,
        name: String,
        description: String,
        url: String,
        formation: String,
        category: String,
        conditions: List<SbcCondition>,
        rewards: List<RewardItem2>,
        categoryColors: List<String>,
        difficulty: Difficulty
    ) : this() {
        this.id = id
        this.name = name
        this.description = description
        this.url = url
        this.formation = formation
        this.category = category
        this.expireTime = -1
        setAvailable(1)
        this.conditions = conditions
        this.rewards = rewards
        this.categoryColors = categoryColors
        this.difficulty = difficulty
    }

    constructor(json: HashMap<String, Any?>) : this() {

        this.id = ValueConverter.asInt(0, json["id"])
        // A missing key becomes the text "null", since toString on a null Any? returns "null".
        this.name = json["name"].toString()
        this.description = json["description"].toString()
        this.url = json["url"].toString()
        this.formation = json["formation"].toString()
        this.category = json["category"].toString()
        // enumValueOf throws IllegalArgumentException for any unknown name, including "null" from
        // a missing key, so the catch falls back to League.none.
        this.marqueeType = try {
            enumValueOf(json["marqueeType"].toString())
        } catch (ignored: IllegalArgumentException) {
            League.none
        }
        this.expireTime = ValueConverter.asInt(0, json["expireTime"])
        setAvailable(ValueConverter.asInt(0, json["numAvailable"]))
        // as? only checks that the value is a List, so a missing or non-list value gives an empty
        // list; each element is copied into a new HashMap for SbcCondition.
        val rawConds =
            (json["conditions"] as? List<Map<String, Any?>> ?: listOf())
                .map { SbcCondition(HashMap(it)) }

        this.conditions = rawConds
        val rawRewards =
            (json["rewards"] as? List<Map<String, Any?>> ?: listOf())
                .map { RewardItem2(HashMap(it)) }
        this.rewards = rawRewards
        this.categoryColors = (json["categoryColors"] as? List<String> ?: listOf())

        this.difficulty = try {
            enumValueOf(json["difficulty"].toString())
        } catch (ignored: IllegalArgumentException) {
            Difficulty.none
        }
    }

    /**
     * A HashMap argument selects the more specific HashMap constructor, so this one runs for other
     * Map types, such as toMap's result, and reads descriptionText instead of description.
     */
    constructor(encodedData: Map<String, Any?>) : this() {
        this.id = ValueConverter.asInt(0, encodedData["id"])
        this.name = encodedData["name"].toString()
        this.description = encodedData["descriptionText"].toString()
        this.url = encodedData["url"].toString()
        this.formation = encodedData["formation"].toString()
        this.category = encodedData["category"].toString()
        this.marqueeType = try {
            enumValueOf(encodedData["marqueeType"].toString())
        } catch (ignored: IllegalArgumentException) {
            League.none
        }
        this.expireTime = ValueConverter.asInt(0, encodedData["expireTime"])
        setAvailable(ValueConverter.asInt(0, encodedData["numAvailable"]))
        val rawConds =
            (encodedData["conditions"] as? List<Map<String, Any?>> ?: listOf())
                .map { SbcCondition(it) }

        this.conditions = rawConds
        val rawRewards =
            (encodedData["rewards"] as? List<Map<String, Any?>> ?: listOf())
                .map { RewardItem2(it) }
        this.rewards = rawRewards
        this.categoryColors = (encodedData["categoryColors"] as? List<String> ?: listOf())

        this.difficulty = try {
            enumValueOf(encodedData["difficulty"].toString())
        } catch (ignored: IllegalArgumentException) {
            Difficulty.none
        }
        // Falls back to eleven empty strings when playerIds is missing or not a list.
        this.playerIds = ((encodedData["playerIds"] as? List<String>) ?: List(11) { "" })
    }

    // on save to PreferenceStore
    fun toMap(): Map<String, Any?> {
        // Enums are stored by name, and conditions and rewards through their own toMap.
        return mapOf(
            "id" to id,
            "name" to name,
            "descriptionText" to description,
            "url" to url,
            "formation" to formation,
            "category" to category,
            "marqueeType" to marqueeType.name,
            "expireTime" to expireTime,
            "numAvailable" to availability.value,
            "conditions" to conditions.map(SbcCondition::toMap),
            "rewards" to rewards.map(RewardItem2::toMap),
            "categoryColors" to categoryColors,
            "difficulty" to difficulty.name,
            "playerIds" to playerIds
        )
    }

    // setters

    fun setAvailable(numAvailable: Int) {
        availability.value = numAvailable
    }

    /** The availability under the names SbcRepository reads and writes it by. */
    var isAvailable: Int
        get() = availability.value
        /**
         * For a property named isAvailable the JVM setter would be setAvailable(int), clashing
         * with the function above, so the setter is renamed.
         */
        @JvmName("isAvailableOf") set(value) = setAvailable(value)

    val storedCount: ObfuscatedInt get() = availability

    /**
     * Availability 3 with 3 completions gives true, and with 2 gives false. Availability 0 gives
     * true with no completions, since a null count reads as 0, and -1 always gives false.
     */
    fun hasEnoughCards(): Boolean =
        availability.value != -1 && (AppServices.sbcHelper.completionCounts[id]?.value ?: 0) >= availability.value

    /** The SBC is done once it has been completed as many times as it is available. */
    fun isCompleted(): Boolean = hasEnoughCards()

    /** The submitted players under the name the SBC completion writes them by. */
    var playerDefinitionIds: List<String>
        get() = playerIds
        set(value) { playerIds = value }

    /**
     * The first seven characters in lower case must read marquee, so "MARQUEE MATCHUPS" matches,
     * while "BEGINNER" and any category under seven characters do not.
     */
    val isMarquee: Boolean
        get() = category.take(7).lowercase() == "marquee"

}
