/*
 * Keeps evolution challenges for each level: elite squads, standard squads, objective point
 * counters, evolution paths and a set of squads that grant no reward, all loaded from storage by
 * load() and seeded with built-in defaults when nothing is stored. Every getter and setter works
 * on the entry for AppState.level, so load() has to run after a level change before other calls
 * see that level's data. applyRewards is the main path. A game event names categories, and the
 * matching objectives of unfinished squads evaluate the relevant player list and add points. If
 * the total changed, points are saved, elite squads release players to the club, and standard
 * squads whose evolved card differs have it written to the realm and the player cache. canEvolve
 * replays a path of standard squads' requirements and boosts on a base card to check that an
 * evolved card does not exceed what the path allows.
 */
package challenge

import app.state.AppState
import app.state.GameMode
import app.state.StorageKey

import app.challenge2.ObjectiveManager as ClubStore

import app.typeref.TypeToken
import com.jaldavan.madfut.realm.Player

import app.market.PlayerFilter
import app.market.ObfuscatedInt as SafeInt

import app.squad.SectionViewController
import app.draft.AppServices
import app.squad.PlayerCache

import app.core.players.playerFromMap
import app.core.players.cardPositionsToPlayers

import app.groups.GroupLists as Lists
import app.sbc.SbcCondition as SbcRule

import online.OnlineDraft

import app.cards.CardQuery
import app.cards.RewardUtils as RewardGranter
import app.cards.RewardItem2

import services.Services

import app.heartbeat.Flags
import app.ui5.PreferenceStore as Storage

import util.PlayerLists

import java.util.ArrayList
import java.util.HashMap

import kotlin.math.min

/**
 * Holds evo state per level. Every map is keyed by AppState.level, and all getters and
 * setters read or write the entry for the current level only.
 */
class SquadEvoManager {

    /**
     * Elite squads for each level, filled by load() through setEvoSquads. applyRewards only scores
     * squads that are neither complete nor expired.
     */
    @JvmField
    val evoSquads = hashMapOf<Int, List<SbcChallenge>>()
    /**
     * Standard squads for each level. canEvolve and getMissingPlayers look them up by challengeId.
     */
    @JvmField
    val standardSquads = hashMapOf<Int, List<SbcChallenge>>()
    /**
     * For each level, maps an objective id to its point counter. Values are kept as SafeInt in
     * memory and written out as plain ints by savePoints.
     */
    @JvmField
    val points = hashMapOf<Int, HashMap<Int, SafeInt>>()
    /**
     * For each level, maps a player id to a comma-separated list of standard challenge ids.
     * getMissingPlayers reads the last id and canEvolve walks the whole list.
     */
    @JvmField
    val paths = hashMapOf<Int, HashMap<String, String>>()
    /**
     * For each level, holds squad ids whose completion grants no reward. applyRewards only checks
     * whether an id has an entry, so the Boolean value itself is never read.
     */
    @JvmField
    val withoutRewards = hashMapOf<Int, HashMap<Int, Boolean>>()
    @JvmField
    var updateCount = 0
    /**
     * applyRewards appends elite squads that released players and standard squads that completed
     * with a changed card. Nothing in this class removes entries, so the same squad can be added
     * in several calls.
     */
    @JvmField
    val changedSquads = ArrayList<SbcChallenge>()
    /** The evo notification bar shows and removes the changed squads one by one, oldest first. */
    val pendingEvos: ArrayList<SbcChallenge> get() = changedSquads
    /** The standard and elite squads of the current level, the squads whose players a team evo holds. */
    val teamEvos: List<SbcChallenge> get() = getStandardSquads() + getEvoSquads()

    /**
     * Loads the level that is current when the manager is built. Other levels load when load() is
     * called after the level changes.
     */
    init {
        load()
    }

    /**
     * Returns the distinct evoId of every objective across the current level's standard and elite
     * squads. The result is empty when the level is not loaded.
     */
    fun collectIds(): Set<Int> {
        val challenges = (getStandardSquads() + getEvoSquads()).flatMap { c -> c.objectives }
        return challenges.map { c -> c.evoId }.toSet()
    }

    /**
     * Builds the evolved cards of stored paths that are visible but not yet in the player
     * database. For example, the path "1000,1002" resolves to squad 1002, and that squad's
     * evolvedPlayer() is checked.
     */
    fun getMissingPlayers(): ArrayList<Player> {
        val players = arrayListOf<Player>()
        getPaths().values.forEach { path ->
            val id = path.split(",").lastOrNull() ?: return@forEach
            // If no standard squad has the last id, squad is null and the path adds nothing.
            val squad = getStandardSquads().find { scb -> scb.challengeId == id.toInt() }
            val player = squad?.evolvedPlayer()?.toPlayer()
            // Hidden cards and cards that Player.findById already finds are left out, so only
            // cards that still need inserting are returned.
            if (player != null && !player.isHidden() && Player.findById(player.id) == null) {
                players.add(player)
            }
        }

        return players
    }

    /**
     * Loads five stores in order: elite squads, standard squads, points, paths and withoutRewards.
     * Each one reads the level's string from Storage and parses it with Gson.
     */
    fun load() {
        // Runs only when the current level has no elite list yet, so calling it again for a loaded
        // level does nothing.
        if (evoSquads[AppState.level] == null) {
            // Reads the stored elite list for the current level, which is later parsed as a list
            // of maps.
            val elites = Storage.getString2(StorageKey.evosElite, AppState.level)

            // The safe cast turns a null parse result, or any non-list result, into null, which
            // sends load() into the default branch.
            val storedElites = AppState.gson
                .fromJson<Any?>(
                    elites, EvoSquadListType().type) as? List<*>

            val squads: ArrayList<SbcChallenge>
            if (storedElites != null) {
                // Each stored entry is a map that the SbcChallenge map constructor rebuilds. The
                // cast is unchecked, so an entry that is not a map fails only inside this lambda.
                squads = storedElites.map {
                    SbcChallenge(it as Map<String, Any?>)
                }.toCollection(ArrayList())
            } else {
                // Default elite squads, used only when nothing is stored for this level.
                // PlayerMapper.fromMap returning null throws on the !!.
                val rogersPlayers = listOf(
                    hashMapOf(
                        "name" to "Rogers", "id" to "id260247", "baseId" to 260247, "rating" to 84,
                        "position" to "CAM", "altPositions" to "CM,LM,LW", "color" to "rare_gold",
                        "clubId" to 5, "leagueId" to 13, "nationId" to 14, "url" to false, "man" to true,
                        "tradable" to true, "inTokens" to true, "inPicks" to true, "specialChem" to "",
                        "totwNumber" to -1, "packable" to 0, "date" to 0, "PAC" to 76, "SHO" to 82,
                        "PAS" to 82, "DRI" to 84, "DEF" to 67, "PHY" to 78, "attack" to 82,
                        "control" to 82, "defense" to 66, "itemId" to 177023
                    ),
                    hashMapOf(
                        "name" to "Rogers", "id" to "id007", "baseId" to 260247, "rating" to 86,
                        "position" to "CAM", "altPositions" to "LW", "color" to "evo",
                        "clubId" to 12, "leagueId" to 14, "nationId" to 14, "url" to true, "man" to true,
                        "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "",
                        "totwNumber" to -1, "packable" to -5, "date" to 0, "PAC" to 80, "SHO" to 85,
                        "PAS" to 84, "DRI" to 87, "DEF" to 67, "PHY" to 81, "attack" to 85,
                        "control" to 86, "defense" to 67, "itemId" to 293068
                    ),
                    hashMapOf(
                        "name" to "Rogers", "id" to "id008", "baseId" to 260247, "rating" to 90,
                        "position" to "CAM", "altPositions" to "LW,RW", "color" to "evo",
                        "clubId" to 2, "leagueId" to 13, "nationId" to 14, "url" to true, "man" to true,
                        "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "",
                        "totwNumber" to -1, "packable" to -5, "date" to 0, "PAC" to 87, "SHO" to 93,
                        "PAS" to 88, "DRI" to 92, "DEF" to 70, "PHY" to 86, "attack" to 90,
                        "control" to 90, "defense" to 71, "itemId" to 293068
                    ),
                    hashMapOf(
                        "name" to "Rogers", "id" to "id009", "baseId" to 260247, "rating" to 93,
                        "position" to "CAM", "altPositions" to "LM,LW", "color" to "evo_elite",
                        "clubId" to 5, "leagueId" to 13, "nationId" to 14, "url" to true, "man" to true,
                        "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "",
                        "totwNumber" to -1, "packable" to -5, "date" to 0, "PAC" to 90, "SHO" to 96,
                        "PAS" to 91, "DRI" to 95, "DEF" to 71, "PHY" to 89, "attack" to 93,
                        "control" to 93, "defense" to 73, "itemId" to 293068
                    )
                ).map { playerFromMap(it)!! }

                // Only the first stage keeps its packable value
                rogersPlayers.forEachIndexed { index, player ->
                    player.packable = if (index == 0) 0 else -5
                    // updateItemId runs after packable is reset, so the item id reflects the
                    // packable value just set.
                    player.updateItemId()
                }

                // Each objective is a category, a count and a rule of a field name and a value. A
                // "player" rule's value is a name and a base id joined by a comma, matching the
                // baseId of the cards above.
                val rogersObjectives = listOf(
                    SbcCondition(SbcCondition.Category.draft, 1, SbcRule("league", "13")),
                    SbcCondition(SbcCondition.Category.draft, 7, SbcRule("player", "Rogers,260247")),
                    SbcCondition(SbcCondition.Category.draftGoal, 10, SbcRule("position", "CAM")),
                    SbcCondition(SbcCondition.Category.draftAssist, 10, SbcRule("club", "5")),
                    SbcCondition(SbcCondition.Category.pack, 3, SbcRule("club", "12")),
                    SbcCondition(SbcCondition.Category.pack, 3, SbcRule("club", "5")),
                    SbcCondition(SbcCondition.Category.pack, 30, SbcRule("player", "Rogers,260247")),
                    SbcCondition(SbcCondition.Category.fatalDuel, 3, SbcRule("club", "2")),
                    SbcCondition(SbcCondition.Category.fatalDuel, 2, SbcRule("club", "5")),
                    SbcCondition(SbcCondition.Category.sbc, 2, SbcRule("club", "12")),
                    SbcCondition(SbcCondition.Category.sbc, 5, SbcRule("player", "Rogers,260247"))
                )

                // Completion rewards: one card query reward, named reward items, and a coin amount
                // given as a quantity.
                val rogersRewards = listOf(
                    RewardItem2(CardQuery(color = "special", minRating = 87, maxRating = 90, newProbability = 100), 1),
                    RewardItem2("87_special", 1),
                    RewardItem2("pp_new_85_88", 1),
                    RewardItem2("coins", 40000)
                )

                // The second built-in elite squad has the same layout: a base card, then three
                // evolution stages with the last one marked evo_elite.
                val canPlayers = listOf(
                    hashMapOf(
                        "name" to "Can", "id" to "id208333", "baseId" to 208333, "rating" to 81,
                        "position" to "CB", "altPositions" to "CDM", "color" to "rare_gold",
                        "clubId" to 22, "leagueId" to 19, "nationId" to 21, "url" to false, "man" to true,
                        "tradable" to true, "inTokens" to true, "inPicks" to true, "specialChem" to "",
                        "totwNumber" to -1, "packable" to 0, "date" to 0, "PAC" to 70, "SHO" to 76,
                        "PAS" to 71, "DRI" to 72, "DEF" to 81, "PHY" to 82, "attack" to 73,
                        "control" to 71, "defense" to 81, "itemId" to 204875
                    ),
                    hashMapOf(
                        "name" to "Can", "id" to "id004", "baseId" to 208333, "rating" to 85,
                        "position" to "CDM", "altPositions" to "CM,CB", "color" to "evo",
                        "clubId" to 9, "leagueId" to 13, "nationId" to 21, "url" to true, "man" to true,
                        "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "",
                        "totwNumber" to -1, "packable" to -5, "date" to 0, "PAC" to 75, "SHO" to 77,
                        "PAS" to 88, "DRI" to 86, "DEF" to 83, "PHY" to 84, "attack" to 76,
                        "control" to 86, "defense" to 85, "itemId" to 293068
                    ),
                    hashMapOf(
                        "name" to "Can", "id" to "id005", "baseId" to 208333, "rating" to 89,
                        "position" to "CDM", "altPositions" to "CM", "color" to "evo",
                        "clubId" to 45, "leagueId" to 31, "nationId" to 21, "url" to true, "man" to true,
                        "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "",
                        "totwNumber" to -1, "packable" to -5, "date" to 0, "PAC" to 78, "SHO" to 82,
                        "PAS" to 91, "DRI" to 87, "DEF" to 92, "PHY" to 88, "attack" to 80,
                        "control" to 89, "defense" to 90, "itemId" to 293068
                    ),
                    hashMapOf(
                        "name" to "Can", "id" to "id006", "baseId" to 208333, "rating" to 92,
                        "position" to "CDM", "altPositions" to "CB", "color" to "evo_elite",
                        "clubId" to 22, "leagueId" to 19, "nationId" to 21, "url" to true, "man" to true,
                        "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "",
                        "totwNumber" to -1, "packable" to -5, "date" to 0, "PAC" to 81, "SHO" to 84,
                        "PAS" to 92, "DRI" to 88, "DEF" to 95, "PHY" to 91, "attack" to 82,
                        "control" to 90, "defense" to 92, "itemId" to 293068
                    )
                ).map { playerFromMap(it)!! }

                // Applies the same packable rule as the first squad: stage 0 keeps 0 and later
                // stages get -5, followed by an item id refresh.
                canPlayers.forEachIndexed { index, player ->
                    player.packable = if (index == 0) 0 else -5
                    player.updateItemId()
                }

                // Objectives for the second default squad, covering every category that
                // applyRewards scores, including draftTackle and draftCleanSheet.
                val canObjectives = listOf(
                    SbcCondition(SbcCondition.Category.draft, 2, SbcRule("club", "9")),
                    SbcCondition(SbcCondition.Category.draft, 3, SbcRule("club", "45")),
                    SbcCondition(SbcCondition.Category.draft, 3, SbcRule("club", "22")),
                    SbcCondition(SbcCondition.Category.draft, 7, SbcRule("player", "Can,208333")),
                    SbcCondition(SbcCondition.Category.draftGoal, 10, SbcRule("club", "9")),
                    SbcCondition(SbcCondition.Category.draftAssist, 5, SbcRule("league", "31")),
                    SbcCondition(SbcCondition.Category.draftTackle, 3, SbcRule("nation", "21")),
                    SbcCondition(SbcCondition.Category.draftCleanSheet, 10, SbcRule("club", "45")),
                    SbcCondition(SbcCondition.Category.pack, 2, SbcRule("club", "9")),
                    SbcCondition(SbcCondition.Category.pack, 2, SbcRule("club", "45")),
                    SbcCondition(SbcCondition.Category.pack, 30, SbcRule("player", "Can,208333")),
                    SbcCondition(SbcCondition.Category.fatalDuel, 1, SbcRule("position", "CB")),
                    SbcCondition(SbcCondition.Category.sbc, 2, SbcRule("club", "9")),
                    SbcCondition(SbcCondition.Category.sbc, 2, SbcRule("club", "22")),
                    SbcCondition(SbcCondition.Category.sbc, 1, SbcRule("nation", "21"))
                )

                // Rewards for the second default squad, granted by RewardGranter when the squad
                // completes inside applyRewards.
                val canRewards = listOf(
                    RewardItem2("token_88", 1),
                    RewardItem2("rainbow", 1),
                    RewardItem2("op_special", 2),
                    RewardItem2("coins", 40000)
                )

                // Default elite squads with ids 3 and 2. Each takes a title, a three-value list,
                // the stage cards, the objectives and the rewards.
                squads = arrayListOf(
                    SbcChallenge(
                        3, "Morgan Rogers", listOf(50, 100, 200),
                        rogersPlayers, rogersObjectives, rogersRewards
                    ),
                    SbcChallenge(
                        2, "Emre Can", listOf(50, 100, 250),
                        canPlayers, canObjectives, canRewards
                    )
                )

                // PlayerFixtures.createSquad() is always appended after the two built-in squads.
                squads.add(PlayerFixtures.createSquad())
                // The seeded list is written straight away, so later loads take the stored branch.
                // Editing these defaults therefore affects only levels with no stored elite list.
                Storage.put(
                    squads.map { it.toMap() },
                    StorageKey.evosElite
                )
            }

            // The list is stored for the current level only after it has passed through
            // Lists.prepare.
            setEvoSquads(Lists.prepare(squads))

            // Standard squads follow the same rule as the elite list: a stored list wins, and
            // otherwise the defaults are seeded and stored.
            val standards = Storage.getString2(StorageKey.evosStandard, AppState.level)

            val storedStandards = AppState.gson
                .fromJson<Any?>(
                    standards,
                    StandardSquadListType().type
                ) as? List<*>

            val std: ArrayList<SbcChallenge>
            if (storedStandards != null) {
                std = storedStandards.map {
                    // As with elite squads, each stored map is rebuilt through the SbcChallenge
                    // map constructor.
                    SbcChallenge(it as Map<String, Any?>)
                }.toCollection(ArrayList())
            } else {
                // Default standard squads with ids 1000 to 1002. Each has requirement strings of
                // the form "field,value", which canEvolve feeds to PlayerFilter, and three boost
                // rows of four numbers. Each also has a Boolean flag, objectives whose rule values
                // are "?", and rewards.
                std = arrayListOf(
                    SbcChallenge(
                        1000, "German Defender",
                        listOf(20, 20, 55),
                        listOf("nation,21", "rating,70-82", "position,defenders"),
                        listOf("1,1,1,1", "1,2,1,1", "2,2,3,2"),
                        false,
                        listOf(
                            SbcCondition(SbcCondition.Category.draft, 1, SbcRule("nation", "21")),
                            SbcCondition(SbcCondition.Category.draft, 10, SbcRule("player", "?")),
                            SbcCondition(SbcCondition.Category.draftGoal, 3, SbcRule("league", "?")),
                            SbcCondition(SbcCondition.Category.draftGoal, 2, SbcRule("nation", "21")),
                            SbcCondition(SbcCondition.Category.draftAssist, 3, SbcRule("club", "?")),
                            SbcCondition(SbcCondition.Category.pack, 1, SbcRule("club", "?")),
                            SbcCondition(SbcCondition.Category.pack, 20, SbcRule("player", "?")),
                            SbcCondition(SbcCondition.Category.fatalDuel, 1, SbcRule("nation", "21"))
                        ),
                        listOf(
                            RewardItem2("87_special", 1),
                            RewardItem2("random", 1),
                            RewardItem2("token_84", 1),
                            RewardItem2("coins", 10000)
                        )
                    ),
                    SbcChallenge(
                        1001, "Silver Maestro",
                        listOf(15, 35, 50),
                        listOf("color,rare_silver", "PAS,75-99"),
                        listOf("1,1,1,1", "2,2,2,2", "3,3,3,3"),
                        false,
                        listOf(
                            SbcCondition(SbcCondition.Category.draft, 1, SbcRule("nation", "?")),
                            SbcCondition(SbcCondition.Category.draft, 1, SbcRule("league", "?")),
                            SbcCondition(SbcCondition.Category.draft, 3, SbcRule("club", "?")),
                            SbcCondition(SbcCondition.Category.draftGoal, 3, SbcRule("nation", "?")),
                            SbcCondition(SbcCondition.Category.draftAssist, 3, SbcRule("position", "?")),
                            SbcCondition(SbcCondition.Category.draftTackle, 1, SbcRule("league", "?")),
                            SbcCondition(SbcCondition.Category.pack, 20, SbcRule("player", "?")),
                            SbcCondition(SbcCondition.Category.fatalDuel, 1, SbcRule("color", "rare_silver"))
                        ),
                        listOf(
                            RewardItem2("random_special_1", 1),
                            RewardItem2("special", 1),
                            RewardItem2("pp_new_85_88", 1),
                            RewardItem2("coins", 10000)
                        )
                    ),
                    SbcChallenge(
                        1002, "Pacy Bronze",
                        listOf(20, 20, 65),
                        listOf("color,rare_bronze", "PAC,85-99"),
                        listOf("1,1,2,1", "1,1,1,1", "2,2,2,3"),
                        true,
                        listOf(
                            SbcCondition(SbcCondition.Category.draft, 1, SbcRule("nation", "?")),
                            SbcCondition(SbcCondition.Category.draft, 2, SbcRule("club", "?")),
                            SbcCondition(SbcCondition.Category.draftGoal, 2, SbcRule("league", "?")),
                            SbcCondition(SbcCondition.Category.draftAssist, 3, SbcRule("nation", "?")),
                            SbcCondition(SbcCondition.Category.pack, 1, SbcRule("club", "?")),
                            SbcCondition(SbcCondition.Category.pack, 20, SbcRule("player", "?")),
                            SbcCondition(SbcCondition.Category.fatalDuel, 1, SbcRule("league", "?")),
                            SbcCondition(SbcCondition.Category.fatalDuel, 5, SbcRule("player", "?")),
                            SbcCondition(SbcCondition.Category.sbc, 1, SbcRule("club", "?"))
                        ),
                        listOf(
                            RewardItem2("pp_new_special", 1),
                            RewardItem2("op_special", 1),
                            RewardItem2("totw", 2),
                            RewardItem2("coins", 10000)
                        )
                    )
                )

                // Seeds storage at once, so the next load of a level without elite data reads this
                // stored list back.
                Storage.put(
                    std.map { it.toMap() },
                    StorageKey.evosStandard
                )
            }

            // The standard list is likewise passed through Lists.prepare before being stored under
            // the level.
            setStandardSquads(Lists.prepare(std))

            // Points are parsed as a map of numbers, and a missing or unparseable value becomes an
            // empty map.
            val json = AppState.gson
                .fromJson<Any?>(
                    Storage.getString2(StorageKey.evosPoints, AppState.level),
                    PointsMapType().type) as? HashMap<Int, Number> ?: hashMapOf()

            // Each value is converted with toInt into a SafeInt. For example, a stored 12 or 12.0
            // both become SafeInt(12).
            points[AppState.level] = HashMap(json.mapValues { SafeInt(it.value.toInt()) })

            val type = PathMapType().type
            val data = Storage.getString2(StorageKey.evosPath, AppState.level)

            // Paths fall back to an empty map when the stored data is missing or not a map.
            paths[AppState.level] = AppState.gson.fromJson<Any?>(data, type) as? HashMap<String, String>
                ?: hashMapOf()

            // withoutRewards follows the same rule: a parse result that is not a map becomes an
            // empty map.
            withoutRewards[AppState.level] = AppState.gson
                .fromJson<Any?>(
                    Storage.getString2(StorageKey.evosWithoutRewards, AppState.level),
                    WithoutRewardsMapType().type) as? HashMap<Int, Boolean> ?: hashMapOf()
        }
    }

    /**
     * Returns true only when all of these hold. The player is an evolved card with color "evo",
     * and its identity fields match its base card. All ten stats lie in 1..99. Every path id names
     * a current standard squad whose requirements the base card meets, or the card is exempt.
     * Finally, no stat exceeds the base card's stat plus the boosts collected along the path.
     */
    fun canEvolve(player: Player, path: String): Boolean {
        if (!player.isEvolved || player.color != "evo") {
            return false
        }

        // Base card id: the evolved id without its last three characters
        val dbId = player.id.take(player.id.length - 3)
        // If the base card is missing from the database, the evolved card cannot be checked and
        // the method returns false.
        val existingPlayer = Player.findById(dbId)
            ?: return false
        val existingCard = existingPlayer.toPlayer()
        val existingAttrs = listOf(
            existingCard.name,
            existingCard.position,
            existingCard.nationId.toString(),
            existingCard.leagueId.toString(),
            existingCard.clubId.toString())

        // Name, position, nation, league and club must match the base card exactly, compared as
        // strings in this order.
        val attrs = listOf(
            player.name,
            player.position,
            player.nationId.toString(),
            player.leagueId.toString(),
            player.clubId.toString())

        if (attrs != existingAttrs) {
            return false
        }

        val playerAttrs = listOf(
            player.rating, player.PAC, player.SHO,
            player.PAS, player.DRI, player.DEF,
            player.PHY, player.attack, player.control, player.defense
        )

        // Any stat above 99 or at or below 0 rejects the card, which keeps the final comparison
        // within the 99 cap used below.
        val isValid = playerAttrs.none { it > 99 || it <= 0 }
        if (!isValid) {
            return false
        }

        // The path has to be comma-separated integers. Ids are applied in the order they appear.
        val challengePath = path
            .split(",")
            .map { it.toInt() }

        // The return false inside this lambda returns from canEvolve itself, so the first unknown
        // squad or unmet requirement ends the check.
        challengePath.forEach { id ->
            val standardChallenge = getStandardSquads().find { c ->
                c.challengeId == id } ?: return false

            // The requirements are parsed and matched against a one-card list. Because
            // existingCard is boosted at the end of each step, later squads check their
            // requirements against the card as raised by earlier squads.
            val groups = PlayerFilter()
            groups.conditions = standardChallenge.standardRequirements
            groups.parse()

            val evoGroup = groups.select(
                PlayerLists.of(existingCard)
            )

            // The step fails only when the filter selects nothing and the base card's id is not in
            // the config's evoExemptIds.
            val requirements = evoGroup.isEmpty() &&
                !Services.config().evoExemptIds.contains(existingCard.id)

            if (requirements) {
                return false
            }

            // Boost rows: stat bonus, attack, control, defense
            val statBoost = standardChallenge.boosts().sumOf { s -> s[0] }
            val attackBoost = standardChallenge.boosts().sumOf { s -> s[1] }
            val controlBoost = standardChallenge.boosts().sumOf { s -> s[2] }
            val defenseBoost = standardChallenge.boosts().sumOf { s -> s[3] }

            existingCard.apply {
                // Each stat is capped at 99. For example, rating 81 plus a boost of 4 gives 85,
                // while 97 plus 4 gives 99.
                rating = min(99, rating + statBoost)
                PAC = min(99, PAC + statBoost)
                SHO = min(99, SHO + statBoost)
                PAS = min(99, PAS + statBoost)
                DRI = min(99, DRI + statBoost)
                DEF = min(99, DEF + statBoost)
                PHY = min(99, PHY + statBoost)
                attack = min(99, attack + attackBoost)
                control = min(99, control + controlBoost)
                defense = min(99, defense + defenseBoost)
            }
        }

        // The ten expected stats of the base card after all path boosts, in the same order as
        // attrNew.
        val attrOld = listOf(
            existingCard.rating, existingCard.PAC, existingCard.SHO,
            existingCard.PAS, existingCard.DRI, existingCard.DEF,
            existingCard.PHY, existingCard.attack,
            existingCard.control, existingCard.defense)

        val attrNew = listOf(
            player.rating, player.PAC, player.SHO, player.PAS,
            player.DRI, player.DEF, player.PHY, player.attack,
            player.control, player.defense)

        // Passes when every evolved stat is at most the expected one, so lower values are accepted
        // and any single higher stat fails. For example, an expected rating of 85 accepts an
        // evolved rating of 85 or 84 but rejects 86.
        return attrOld.indices.none {
            attrNew[it] > attrOld[it] }
    }

    /**
     * Writes the current level's elite squads as maps under the evosElite key.
     */
    fun saveEvoElite() {
        Storage.put(
            getEvoSquads().map { it.toMap() },
            StorageKey.evosElite)
    }

    fun savePoints() {
        // Unwraps each SafeInt to its int value so the stored form matches what load() parses
        // back.
        Storage.put(
            getPoints().mapValues { it.value.value },
            StorageKey.evosPoints)
    }

    /**
     * Writes the current level's standard squads as maps under the evosStandard key.
     */
    fun saveStandard() {
        Storage.put(
            getStandardSquads().map { it.toMap() },
            StorageKey.evosStandard)
    }

    fun getEvoSquads(): List<SbcChallenge> {
        // For a level with no entry, these getters return a new empty collection. It is not put
        // back into the level map, so changes to it are not kept.
        return evoSquads[AppState.level] ?: arrayListOf()
    }

    /**
     * Replaces the current level's elite list. Squads stored under other levels stay untouched.
     */
    fun setEvoSquads(squads: List<SbcChallenge>) {
        evoSquads[AppState.level] = squads
    }

    /**
     * Returns the level's live map when it exists, so edits to it reach the paths store directly.
     */
    fun getPaths(): HashMap<String, String> {
        return paths[AppState.level] ?: hashMapOf()
    }
    /** The evolution path of each evolved player, by player id, as the online intro sends it. */
    val evolutions: HashMap<String, String> get() = getPaths()

    /**
     * Returns the level's live map of squads without rewards, or a new empty map when the level
     * has none.
     */
    fun getWithoutRewards(): HashMap<Int, Boolean> {
        return withoutRewards[AppState.level] ?: hashMapOf()
    }

    /**
     * Returns the level's live points map. addPoints writes into this map.
     */
    fun getPoints(): HashMap<Int, SafeInt> {
        return points[AppState.level] ?: hashMapOf()
    }

    /** The per-level stores, ids, players and saves under the names the backup uses. */
    val pointsByLevel: HashMap<Int, HashMap<Int, SafeInt>> get() = points
    val pathsByLevel: HashMap<Int, HashMap<String, String>> get() = paths
    val withoutRewardsByLevel: HashMap<Int, HashMap<Int, Boolean>> get() = withoutRewards
    fun evoIds(): Set<Int> = collectIds()
    fun evoPlayers(): ArrayList<Player> = getMissingPlayers()
    /**
     * Saves points only. Squad lists need saveAll.
     */
    fun save() = savePoints()
    /**
     * Saves both squad lists but not points.
     */
    fun saveAll() { saveStandard(); saveEvoElite() }
    /** The squads and players under the names the database loader (CardSync) uses, as DatabaseHelper reads them. */
    fun pendingPlayers(): ArrayList<Player> = getMissingPlayers()
    fun squads(): List<SbcChallenge> = getEvoSquads()
    /**
     * Holds the same squads as teamEvos, but with elite squads first.
     */
    fun currentSquads(): List<SbcChallenge> = getEvoSquads() + getStandardSquads()

    fun getStandardSquads(): List<SbcChallenge> {
        return standardSquads[AppState.level] ?: arrayListOf()
    }

    /**
     * Replaces the current level's standard list.
     */
    fun setStandardSquads(it: List<SbcChallenge>) {
        standardSquads[AppState.level] = it
    }

    fun addPoints(platform: Int, points: Int) {
        // The parameter named points hides the field, so this.points is needed to reach the stored
        // counters. The new value is the old value, or 0, plus the added amount. For example, 30
        // plus 5 stores SafeInt(35) under the objective id.
        getPoints()[platform] = SafeInt((this.points[AppState.level]?.get(platform)?.value ?: 0) + points)
    }

    /** applyRewards under the names the pack opener and the match screens call it by. */
    fun onCategoryEvent(vararg types: SbcCondition.Category) = applyRewards(*types)
    /**
     * Both this alias and onCategoryEvent pass all given categories through unchanged.
     */
    fun trackProgress(vararg types: SbcCondition.Category) = applyRewards(*types)

    fun applyRewards(vararg types: SbcCondition.Category) {
        // The total of all counters before scoring. Comparing it with the total afterwards decides
        // whether anything is saved or claimed.
        val old = getPoints().values.sumOf { it.value }

        // Elite squads are scored only while unfinished and unexpired. Standard squads are scored
        // only while unfinished and with at least one player, which lets squad.players[0] be read
        // safely later on.
        val eliteSquads = getEvoSquads().filter { !it.isComplete() && !it.isExpired() }
        val standardSquads = getStandardSquads().filter { !it.isComplete() && it.players.isNotEmpty() }

        // Gathers the objectives of all scored squads whose category is one of the requested
        // types. Standard squads come first.
        val allRewards = (standardSquads + eliteSquads)
            .flatMap { challenge -> challenge.conditions }
            .filter { reward -> reward.category in types }

        allRewards.forEach {
            // The points each hit is worth. Objectives score in one of two ways: count-based ones
            // add quantity times the evaluated count, and met-based ones add quantity once if the
            // rule is met.
            val quantity = it.pointsCounter
            val reward = it.condition
            when (it.category) {
                SbcCondition.Category.fatalDuel -> {
                    reward.evaluate(Services.fatalDuel().lastPlayers)
                    // Count-based scoring: for example, a quantity of 3 with 2 matching players
                    // from the last fatal duel adds 6.
                    addPoints(it.id, quantity.value * reward.count)
                }
                SbcCondition.Category.pack -> {
                    reward.evaluate(AppServices.packOpenerFragment.players)
                    addPoints(it.id, quantity.value * reward.count)
                }
                SbcCondition.Category.draft -> {
                    // Draft objectives count only while a draft is active. Otherwise the count is
                    // set to 0, so addPoints adds nothing.
                    if (Flags.draftActive) {
                        reward.evaluate(AppServices.draftFragment.players())
                    } else {
                        reward.count = 0
                    }
                    addPoints(it.id, quantity.value * reward.count)
                }
                SbcCondition.Category.draftGoal -> {
                    // In draft league mode, every goal scorer counts. Otherwise only the last
                    // match's main player is checked, and a met rule adds quantity once.
                    if (AppState.mode == GameMode.draftLeague) {
                        reward.evaluate(Services.draftLeague().goalScorers)
                        addPoints(it.id, quantity.value * reward.count)
                    } else {
                        reward.evaluate(PlayerLists.of(Services.match().lastResult.mainPlayer))
                        if (reward.isMet) {
                            addPoints(it.id, quantity.value)
                        }
                    }
                }
                SbcCondition.Category.draftCleanSheet -> {
                    Services.online()
                    // Clean-sheet players come from the online draft when one is active, and from
                    // the offline draft otherwise. A met rule adds quantity once.
                    if (OnlineDraft.isActive()) {
                        reward.evaluate(AppState.onlineDraft.cleanSheetPlayers())
                    } else {
                        reward.evaluate(Services.draft().cleanSheetPlayers())
                    }
                    if (reward.isMet) {
                        addPoints(it.id, quantity.value)
                    }
                }
                SbcCondition.Category.draftAssist -> {
                    if (AppState.mode == GameMode.draftLeague) {
                        reward.evaluate(Services.draftLeague().assisters)
                        addPoints(it.id, quantity.value * reward.count)
                    } else {
                        // When the last match has no assist player, an empty Player is evaluated
                        // in its place.
                        reward.evaluate(PlayerLists.of(Services.match().lastResult.assistPlayer ?: Player()))
                        if (reward.isMet) {
                            addPoints(it.id, quantity.value)
                        }
                    }
                }
                SbcCondition.Category.draftTackle -> {
                    // Tackles are judged on the last match's main player alone, and a met rule
                    // scores quantity once.
                    reward.evaluate(PlayerLists.of(Services.match().lastResult.mainPlayer))
                    if (reward.isMet) {
                        addPoints(it.id, quantity.value)
                    }
                }
                SbcCondition.Category.sbc -> {
                    // The SBC screen's card positions are converted to players before the rule
                    // counts matches.
                    reward.evaluate(cardPositionsToPlayers(AppServices.sbcFragment.cards))
                    addPoints(it.id, quantity.value * reward.count)
                }
            }
        }

        val new = getPoints().values.sumOf { it.value }

        // An event that scores nothing leaves the total unchanged and skips saving, claiming and
        // card updates.
        if (old != new) {
            savePoints()

            val players = arrayListOf<Player>()
            eliteSquads.forEach { squad ->
                val items = squad.claimPlayers()
                players.addAll(items)
                if (items.isNotEmpty()) {
                    changedSquads.add(squad)

                    if (squad.isComplete()) {
                        RewardGranter.grant(squad.rewards)
                    }
                }
            }

            // All released players are added to the club in one call. The collection is then
            // refreshed and the evo section opened.
            if (players.isNotEmpty()) {
                Services.club()
                ClubStore.addPlayers(players, emptyList())
                Services.collection().refresh()
                AppServices.notificationsHelper.openSection(SectionViewController.SectionType.evo)
            }

            val standard = arrayListOf<SbcChallenge>()
            // For each standard squad that was unfinished before this call, the stored card is
            // compared with the squad's evolved card on rating, attack, control and defense.
            standardSquads.forEach { squad ->
                val current = Player.findByIdOrNew(squad.players[0].id)
                val evolved = squad.evolvedPlayer()

                val old1 = listOf(
                    current.rating,
                    current.attack,
                    current.control,
                    current.defense)

                val new1 = listOf(
                    evolved.rating,
                    evolved.attack, evolved.control,
                    evolved.defense)

                if (old1 != new1) {
                    // Any difference is written to the realm by PlayerCopier in a blocking write,
                    // so the lookup below reads the updated card.
                    PlayerCache.realm().writeBlocking(
                        PlayerCopier(
                            current,
                            evolved
                        )
                    )

                    if (squad.isComplete()) {
                        standard.add(squad)

                        // The reward is granted only when the squad's id has no entry in
                        // withoutRewards.
                        if (getWithoutRewards()[squad.id] == null) {
                            RewardGranter.grant(squad.rewards)
                        }
                    }

                    // The card is looked up again by id and replaces the matching entry in the
                    // player lists of the cache. clubChanged is then set.
                    val player = Player.findByIdOrNew(current.id)
                    val allIndex = PlayerCache.allPlayers.indexOfFirst {
                        it.id == player.id
                    }
                    val availableIndex = PlayerCache.availablePlayers.indexOfFirst {
                        it.id == player.id
                    }
                    // indexOfFirst returns -1 when the card is absent from a list, and that list
                    // is then left unchanged.
                    if (allIndex != -1) {
                        PlayerCache.allPlayers[allIndex] = player
                    }
                    if (availableIndex != -1) {
                        PlayerCache.availablePlayers[availableIndex] = player
                    }

                    // Set for each changed card, so code outside this class can tell that club
                    // data changed.
                    AppState.clubChanged = true
                }
            }

            // Completed standard squads are queued after any elite squads queued above, and the
            // evo section opens again.
            if (standard.isNotEmpty()) {
                changedSquads.addAll(standard)
                AppServices.notificationsHelper.openSection(SectionViewController.SectionType.evo)
            }
        }
    }

    /**
     * The TypeToken subclasses give Gson the generic types for parsing each stored string, since a
     * plain class literal would lose them.
     */
    class EvoSquadListType : TypeToken<List<Map<String, Any>>>()

    class StandardSquadListType : TypeToken<List<Map<String, Any>>>()

    /**
     * JSON object keys are strings, so the declared Int key type tells Gson to convert them into
     * objective ids.
     */
    class PointsMapType : TypeToken<HashMap<Int, Int>>()

    class PathMapType : TypeToken<HashMap<String, String>>()

    class WithoutRewardsMapType : TypeToken<HashMap<Int, Boolean>>()
    /** The team evos, as the live players' pool sorting walks them. */
    fun challenges(): List<SbcChallenge> = teamEvos
}
