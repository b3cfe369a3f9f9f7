/*
 * Holds one squad-building challenge: its id, names, category, stored player entries, rewards,
 * objective Challenge objects and how many objectives are needed. It is built either from explicit
 * values or from a decoded key/value payload, and toMap writes back a map under mostly the same
 * keys. Completion state comes from combining needed with each objective's enabled flag and
 * isComplete result, through countCompleted, remainingNeeded and isComplete.
 */
package app.challenge

import app.cards.RewardItem2
import app.core.players.playerFromMap
import app.challenge.Condition
import app.sbc.SbcCondition
import app.state.Difficulty
import app.state.GameMode
import app.state.PlayerFilterType
import android.graphics.Color as ColorUtils
import app.util.ValueConverter
import com.jaldavan.madfut.realm.Player
import kotlin.math.min

class SbcChallenge() {
    var id: Int = 0
    var name: String = ""
    var categoryName: String = ""
    var category: Category = Category.white
    /**
     * Typed as Any, but representativePlayer casts it to a list of hash maps, and both
     * constructors store a list here.
     */
    var players: Any = emptyList<Any>()
    var rewards: List<RewardItem2> = emptyList()
    var objectives: List<Challenge> = emptyList()
    var selectedIndex: Int = -1
    var needed: Int = 0

    constructor(
        id: Int,
        name: String,
        categoryName: String,
        category: Category,
        objectives: List<Challenge>,
        rewards: List<RewardItem2>
    ) : this() {
        this.id = id
        this.name = name
        this.categoryName = categoryName
        this.category = category
        players = emptyList<Any>()
        this.objectives = objectives
        this.rewards = rewards
        // Defaults needed to the objective count, so with this constructor every objective must be
        // completed.
        needed = objectives.size
    }

    enum class Category(val raw: String) {
        orange("orange"), blue("blue"), black("black"), green("green"), white("white"),
        darkBlue("dark_blue"), futureIcon("future_icon"), madfutIcon("madfut_icon"), meta("meta"), throwback("throwback"),
        toty("toty"), bestXI("best_xi"), icon("icon"), hero("hero"),
        historicXI("historic_xi"), worldPotm("world_potm");
        companion object {
            /**
             * Matches on the raw string, not the enum name, so "dark_blue" gives darkBlue; unknown
             * text gives null.
             */
            fun fromRaw(value: String): Category? = values().find { it.raw == value }
        }
    }

    // Needed count, raised when more required objectives are still open than slots remain
    val remainingNeeded: Int get() {
        // Example: needed 3 with 1 objective completed leaves 2 open slots; if 3 enabled
        // objectives are still incomplete, that exceeds the slots by 1, so the result is 3 - 2 + 3
        // = 4. With no enabled incomplete objectives, needed is returned unchanged.
        val neededLocal = needed
        val openSlots = neededLocal - countCompleted()
        val enabledNotCompletedCount = objectives.filter { it.enabled && !it.isComplete() }.count()
        var returnNeeded = neededLocal
        if (enabledNotCompletedCount > openSlots) {
            returnNeeded = enabledNotCompletedCount - openSlots + neededLocal
        } else if (countCompleted() >= neededLocal && objectives.filter { it.enabled }.any { !it.isComplete() }) {
            val enabledNotCompletedForCount = objectives.filter { it.enabled && !it.isComplete() }.count()
            returnNeeded = enabledNotCompletedForCount + neededLocal
        }
        return returnNeeded
    }
    /**
     * Counts completed objectives whether or not they are enabled.
     */
    fun countCompleted(): Int = objectives.filter { it.isComplete() }.count()
    val representativePlayer: Player
        get() {
            // Tries the first id of the first reward's query, then the first stored player map,
            // and finally falls back to an empty Player.
            return rewards.firstOrNull()?.rewardQuery?.ids?.firstOrNull()?.let { Player.findById(it) }
                ?: (players as List<HashMap<String, Any?>>).firstOrNull()?.let { playerFromMap(it) }
                ?: Player()
        }
    val color: Int
        get() {
            // Only green, white and icon get a parsed colour; every other category returns -1,
            // which as an Android ARGB int is opaque white.
            return when (category) {
                Category.orange -> -1
                Category.blue -> -1
                Category.black -> -1
                Category.green -> ColorUtils.parseColor("#08F468")
                Category.white -> ColorUtils.parseColor("#373635")
                Category.darkBlue -> -1
                Category.futureIcon -> -1
                Category.madfutIcon -> -1
                Category.meta -> -1
                Category.throwback -> -1
                Category.toty -> -1
                Category.bestXI -> -1
                Category.icon -> ColorUtils.parseColor("#463B1B")
                Category.hero -> -1
                Category.historicXI -> -1
                Category.worldPotm -> -1
            }
        }

    val isComplete: Boolean get() {
        // An SBC with no objectives is never complete.
        if (objectives.isEmpty()) return false
        // every required objective has to be completed
        if (objectives.filter { it.enabled }.any { !it.isComplete() }) return false
        // Caps the requirement at the objective count, so needed 5 with 3 objectives is satisfied
        // by 3 completions.
        return countCompleted() >= min(needed, objectives.count())
    }

    // Creates an SbcChallenge from a map
    constructor(payload: HashMap<String, Any?>) : this() {
        id = ValueConverter.toInt(0, payload["id"])

        // A missing key becomes the text "null" here, because toString on a null value yields that
        // string.
        name = payload["name"].toString()
        categoryName = payload["categoryName"].toString()
        // Unknown or missing category text falls back to white.
        category = Category.fromRaw(payload["category"].toString()) ?: Category.white

        // Decode players
        val playerEntries = (payload["players"] as? List<Map<String, Any?>>) ?: emptyList()
        // Copies each entry into a HashMap, which is the shape representativePlayer casts back to.
        players = playerEntries.map { HashMap(it) }

        // Decode rewards
        val rewardEntries = (payload["rewards"] as? List<Map<String, Any?>>) ?: emptyList()
        rewards = rewardEntries.map { RewardItem2(HashMap(it)) }

        // Decode objectives
        val objectiveEntries = (payload["objectives"] as? List<Map<String, Any?>>) ?: emptyList()
        objectives = objectiveEntries.map { entry ->
            val challenge = Challenge().apply {
                index = ValueConverter.toInt(0, entry["id"])
                // Matched by enum name; valueOf throws IllegalArgumentException for unknown or
                // missing text, which is caught so the objective defaults to draft.
                category = try {
                    Challenge.Category.valueOf(entry["category"].toString())
                } catch (e: IllegalArgumentException) {
                    Challenge.Category.draft
                }
                target = ValueConverter.toInt(0, entry["needed"])
                current = ValueConverter.toInt(0, entry["secondaryNum"])
                // Prefers "description", then "descriptionText", and ends with an empty string if
                // neither is a String.
                description = entry["description"] as? String ?: entry["descriptionText"] as? String ?: ""
                rewards = ((entry["rewards"] as? List<Map<String, Any?>>) ?: emptyList()).map { RewardItem2(HashMap(it)) }
                progress = SbcCondition(HashMap((entry["condition"] as? Map<String, Any?>) ?: emptyMap()))
                progressSteps = ((entry["draftConditions"] as? List<Map<String, Any?>>) ?: emptyList()).map { SbcCondition(HashMap(it)) }
                tags = ((entry["packConditions"] as? List<Map<String, Any?>>) ?: emptyList()).map { conditionEntry ->
                    val condition = HashMap(conditionEntry)
                    Condition().apply {
                        color = condition["color"].toString()
                        // Filter types are matched by enum name, and anything unmatched, including
                        // a missing key, becomes none.
                        type1 = PlayerFilterType.values().find { it.name == condition["type1"].toString() }
                            ?: PlayerFilterType.none
                        type2 = PlayerFilterType.values().find { it.name == condition["type2"].toString() }
                            ?: PlayerFilterType.none
                        attribute1 = condition["attribute1"].toString()
                        attribute2 = condition["attribute2"].toString()
                        // Unlike the other integer fields, amount is converted with 1 rather than
                        // 0 as its first argument.
                        amount = ValueConverter.toInt(1, condition["amount"])
                    }
                }
                // Nested SBC entries are built with app.sbc.SbcChallenge, a different class from
                // this one.
                conditions = ((entry["sbcs"] as? List<Map<String, Any?>>) ?: emptyList()).map { sbcEntry ->
                    app.sbc.SbcChallenge(HashMap(sbcEntry))
                }
                // A missing or non-Boolean isRequired makes the objective enabled, so it counts as
                // required in isComplete and remainingNeeded.
                enabled = entry["isRequired"] as? Boolean ?: true
                ltmMode = GameMode.values().find { it.name == entry["ltmMode"].toString() }
                    ?: GameMode.none
                difficulty = Difficulty.values().find { it.name == entry["difficulty"].toString() }
                    ?: Difficulty.none
            }
            challenge
        }
        // Decoded only after objectives are built, so their count can be passed to the conversion.
        needed = ValueConverter.toInt(objectives.size, payload["needed"])
    }

    /**
     * Objective descriptions are written under "descriptionText", which the map constructor reads
     * as its fallback key, and pack conditions get an extra "isMet" entry that the map constructor
     * does not read.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "id" to id,
        "name" to name,
        "categoryName" to categoryName,
        "category" to category.raw,
        "players" to players,
        "rewards" to rewards.map { it.toMap() },
        "objectives" to objectives.map { challenge ->
            mapOf(
                "id" to challenge.index,
                "category" to challenge.category.name,
                "needed" to challenge.target,
                "secondaryNum" to challenge.current,
                "descriptionText" to challenge.description,
                "rewards" to challenge.rewards.map { it.toMap() },
                "condition" to challenge.progress.toMap(),
                "draftConditions" to challenge.progressSteps.map { it.toMap() },
                "packConditions" to challenge.tags.map { condition ->
                    mapOf(
                        "color" to condition.color,
                        "type1" to condition.type1.toString(),
                        "type2" to condition.type2.toString(),
                        "attribute1" to condition.attribute1,
                        "attribute2" to condition.attribute2,
                        "amount" to condition.amount,
                        "isMet" to condition.isMet
                    )
                },
                "sbcs" to challenge.conditions.map { it.toMap() },
                "isRequired" to challenge.enabled,
                "ltmMode" to challenge.ltmMode.name,
                "difficulty" to challenge.difficulty.name
            )
        },
        "needed" to needed
    )
}
