/*
 * Models a group of objectives with its rewards, player maps, a card category and a count of how
 * many objectives must be finished. The map constructor reads a stored group and turns each
 * objective entry into a Challenge. Enum names it does not recognize fall back to defaults, and
 * puzzle objectives also load their saved progress from shared preferences. toMap writes the group
 * back out under the same top-level keys. The screen-facing getters delegate to backgroundColor,
 * findPlayer and calculateNeededWithDraft, and completion combines the enabled objectives with the
 * needed count compared against countCompleted.
 */
package app.challenge2

import android.graphics.Color
import app.core.players.playerFromMap
import app.challenge2.Challenge.ChallengeType
import app.challenge2.ObjectiveManager.PuzzleDataType
import app.challenge3.SbcCondition
import app.decode.JsonMaps
import app.dotd.SquadCondition
import app.model.FilterType
import app.objective.ObjectiveExtra
import app.sbc.SbcChallenge as SbcEntry
import app.state.Difficulty
import app.state.GameMode
import app.ui3.PrefsStore
import app.ui3.StringUtils as PrefsCodec
import app.util.NumberCompare as Values
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import app.cards.RewardItem2 as RewardItem
import com.jaldavan.madfut.realm.Player

class SquadChallenge () {
    /**
     * Each category carries its stored string. fromRaw matches on raw, not on the constant name,
     * so "dark_blue" maps to darkBlue.
     */
    enum class CardRarity (val raw: String) {
        orange("orange"),
        blue("blue"),
        black("black"),
        green("green"),
        white("white"),
        darkBlue("dark_blue"),
        futureIcon("future_icon"),
        madfutIcon("madfut_icon"),
        meta("meta"),
        throwback("throwback"),
        toty("toty"),
        bestXI("best_xi"),
        icon("icon"),
        hero("hero"),
        historicXI("historic_xi");

        companion object {
            /**
             * Returns null for any string that no raw value matches; the map constructor then
             * falls back to white.
             */
            fun fromRaw(value: String): CardRarity? = CardRarity.values().firstOrNull { it.raw == value }
        }
    }

    var name: String = ""
    var categoryName: String = ""
    var category : CardRarity = CardRarity.white
    /**
     * Players are held as plain maps. findPlayer converts the first one into a Player only when no
     * reward names a player id.
     */
    var players : List<HashMap<String,Any>> = emptyList()
    /** The players' maps, as the database loader writes the missing ones. */
    val playerMaps: List<HashMap<String, Any>> get() = players
    var rewards : List<RewardItem> = emptyList()
    var objectives : List<Challenge> = emptyList()
    /**
     * Alias for objectives: reading and writing it go straight to that list.
     */
    var groups: List<Challenge> get() = objectives; set(value) { objectives = value }

    /** A group as it is stored (toMap's keys), read back with its objectives. */
    constructor(it: Map<String, Any?>) : this() {
                    id = Values.toIntOr(0, it["id"])
                    // A missing key gives the text "null" here rather than an empty name, because
                    // toString on a null Any? yields "null".
                    name = it["name"].toString()
                    categoryName = it["categoryName"].toString()
                    // An unknown or missing category string becomes white, which backgroundColor
                    // paints as #373635.
                    category = CardRarity.fromRaw(it["category"].toString()) ?: CardRarity.white
                    // Because of type erasure, the as? cast only checks that the value is a List.
                    // A missing or non-list value gives an empty list, and each element is copied
                    // through JsonMaps.toHashMap.
                    players = (it["players"] as? List<LinkedTreeMap<String, Any?>>)?.map { p-> JsonMaps.toHashMap(p) }.orEmpty()
                    rewards = (it["rewards"] as? List<Map<String, Any?>>).orEmpty().map { r-> RewardItem(JsonMaps.toHashMap(r)) }
                    // mapTo(ArrayList()) builds a mutable list, which the groups setter stores
                    // into objectives.
                    groups = (it["objectives"] as? List<Map<String, Any?>>).orEmpty().mapTo(ArrayList()) { goalData ->
                        Challenge().apply {
                            id = Values.toIntOr(0, goalData["id"])
                            // The "category" string is matched against ChallengeType constant
                            // names; anything else, including a missing key, defaults to draft.
                            type = ChallengeType.values().firstOrNull { t-> t.name == goalData["category"].toString() } ?: ChallengeType.draft
                            needed = Values.toIntOr(0, goalData["needed"])
                            secondaryNum = Values.toIntOr(0, goalData["secondaryNum"])
                            rewards = (goalData["rewards"] as? List<Map<String, Any?>>).orEmpty().map { r-> RewardItem(JsonMaps.toHashMap(r)) }
                            descriptionText = goalData["descriptionText"] as? String ?: ""
                            condition = SbcCondition(goalData["condition"] as? Map<String, Any?> ?: mapOf())
                            draftConditions = (goalData["draftConditions"] as? List<Map<String, Any?>>).orEmpty().map { c-> SbcCondition(c) }
                            // Each pack condition is rebuilt field by field. A filter name that
                            // matches no FilterType constant becomes none.
                            packConditions = (goalData["packConditions"] as? List<Map<String, Any?>>).orEmpty().map { p ->
                                SquadCondition().apply {
                                    color = p["color"].toString()
                                    type1 = FilterType.values().find { t -> t.name == p["type1"].toString() } ?: FilterType.none
                                    type2 = FilterType.values().find { t -> t.name == p["type2"].toString() } ?: FilterType.none
                                    attribute1 = p["attribute1"].toString()
                                    attribute2 = p["attribute2"].toString()
                                    amount = Values.toIntOr(0, p["amount"])
                                    isMet = Values.toBool(p["isMet"])
                                }
                            }
                            sbcConditions = (goalData["sbcs"] as? List<Map<String, Any?>>).orEmpty().map { s-> SbcEntry(s) }
                            // An absent or non-boolean isRequired counts as required.
                            isRequired = goalData["isRequired"] as? Boolean ?: true
                            ltmMode = GameMode.values().find { m-> m.name == goalData["ltmMode"].toString() } ?: GameMode.none
                            difficulty = Difficulty.values().find { d-> d.name == goalData["difficulty"].toString() } ?: Difficulty.none
                            // Only puzzle objectives get extra set here; all other types keep what
                            // Challenge starts with.
                            if (type == ChallengeType.puzzles) {
                                // puzzle progress is stored under an encoded key with a numeric prefix
                                val stored = PrefsStore.sharedPreferences().getString(PrefsCodec.encode(26.toString() + "puzzle$id"), null)
                                // With nothing stored, Gson receives null and returns null, so
                                // ObjectiveExtra is built from a null map.
                                val puzzleData = Gson().fromJson<Any?>(if (stored != null) PrefsCodec.decode(stored) else null, PuzzleDataType().type)
                                extra = ObjectiveExtra(puzzleData as? Map<String, Any?>)
                            }
                        }
                    }
                    // A missing "needed" means every objective is needed; for example, three
                    // objectives and no key give 3. An explicit 0 stays 0 here, unlike in the
                    // explicit constructor.
                    needed = if (it["needed"] == null) groups.size else Values.toIntOr(0, it["needed"])
    }

    /** The names the objectives screens read these by. */
    val representativePlayer: Player get() = findPlayer()
    val color: Int get() = backgroundColor
    val remainingNeeded: Int get() = calculateNeededWithDraft()
    /**
     * Starts at -1, and priority returns this value unchanged.
     */
    var selectedIndex = -1
    /** The update number the group came with: of two groups with one id, the newer one is kept. */
    val priority: Int get() = selectedIndex
    var id : Int = 0

    var needed : Int = 0 // stores number of objectives that should be completed for chal to be complete

    constructor(
        id : Int,
        name : String,
        categoryName : String,
        category : CardRarity,
        objectives : List<Challenge>,
        rewards : List<RewardItem>,
        needed : Int
    ): this() {
        this.id = id
        this.name = name
        this.categoryName = categoryName
        this.category = category
        this.players = emptyList()
        this.objectives = objectives
        this.rewards = rewards
        // A needed of 0 means all of them. For example, four objectives with needed 0 store needed
        // as 4.
        this.needed = if (needed == 0) objectives.size else needed
    }

    /**
     * Builds nested plain maps for storage. Each objective's entry is read from the Challenge's
     * typeIndex, category, target, progress, label, players, objective, objectives, stages,
     * sbcConditions, enabled, ltmMode and difficulty properties. Players are written as the maps
     * already held.
     */
    fun toMap(): Map<String, Any> {
        val rewardsMap = rewards.map { it.toMap() }
        val objectivesMap = objectives.map { obj ->
            val packConditionsMap = obj.stages.map { pc ->
                mapOf(
                    "color" to pc.key,
                    "type1" to pc.type.toString(),
                    "type2" to pc.comparison.toString(),
                    "attribute1" to pc.value,
                    "attribute2" to pc.label,
                    "amount" to pc.count,
                    "isMet" to pc.checked
                )
            }
            val rewardsMapObj = obj.sbcConditions.map { reward -> reward.toMap() }
            val draftConditionsMap = obj.objectives.map { objective ->
                objective.toMap()
            }
            val objMap = mapOf<String, Any>(
                "id" to obj.typeIndex,
                "category" to obj.category.name,
                "needed" to obj.target,
                "secondaryNum" to obj.progress,
                "descriptionText" to obj.label,
                "rewards" to obj.players.map { it.toMap() },
                "condition" to obj.objective.toMap(),
                "draftConditions" to draftConditionsMap,
                "packConditions" to packConditionsMap,
                "sbcs" to rewardsMapObj,
                "isRequired" to obj.enabled,
                "ltmMode" to obj.ltmMode.name,
                "difficulty" to obj.difficulty.name,
            )
            objMap
        }

        return mapOf(
            "id" to id,
            "name" to name,
            "categoryName" to categoryName,
            "category" to category.raw,
            "players" to players,
            "rewards" to rewardsMap,
            "objectives" to objectivesMap,
            "needed" to needed
        )
    }


    /**
     * Only green, white and icon have their own colors; every other category returns white.
     */
    val backgroundColor: Int
        get() {
            when (category) {
                CardRarity.orange -> { return Color.WHITE }
                CardRarity.blue -> { return Color.WHITE }
                CardRarity.black -> {return Color.WHITE}
                CardRarity.green -> { return Color.parseColor("#08F468")}
                CardRarity.white -> { return Color.parseColor("#373635") }
                CardRarity.darkBlue -> { return Color.WHITE }
                CardRarity.futureIcon -> { return Color.WHITE }
                CardRarity.madfutIcon -> { return Color.WHITE }
                CardRarity.meta -> { return Color.WHITE }
                CardRarity.throwback -> { return Color.WHITE }
                CardRarity.toty -> { return Color.WHITE }
                CardRarity.bestXI -> { return Color.WHITE }
                CardRarity.icon -> { return Color.parseColor("#463B1B") }
                CardRarity.hero -> { return Color.WHITE }
                CardRarity.historicXI -> { return Color.WHITE }
            }
        }

    /**
     * Two checks apply in turn. First, if any objective is enabled, every enabled one must be
     * complete. Second, the completed count must reach needed, capped at the objective count. For
     * example, with 5 objectives, needed 7 and all 5 complete, 5 >= min(7, 5) passes. An empty
     * list is never complete.
     */
    val isComplete : Boolean get() {
        if (objectives.any { it.enabled }) {
            if (objectives.filter { it.enabled }.any { !it.isComplete })
                return false
        }
        if (objectives.isEmpty()) {
            return false
        } else if (countCompleted() >= minOf(needed, objectives.size)) {
            return true
        }
        return false
    }

    /**
     * Raises the target when enabled objectives are still open. For example, with needed 3, 1
     * completed and 4 enabled unfinished objectives, numDeadNeeded is 2 and numReservesNeeded is
     * 4. Since 4 > 2, the result is 4 - 2 + 3 = 5. When no enabled objective is open, it returns
     * needed unchanged.
     */
    fun calculateNeededWithDraft(): Int {
        val numDeadNeeded = needed - countCompleted()
        val numReservesNeeded = objectives.filter { it.enabled && !it.isComplete }.size
        if (numReservesNeeded > numDeadNeeded) {
            // more unfinished required objectives remain than completions still needed
            return numReservesNeeded - numDeadNeeded + needed
        }
        if (countCompleted() >= needed) {
            if (objectives.any{ it.enabled}) {
                if (objectives.any{ it.enabled && !it.isComplete})
                    return (needed + objectives.filter { it.enabled && !it.isComplete }.size)
            }
        }
        return needed
    }

    fun countCompleted() : Int {
        // Counts every complete objective, whether it is enabled or not.
        return objectives.filter { it.isComplete }.size
    }

    /**
     * Tries the first player id of the first reward's query through Player.findById. If there is
     * no id or no match, it converts the first player map with playerFromMap. If there are no
     * player maps either, it returns a new default Player.
     */
    fun findPlayer(): Player {
        val playerId = rewards.firstOrNull()?.rewardQuery?.playerIds?.firstOrNull()
        return playerId?.let { Player.findById(it) }
            ?: players.firstOrNull()?.let { playerFromMap(it) }
            ?: Player()
    }
}
