/*
 * Models one SBC or evo squad: its point thresholds, the players unlocked along them, the
 * conditions that earn points, and the rewards. It can be built from explicit parts, from a raw
 * HashMap, or from the encoded map that toMap writes. The first three routes number conditions as
 * challengeId * 30 + index, while the encoded route keeps the stored ids. Progress is not stored
 * here: totalPoints sums what AppServices.evosHelper records under each condition id, and the
 * tier, eligibility and completion checks derive from that sum on every call.
 */
package challenge

import app.cards.RewardItem2
import app.core.players.playerFromMap
import app.draft.AppServices
import app.sbc.SbcCondition as SbcRule
import app.ui5.toHashMap
import com.google.gson.internal.LinkedTreeMap
import com.jaldavan.madfut.realm.Player
import app.util.ValueConverter

class SbcChallenge() {
    var challengeId = -1
    var name = ""
    /**
     * Point totals per stage, expected in ascending order because currentTier takes the first one
     * not yet reached; isComplete needs at least one, as last() throws on an empty list.
     */
    var thresholds: List<Int> = emptyList()
    var players: List<Player> = emptyList()
    var conditions: List<SbcCondition> = emptyList()
    /**
     * Copies of conditions taken before applyPlayerToConditions fills in any "?" attributes, so
     * they keep the unresolved rules; toMap writes them as conditionsWithQuestionMarks.
     */
    var resolvedConditions: List<SbcCondition> = emptyList()
    var standardRequirements: List<String> = emptyList()
    var standardUpgrades: List<String> = emptyList()
    var fullChem = false
    var rewards: List<RewardItem2> = emptyList()
    /** When the evo ends, in AppState.getElapsedSeconds() time, as the SBCs keep it; -1 when the data names no end. */
    var expireTime = -1

    /**
     * Computed once, on first read, from thresholds as they are at that moment, so reassigning
     * thresholds later does not change it. Four or more thresholds split into threes, e.g. seven
     * give [[t1,t2,t3],[t4,t5,t6],[t7]]; fewer than four give no groups.
     */
    private val groupedUpgrades: List<List<Int>> by lazy {
        if (thresholds.size >= 4) {
            thresholds.chunked(3)
        } else {
            emptyList()
        }
    }

    private val pointThresholds: List<Int> by lazy {
        // At most the first three thresholds: five thresholds give the first three, and two give
        // both. Like groupedUpgrades, it is fixed on first read.
        val thresholdCount = if (thresholds.size < 4) thresholds.size else 3
        thresholds.take(thresholdCount)
    }

    constructor(
        id: Int,
        name: String,
        thresholds: List<Int>,
        players: List<Player>,
        conditions: List<SbcCondition>,
        rewards: List<RewardItem2>
    ) : this() {
        challengeId = id
        this.name = name
        this.thresholds = thresholds
        this.players = players
        this.conditions = conditions
        // Each challenge owns a block of 30 condition ids
        for ((index, condition) in conditions.withIndex()) {
            // Example: challenge 7's third condition gets 7 * 30 + 2 = 212, which is also the key
            // totalPoints reads.
            condition.id = challengeId * 30 + index
        }
        // Copied after numbering, so each copy shares its original's id.
        resolvedConditions = conditions.map { it.copy() }
        this.rewards = rewards
    }

    constructor(
        id: Int,
        name: String,
        thresholds: List<Int>,
        standardRequirements: List<String>,
        standardUpgrades: List<String>,
        fullChem: Boolean,
        conditions: List<SbcCondition>,
        rewards: List<RewardItem2>
    ) : this() {
        challengeId = id
        this.name = name
        this.thresholds = thresholds
        this.standardRequirements = standardRequirements
        this.standardUpgrades = standardUpgrades
        this.fullChem = fullChem
        this.conditions = conditions
        for ((index, condition) in conditions.withIndex()) {
            condition.id = challengeId * 30 + index
        }
        resolvedConditions = conditions.map { it.copy() }
        this.rewards = rewards
    }

    constructor(json: HashMap<String, Any>) : this() {
        challengeId = ValueConverter.toInt(0, json["id"])
        // A missing name becomes the text "null", since toString on null gives that.
        name = json["name"].toString()
        thresholds = json["points"] as? List<Int> ?: emptyList()
        // Maps that playerFromMap cannot read become blank Players, so player indexes still line
        // up with thresholds.
        players =
            (json["players"] as? List<Map<String, Any>>)?.map { playerFromMap(it) ?: Player() }
                ?: emptyList()
        conditions = (json["conditions"] as? List<Map<String, Any>>)?.map { map ->
            SbcCondition().apply {
                id = ValueConverter.toInt(0, map["id"])
                // An absent category reaches valueOf as "null"; that and any unknown name fall
                // back to draft.
                category = try {
                    SbcCondition.Category.valueOf(map["category"].toString())
                } catch (e: IllegalArgumentException) {
                    null
                } ?: SbcCondition.Category.draft
                pointsCounter.set(ValueConverter.toInt(0, map["points"]))
                condition = SbcRule(HashMap((map["condition"] as? Map<String, Any>) ?: emptyMap()))
            }
        } ?: emptyList()
        standardRequirements = json["standardRequirements"] as? List<String> ?: emptyList()
        standardUpgrades = json["standardUpgrades"] as? List<String> ?: emptyList()
        // This renumbering overwrites the ids just read from each map.
        for ((index, condition) in conditions.withIndex()) {
            condition.id = challengeId * 30 + index
        }
        resolvedConditions = conditions.map { it.copy() }
        fullChem = ValueConverter.toBoolean(json["fullChem"])
        expireTime = ValueConverter.toInt(-1, json["expireTime"])
        rewards = (json["rewards"] as? List<Map<String, Any>>)?.map {
            RewardItem2(HashMap(it))
        } ?: emptyList()
    }

    /**
     * Reads the form that toMap writes. Which map constructor runs depends on the argument's
     * static type: a HashMap<String, Any> picks the one above, which renumbers ids and recopies
     * the conditions, while any other Map picks this one, which keeps the stored ids and reads
     * resolvedConditions as saved.
     */
    constructor(encodedData: Map<String, Any?>) : this() {
        challengeId = ValueConverter.toInt(0, encodedData["id"])
        name = encodedData["name"].toString()
        thresholds = encodedData["points"] as? List<Int> ?: emptyList()
        players =
            (encodedData["players"] as? List<LinkedTreeMap<String, Any>>)?.map {
                playerFromMap(HashMap(it)) ?: Player()
            } ?: emptyList()
        conditions =
            (encodedData["conditions"] as? List<Map<String, Any>>)?.map { SbcCondition(it) } ?: emptyList()
        resolvedConditions =
            (encodedData["conditionsWithQuestionMarks"] as? List<Map<String, Any>>)?.map { SbcCondition(it) }
                ?: emptyList()
        standardRequirements = encodedData["standardRequirements"] as? List<String> ?: emptyList()
        standardUpgrades = encodedData["standardUpgrades"] as? List<String> ?: emptyList()
        fullChem = ValueConverter.toBoolean(encodedData["fullChem"])
        expireTime = ValueConverter.toInt(-1, encodedData["expireTime"])
        rewards =
            (encodedData["rewards"] as? List<Map<String, Any>>)?.map { RewardItem2(it) } ?: emptyList()
    }

    /**
     * Keys match what the Map constructor reads, so passing this result to SbcChallenge(map) keeps
     * the ids, the resolved conditions and expireTime.
     */
    fun toMap(): Map<String, Any> =
        mapOf(
            "id" to challengeId,
            "name" to name,
            "points" to thresholds,
            "players" to players.map { it.toMap() },
            "conditions" to conditions.map { it.toMap() },
            "conditionsWithQuestionMarks" to resolvedConditions.map { it.toMap() },
            "standardRequirements" to standardRequirements,
            "standardUpgrades" to standardUpgrades,
            "fullChem" to fullChem,
            "rewards" to rewards.map { it.toMap() },
            "expireTime" to expireTime,
        )

    fun firstPlayer(): Player = players.firstOrNull() ?: Player()
    fun currentPlayer(): Player = firstPlayer()

    /** An evo past its end time: it earns no more points. */
    fun isExpired(): Boolean = expireTime != -1 && expireTime < app.state.AppState.getElapsedSeconds()

    /**
     * Each standard upgrade ("stat,attack,control,defense") as its numbers; the parsing is
     * ViewResolver's kind 4.
     */
    @Suppress("UNCHECKED_CAST")
    fun boosts(): List<List<Int>> = app.sbc.ViewResolver(this, 4).invoke() as List<List<Int>>

    fun getUpgradeGroups(): List<List<Int>> = groupedUpgrades

    fun currentTier(): Int {
        // With thresholds [10, 20, 30], 15 points give tier 1 and 30 give 3. With [10, 20, 30, 40,
        // 50] and 35 points, no checked threshold is above the total, so the result is the full
        // size, 5.
        val index = pointThresholds.indexOfFirst { totalPoints() < it }
        return if (index != -1) index else thresholds.size
    }

    fun lastPlayer(): Player = players.lastOrNull() ?: Player()
    fun leadPlayer(): Player = lastPlayer()

    fun playerAtTier(): Player {
        val index = currentTier()
        // A tier past the last player, such as tier 3 with three players, gives a blank Player.
        return players.getOrNull(index) ?: Player()
    }

    /**
     * Player i counts once the total reaches threshold i and its id is not empty; with [10, 20,
     * 30] and 20 points, players 0 and 1 qualify.
     */
    fun getEligiblePlayers(): ArrayList<Player> =
        players
            .take(3)
            .withIndex()
            .filter { (index, player) -> index < pointThresholds.size && totalPoints() >= pointThresholds[index] && !player.isIdEmpty }
            .mapTo(ArrayList()) { it.value }
    fun allPlayers(): ArrayList<Player> = getEligiblePlayers()

    fun isComplete(): Boolean {
        return totalPoints() >= thresholds.last()
    }

    /**
     * Conditions with no recorded entry add 0; each condition's own points counter is not part of
     * this sum.
     */
    fun totalPoints(): Int =
        conditions.sumOf { condition -> AppServices.evosHelper.getPoints()[condition.id]?.value ?: 0 }

    fun pickRepresentativePlayer(): Player {
        // If a completed squad's last player matches this squad's first player by id and rating,
        // the first player is returned as is.
        AppServices.evosHelper.getEvoSquads()
            .filter { it.isComplete() }
            .takeIf { it.isNotEmpty() }
            ?.let { completedChallenges ->
                for (challenge in completedChallenges) {
                    if (challenge.players.lastOrNull()?.id == firstPlayer().id &&
                        challenge.players.lastOrNull()?.rating == firstPlayer().rating
                    ) {
                        return firstPlayer()
                    }
                }
            }
        // Ids containing "evo" are looked up without their first three characters, e.g. "evo123"
        // becomes "123"; a match above skips this lookup.
        if (firstPlayer().id.contains("evo")) {
            return Player.findByIdOrNew(firstPlayer().id.drop(3))
        }
        return firstPlayer()
    }

    fun isFirstPlayerActive(): Boolean = !firstPlayer().isIdEmpty

    fun applyPlayerToConditions(player: Player) {
        // Only the rules in conditions are rewritten, in place; resolvedConditions hold separate
        // copies and keep their "?". Types other than the six listed leave the attribute as "?".
        for (condition in conditions) {
            val rule = condition.condition
            val currentCondition = condition.condition
            // "?" marks a condition that takes its value from the chosen player
            if (rule.attribute == "?") {
                when (currentCondition.type) {
                    "player" -> currentCondition.attribute = "${player.name},${player.baseId}"
                    "league" -> currentCondition.attribute = player.leagueId.toString()
                    "color" -> currentCondition.attribute = player.color
                    "nation" -> currentCondition.attribute = player.nationId.toString()
                    "club" -> currentCondition.attribute = player.clubId.toString()
                    "position" -> currentCondition.attribute = player.position
                }
            }
        }
    }

    // The names the Evos screen (app.evolutions.EvolutionsFragment) reads these members by.
    val selectedPlayers: List<String> get() = standardRequirements
    val stagePoints: List<Int> get() = thresholds
    fun selectedPlayer(): Player = pickRepresentativePlayer()
    fun isBaseCardMissing(): Boolean = !isFirstPlayerActive()

    // The names the evo manager reads these members by: the squad's id and objectives, the card at
    // the current tier, and the unlocked players the club does not hold yet.
    val id: Int get() = challengeId
    val objectives: List<SbcCondition> get() = conditions
    fun evolvedPlayer(): Player = playerAtTier()
    /**
     * Keeps only the eligible players that have no stored Player under the same id.
     */
    fun claimPlayers(): List<Player> = getEligiblePlayers().filter { Player.findById(it.id) == null }

    /**
     * Tier, eligibility and points are recomputed on each call, so the new list takes effect at
     * once.
     */
    fun setPlayers(players: ArrayList<Player>) {
        this.players = players
    }

    /** The squad's players, as the live players' pool sorting reads them. */
    val rewardPlayers: List<Player> get() = players
}
