package app.telderix

import app.market.ObfuscatedInt
import app.squad.PlayerCache
import app.state.AppState
import app.state.MatchResult
import app.state.RatingStage
import app.state.StorageKey
import app.typeref.TypeToken
import app.ui5.PreferenceStore
import app.util.ValueConverter
import com.jaldavan.madfut.realm.Player

/**
 * The fatal RTG (melreNex) state: the user's squad (formation, eleven player ids, the featured
 * player), the rating stage reached, the record and the pending player picks. Persisted as JSON
 * under melreNexHelperSaved2, like the fatal draft season.
 */
class MelreNexState {
    var formation: String = "4-3-3"
    /** Eleven slots, one per squad position; an empty string marks an unset slot. */
    var playerIds: List<String> = List(11) { "" }
    var featuredPlayerId: String = ""
    var stage: RatingStage = RatingStage.stage78
    /** The players offered on the pick screen, and their ids with the slot tag last as saved. */
    var picks: List<Player> = emptyList()
    var playerPickIds: List<String> = emptyList()
    var aiLevel: Int = 0
    var easyMode: Boolean = false
    val wins = ObfuscatedInt(0)
    val draws = ObfuscatedInt(0)
    val losses = ObfuscatedInt(0)
    val allTimeWins = ObfuscatedInt(0)
    val allTimeDraws = ObfuscatedInt(0)
    val allTimeLosses = ObfuscatedInt(0)
    /** Wins in a row. */
    val progressLevel = ObfuscatedInt(0)
    var lastFiveGames: String = "-----"
    var season: Int = 1
    /** Upgrades bought at the current stage; ten complete it. */
    val upgrades = ObfuscatedInt(0)
    /** Names of the stages reached so far ("stage99" once the last one is). */
    val unlockedStages = HashSet<String>()
    /** Working state of the AI squad built for each offline match. */
    val aiSquad = MelreNexAiSquad()
    /** The season's points: each result adds its fatal season points (win 3, draw 2, loss 1). */
    val points = ObfuscatedInt(0)
    /** The season's points target: reaching it ends the season at once (the RTG screen's end-season tap). */
    val maxPoints = ObfuscatedInt(lastFiveGames.length * MatchResult.win.fatalDraftSeasonPoints)
    fun maxPoints(): Int = maxPoints.value

    init {
        val json = AppState.gson.fromJson<Any>(
            PreferenceStore.getString2(StorageKey.melreNexHelperSaved2, AppState.level),
            object : TypeToken<Map<String, Any>>() {}.type
        ) as? Map<String, Any?>
        if (json != null) {
            formation = json["formation"] as? String ?: formation
            playerIds = (json["playerIds"] as? List<*>)?.map { it.toString() } ?: playerIds
            featuredPlayerId = json["featuredPlayerId"] as? String ?: ""
            stage = RatingStage.values().firstOrNull { it.raw == ValueConverter.toIntOr(0, json["stage"]) } ?: stage
            playerPickIds = (json["playerPickIds"] as? List<*>)?.map { it.toString() } ?: emptyList()
            // The last saved id is the slot tag, not a player.
            picks = playerPickIds.dropLast(1).map { Player.findByIdOrNew(it) }
            aiLevel = ValueConverter.toIntOr(0, json["aiLevel"])
            easyMode = json["easyMode"] == true
            wins.value = ValueConverter.toIntOr(0, json["wins"])
            draws.value = ValueConverter.toIntOr(0, json["draws"])
            losses.value = ValueConverter.toIntOr(0, json["losses"])
            allTimeWins.value = ValueConverter.toIntOr(0, json["allTimeWins"])
            allTimeDraws.value = ValueConverter.toIntOr(0, json["allTimeDraws"])
            allTimeLosses.value = ValueConverter.toIntOr(0, json["allTimeLosses"])
            progressLevel.value = ValueConverter.toIntOr(0, json["progressLevel"])
            lastFiveGames = json["lastFiveGames"] as? String ?: lastFiveGames
            season = ValueConverter.toIntOr(1, json["season"])
            upgrades.value = ValueConverter.toIntOr(0, json["upgrades"])
            (json["unlockedStages"] as? List<*>)?.forEach { unlockedStages.add(it.toString()) }
            points.value = ValueConverter.toIntOr(0, json["points"])
            maxPoints.value = ValueConverter.toIntOr(maxPoints.value, json["maxPoints"])
        }
    }

    init {
        unlockedStages.add(stage.name)
    }

    /** Every stage done: the last stage reached and its ten upgrades bought. */
    val allUpgraded: Boolean get() = stage == RatingStage.stage99 && upgrades.value >= 10
    fun isMaxLevel(): Boolean = allUpgraded
    /** The highest stage reached. */
    fun completedStage(): RatingStage = RatingStage.values().last { it == RatingStage.stage78 || it.name in unlockedStages }
    /** All eleven squad slots filled. */
    fun hasFinalTeam(): Boolean = playerIds.size == 11 && playerIds.none { it.isEmpty() }

    val selectedPlayers: List<Player> get() = playerIds.map { Player.findByIdOrNew(it) }
    fun squad(): List<Player> = selectedPlayers
    fun squadPlayers(): List<Player> = selectedPlayers
    val division: RatingStage get() = stage
    @get:JvmName("currentStageValue") val currentStage: RatingStage get() = stage
    fun currentStage(): RatingStage = stage
    fun getCurrentStage(): RatingStage = stage
    val bestPlayerId: String get() = featuredPlayerId
    val specialPlayerId: String get() = featuredPlayerId
    val playerId: String get() = featuredPlayerId
    var pickedPlayers: List<Player> get() = picks; set(value) { picks = value }
    fun isEasyMode(): Boolean = easyMode

    fun recordResult(result: MatchResult) {
        when (result) {
            MatchResult.win -> { wins.value += 1; allTimeWins.value += 1; progressLevel.value += 1; lastFiveGames = lastFiveGames.drop(1) + "W" }
            MatchResult.draw -> { draws.value += 1; allTimeDraws.value += 1; progressLevel.value = 0; lastFiveGames = lastFiveGames.drop(1) + "D" }
            else -> { losses.value += 1; allTimeLosses.value += 1; progressLevel.value = 0; lastFiveGames = lastFiveGames.drop(1) + "L" }
        }
        points.value += result.fatalDraftSeasonPoints
        saveState()
    }

    /** Ends the season: the season count goes up, its record and points start again, and the state is saved. */
    fun endSeason() {
        season += 1
        wins.value = 0; draws.value = 0; losses.value = 0
        points.value = 0
        lastFiveGames = "-----"
        saveState()
    }

    fun toMap(): Map<String, Any?> = mapOf(
        "formation" to formation,
        "playerIds" to playerIds,
        "featuredPlayerId" to featuredPlayerId,
        "stage" to stage.raw,
        "playerPickIds" to playerPickIds,
        "aiLevel" to aiLevel,
        "easyMode" to easyMode,
        "wins" to wins.value,
        "draws" to draws.value,
        "losses" to losses.value,
        "allTimeWins" to allTimeWins.value,
        "allTimeDraws" to allTimeDraws.value,
        "allTimeLosses" to allTimeLosses.value,
        "progressLevel" to progressLevel.value,
        "lastFiveGames" to lastFiveGames,
        "season" to season,
        "upgrades" to upgrades.value,
        "unlockedStages" to unlockedStages.toList(),
        "points" to points.value,
        "maxPoints" to maxPoints.value
    )

    fun saveState() {
        PreferenceStore.putDefault(toMap(), StorageKey.melreNexHelperSaved2)
    }
}

/** The AI squad being built slot by slot for a fatal RTG match. */
class MelreNexAiSquad {
    var formation: String = ""
    var iconLimit: Int = 11
    val usedIds = HashSet<Int>()
    /** Per slot: the rating stage and the target rating. */
    var slotStages: List<Pair<RatingStage, Int>> = emptyList()
    var featuredSlot: Int = 0
    var lineup: ArrayList<Player> = ArrayList()
    var positions: List<String> = emptyList()
    var fillOrder: ArrayList<Int> = ArrayList()
    /** Players drawn per rating window before the chemistry comparison. */
    val candidateCount = 15
    /** Nation ids preferred when chemistry does not decide. */
    val preferredNations = setOf(54, 14, 18, 21, 45)
    val playersByRating: Map<Int, List<Player>> by lazy { PlayerCache.allPlayers().groupBy { it.rating } }
}
