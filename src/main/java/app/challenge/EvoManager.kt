/*
 * Keeps the evolution squads, their earned points and the saved paths. On construction it loads
 * them from storage, or builds defaults and stores those at once. processConditions is the main
 * entry point. It gathers the conditions of active squads and evaluates those of the requested
 * categories against the players of the matching screen, then adds points. Only when the point
 * total changed does it save the points, collect unlocked elite players and push changed standard
 * evolutions into the stored player and the caches. isValidEvolution replays the stat boosts of a
 * list of standard squads on a copy of the base player to check an evolved card.
 */
package app.challenge

import app.draft.AppServices
import app.ads.AdScreen
import app.autoclick.PlayerFilter
import app.challenge.PointCount
import app.challenge3.SbcCondition
import app.state.AppState
import app.state.StorageKey
import app.player.utils.playerFromMap
import app.reward.CardQuery
import app.reward.RewardItem
import app.scheduling.ActionUtils
import app.squad.PlayerCache
import app.squad.SectionViewController
import app.state.DraftStateHolder
import app.ui3.StringUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaldavan.madfut.realm.Player
import kotlin.math.min

/**
 * All state stays in memory after construction; it is written back only through savePoints,
 * saveStandardSquads and the default-building branches of the constructor.
 */
class EvoManager {
    var evoCount = 0
    /**
     * Holds the result of ActionUtils.prepareChallenges; processConditions skips squads that are
     * finished or expired and cancels a squad's schedule once it finishes.
     */
    var eliteSquads: List<Challenge> = emptyList()
    /**
     * Standard squads are the only list that notUpdatedPlayers and isValidEvolution search, and
     * the one that saveStandardSquads writes.
     */
    var standardSquads: List<Challenge> = emptyList()
    /**
     * Keyed by a condition's challengeId; addPoints replaces the PointCount instead of changing
     * it, and savePoints stores only the Int values.
     */
    var pointsById: HashMap<Int, PointCount> = HashMap()
    /**
     * Values are comma-separated squad ids; notUpdatedPlayers reads only the first id of each
     * value and never uses the keys.
     */
    var paths: HashMap<String, String> = HashMap()

    /**
     * Squads whose evolution progressed
     */
    val completedSquads = ArrayList<Challenge>()

    /**
     * Challenge ids of all conditions of the standard and elite squads
     */
    val inProgressIds: Set<Int>
        get() {
            // Standard squads followed by elite squads
            val squads = standardSquads + eliteSquads

            //Get conditions of all squads
            val conditions = squads.map({ it.conditions })

            //Combines all challenge ids of the conditions into a set
            return conditions.flatten().map({ it.challengeId }).toSet()
        }

    /**
     * Evolved players of the saved paths that are not packable and not known yet
     */
    val notUpdatedPlayers: ArrayList<Player>
        get() {
            // A new list is built on every read; for each path it takes the standard squad named
            // by the path's first id and the player from that squad's playerAtTier().
            val players = ArrayList<Player>()
            // A path whose first id is not in standardSquads is skipped, but a non-numeric first
            // id makes Integer.parseInt throw NumberFormatException instead.
            for (path in paths.values) {
                //Get first id of path
                val id = path.split(",").firstOrNull() ?: continue
                // Get squad of id
                val squad = standardSquads.firstOrNull { it.id == Integer.parseInt(id) }
                        ?: continue
                // Get evolved player from squad
                val player = squad.playerAtTier().copy()
                // The copy keeps the check off the squad's own player object; a player is kept
                // only when it is not packable and no stored player has its id yet.
                if (!player.isPackable && Player.findById(player.id) == null) {
                    // If not packable and other version doesn't exist then add
                    players.add(player)
                }
            }
            // The order follows HashMap iteration over paths, so it is not fixed.
            return players
        }

    /**
     * Runs the elite block, then the standard block, then points and paths. Each block reads JSON
     * from StringUtils under its StorageKey. When parsing yields null, the block builds defaults
     * and writes them before prepareChallenges runs, so storage holds the unprepared form.
     */
    constructor() {

        // Checks if the elite evolution squads are saved
        val gson = Gson()
        // Gson gives null for a null input, and the as? cast passes it on to the default branch;
        // with Map<String, Any> Gson reads JSON numbers as Double, so Challenge(it) gets doubles
        // for numeric fields.
        val savedElite = gson.fromJson<Any?>(StringUtils.getString(StorageKey.evosElite), object : TypeToken<List<Map<String, Any>>>() {}.type) as? List<Map<String, Any>>
        val evoSquads: List<Challenge>
        if (savedElite != null) {
            evoSquads = savedElite.map { Challenge(it) }
        } else {
            // Default elite squads when none are saved
            val squads = ArrayList<Challenge>()
            // Each default elite squad passes an id, a display name, three point values, four
            // player maps, a condition list and a reward list to Challenge, in that order.
            val sc_id = 3
            // Four maps for one card: index 0 is the packable base card, and indices 1 to 3 share
            // its baseId with higher stats and non-packable values; playerFromMap(it)!! throws if
            // a map yields no player.
            val bs = listOf(
                    hashMapOf<String, Any>("name" to "De Bruyne", "id" to "id192985", "baseId" to 192985, "rating" to 87, "position" to "CM", "altPositions" to "CAM", "color" to "rare_gold", "clubId" to 48, "leagueId" to 31, "nationId" to 7, "url" to false, "man" to true, "tradable" to true, "inTokens" to true, "inPicks" to true, "specialChem" to "", "totwNumber" to -1, "packable" to 0, "date" to 0, "PAC" to 66, "SHO" to 83, "PAS" to 92, "DRI" to 84, "DEF" to 65, "PHY" to 72, "attack" to 83, "control" to 87, "defense" to 64, "itemId" to 262093),
                    hashMapOf<String, Any>("name" to "De Bruyne", "id" to "id007", "baseId" to 192985, "rating" to 89, "position" to "CM", "altPositions" to "CAM", "color" to "evo", "clubId" to 48, "leagueId" to 31, "nationId" to 7, "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "", "totwNumber" to -1, "packable" to -5, "date" to 0, "PAC" to 70, "SHO" to 85, "PAS" to 94, "DRI" to 87, "DEF" to 68, "PHY" to 75, "attack" to 87, "control" to 90, "defense" to 70, "itemId" to 293068),
                    hashMapOf<String, Any>("name" to "De Bruyne", "id" to "id008", "baseId" to 192985, "rating" to 91, "position" to "CM", "altPositions" to "CAM", "color" to "evo", "clubId" to 48, "leagueId" to 31, "nationId" to 7, "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "", "totwNumber" to -1, "packable" to -5, "date" to 0, "PAC" to 74, "SHO" to 89, "PAS" to 96, "DRI" to 89, "DEF" to 72, "PHY" to 80, "attack" to 90, "control" to 92, "defense" to 74, "itemId" to 293068),
                    hashMapOf<String, Any>("name" to "De Bruyne", "id" to "id009", "baseId" to 192985, "rating" to 94, "position" to "CM", "altPositions" to "CAM", "color" to "evo_elite", "clubId" to 48, "leagueId" to 31, "nationId" to 7, "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "", "totwNumber" to -1, "packable" to -5, "date" to 0, "PAC" to 80, "SHO" to 92, "PAS" to 98, "DRI" to 92, "DEF" to 75, "PHY" to 84, "attack" to 93, "control" to 94, "defense" to 78, "itemId" to 293068)
            ).map { playerFromMap(it)!! }
            // Index 0 keeps packable 0 and every later card gets -5 through setPackable, which
            // runs before recalcRating on the same player.
            for (index in bs.indices) {
                bs[index].setPackable(if (index == 0) 0 else -5)
                bs[index].recalcRating()
            }
            // Each Condition pairs a category, a point value and an SbcCondition of key and value.
            // processConditions multiplies the point value by matchCount for draft, pack,
            // fatalDuel and sbc. It adds the value once for draftGoal, draftAssist, draftTackle
            // and draftCleanSheet.
            val game_sc = listOf(
                    Condition(Condition.Category.draft, 1, SbcCondition("league", "31")),
                    Condition(Condition.Category.draft, 8, SbcCondition("player", "De Bruyne,192985")),
                    Condition(Condition.Category.pack, 2, SbcCondition("nation", "7")),
                    Condition(Condition.Category.pack, 15, SbcCondition("club", "48")),
                    Condition(Condition.Category.pack, 40, SbcCondition("player", "De Bruyne,192985")),
                    Condition(Condition.Category.fatalDuel, 3, SbcCondition("club", "10")),
                    Condition(Condition.Category.draftGoal, 15, SbcCondition("position", "CM")),
                    Condition(Condition.Category.draftAssist, 5, SbcCondition("league", "31")),
                    Condition(Condition.Category.sbc, 5, SbcCondition("player", "De Bruyne,192985")))
            val game_points = listOf(50, 100, 200)
            val game_rewards = listOf(
                    RewardItem(CardQuery(null, "special", 87, 90, 0, 0, 100, 0, 0, 128919), 1),
                    RewardItem("87_special", 2),
                    RewardItem("pp_new_85_88", 1),
                    RewardItem("coins", 40000))
            // This squad gets id 3, the next one id 2, and the third comes from
            // DefaultChallenges.create(), so ids do not follow insertion order.
            squads.add(Challenge(sc_id, "Kevin De Bruyne", game_points, bs, game_sc, game_rewards))


            val sc_id2 = 2
            // Same layout as the first squad: the base card at index 0, then three non-packable
            // cards sharing its baseId.
            val bs2 = listOf(
                    hashMapOf<String, Any>("name" to "Frimpong", "id" to "id253149", "baseId" to 253149, "rating" to 83, "position" to "RB", "altPositions" to "RM,RW", "color" to "rare_gold", "clubId" to 9, "leagueId" to 13, "nationId" to 34, "url" to false, "man" to true, "tradable" to true, "inTokens" to true, "inPicks" to true, "specialChem" to "", "totwNumber" to -1, "packable" to 0, "date" to 0, "PAC" to 94, "SHO" to 62, "PAS" to 74, "DRI" to 84, "DEF" to 72, "PHY" to 63, "attack" to 78, "control" to 77, "defense" to 81, "itemId" to 227110),
                    hashMapOf<String, Any>("name" to "Frimpong", "id" to "id004", "baseId" to 253149, "rating" to 86, "position" to "RB", "altPositions" to "RM,RW", "color" to "evo", "clubId" to 9, "leagueId" to 13, "nationId" to 34, "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "", "totwNumber" to -1, "packable" to -5, "date" to 0, "PAC" to 95, "SHO" to 74, "PAS" to 78, "DRI" to 87, "DEF" to 83, "PHY" to 75, "attack" to 83, "control" to 83, "defense" to 85, "itemId" to 293068),
                    hashMapOf<String, Any>("name" to "Frimpong", "id" to "id005", "baseId" to 253149, "rating" to 89, "position" to "RB", "altPositions" to "RM,RW", "color" to "evo", "clubId" to 9, "leagueId" to 13, "nationId" to 34, "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "", "totwNumber" to -1, "packable" to -5, "date" to 0, "PAC" to 96, "SHO" to 79, "PAS" to 83, "DRI" to 90, "DEF" to 89, "PHY" to 80, "attack" to 87, "control" to 87, "defense" to 89, "itemId" to 293068),
                    hashMapOf<String, Any>("name" to "Frimpong", "id" to "id006", "baseId" to 253149, "rating" to 93, "position" to "RB", "altPositions" to "RM,RW", "color" to "evo_elite", "clubId" to 9, "leagueId" to 13, "nationId" to 34, "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "", "totwNumber" to -1, "packable" to -5, "date" to 0, "PAC" to 97, "SHO" to 85, "PAS" to 88, "DRI" to 94, "DEF" to 94, "PHY" to 85, "attack" to 91, "control" to 91, "defense" to 93, "itemId" to 293068)
            ).map { playerFromMap(it)!! }
            for (index in bs2.indices) {
                bs2[index].setPackable(if (index == 0) 0 else -5)
                bs2[index].recalcRating()
            }

            // Twelve conditions against nine in the first squad; a category can repeat, as with
            // the two sbc entries that use different keys.
            val game_sc2 = listOf(
                    Condition(Condition.Category.pack, 2, SbcCondition("nation", "34")),
                    Condition(Condition.Category.pack, 40, SbcCondition("player", "Frimpong,253149")),
                    Condition(Condition.Category.draft, 2, SbcCondition("club", "9")),
                    Condition(Condition.Category.draft, 5, SbcCondition("club", "32")),
                    Condition(Condition.Category.draft, 8, SbcCondition("player", "Frimpong,253149")),
                    Condition(Condition.Category.fatalDuel, 5, SbcCondition("position", "RB")),
                    Condition(Condition.Category.draftGoal, 15, SbcCondition("club", "9")),
                    Condition(Condition.Category.draftAssist, 5, SbcCondition("league", "19")),
                    Condition(Condition.Category.sbc, 2, SbcCondition("club", "9")),
                    Condition(Condition.Category.draftTackle, 15, SbcCondition("nation", "34")),
                    Condition(Condition.Category.draftCleanSheet, 40, SbcCondition("club", "32")),
                    Condition(Condition.Category.sbc, 1, SbcCondition("nation", "34")))
            val game_points2 = listOf(50, 100, 250)
            val game_rewards2 = listOf(
                    RewardItem("token_88", 1),
                    RewardItem("rainbow", 2),
                    RewardItem("op_special", 2),
                    RewardItem("coins", 40000))
            squads.add(Challenge(sc_id2, "Jeremie Frimpong", game_points2, bs2, game_sc2, game_rewards2))
            // The squad returned by DefaultChallenges.create() is stored and prepared together
            // with the two built here.
            squads.add(DefaultChallenges.create())

            // Once these maps are stored, later constructions take the saved branch instead of
            // rebuilding the defaults.
            StringUtils.put(squads.map { it.toMap() }, StorageKey.evosElite)
            evoSquads = squads
        }
        // Both branches pass through ActionUtils.prepareChallenges, so saved and default squads
        // are treated alike from here on.
        eliteSquads = ActionUtils.prepareChallenges(evoSquads)


        // Checks if the standard evolution squads are saved
        val savedStandard = gson.fromJson<Any?>(StringUtils.getString(StorageKey.evosStandard), object : TypeToken<List<Map<String, Any>>>() {}.type) as? List<Map<String, Any>>
        val standard: List<Challenge>
        if (savedStandard != null) {
            standard = savedStandard.map { Challenge(it) }
        } else {
            // Default standard squads when none are saved
            val squads = ArrayList<Challenge>()

            // counter is read as squads.size + 1000 before each add, so the three defaults get ids
            // 1000, 1001 and 1002.
            var counter = squads.size + 1000
            var game_points = listOf(20, 20, 55)
            // Requirement strings are key,value pairs whose value is either a single value or a
            // low-high range, such as rating 0-85.
            var reqs = listOf("nation,14", "rating,0-85", "attack,80-99")
            // Each upgrade string holds four comma-separated numbers, the same width as the four
            // columns, indices 0 to 3, that isValidEvolution sums from statBoosts().
            var upgrades = listOf("1,1,1,2", "1,1,1,1", "2,2,3,2")
            // Some conditions carry "?" as their value; it is passed to SbcCondition unchanged and
            // stored as is.
            var game_sc = listOf(
                    Condition(Condition.Category.draft, 1, SbcCondition("nation", "14")),
                    Condition(Condition.Category.draft, 10, SbcCondition("player", "?")),
                    Condition(Condition.Category.pack, 10, SbcCondition("club", "?")),
                    Condition(Condition.Category.pack, 30, SbcCondition("player", "?")),
                    Condition(Condition.Category.fatalDuel, 1, SbcCondition("league", "?")),
                    Condition(Condition.Category.fatalDuel, 1, SbcCondition("nation", "14")),
                    Condition(Condition.Category.draftGoal, 5, SbcCondition("league", "?")),
                    Condition(Condition.Category.draftGoal, 5, SbcCondition("position", "?")),
                    Condition(Condition.Category.draftAssist, 15, SbcCondition("club", "?")))
            var game_rewards = listOf(
                    RewardItem("87_special", 1),
                    RewardItem("random", 1),
                    RewardItem("token_84", 1),
                    RewardItem("coins", 10000))
            // This Challenge constructor takes reqs and upgrades instead of a player list;
            // processConditions ignores standard squads whose players list is empty.
            squads.add(Challenge(counter, "English Attacker", game_points, reqs, upgrades, game_sc, game_rewards))

            counter = squads.size + 1000
            game_points = listOf(15, 35, 50)
            reqs = listOf("color,rare_silver", "PAC,88-99")
            upgrades = listOf("1,1,1,1", "3,3,3,3", "5,4,4,4")
            game_sc = listOf(
                    Condition(Condition.Category.draft, 1, SbcCondition("nation", "?")),
                    Condition(Condition.Category.draft, 1, SbcCondition("league", "?")),
                    Condition(Condition.Category.draft, 5, SbcCondition("club", "?")),
                    Condition(Condition.Category.pack, 5, SbcCondition("nation", "?")),
                    Condition(Condition.Category.pack, 50, SbcCondition("player", "?")),
                    Condition(Condition.Category.fatalDuel, 3, SbcCondition("color", "rare_silver")),
                    Condition(Condition.Category.fatalDuel, 1, SbcCondition("league", "?")),
                    Condition(Condition.Category.draftGoal, 5, SbcCondition("nation", "?")),
                    Condition(Condition.Category.draftAssist, 5, SbcCondition("position", "?")),
                    Condition(Condition.Category.draftTackle, 15, SbcCondition("league", "?")))
            game_rewards = listOf(
                    RewardItem("random_special_2", 1),
                    RewardItem("special", 1),
                    RewardItem("pp_new_85_88", 1),
                    RewardItem("coins", 10000))
            squads.add(Challenge(counter, "Pacy Silver", game_points, reqs, upgrades, game_sc, game_rewards))

            counter = squads.size + 1000
            game_points = listOf(10, 20, 70)
            reqs = listOf("position,CM", "rating,0-82", "defense,79-99")
            upgrades = listOf("1,1,2,1", "1,2,1,1", "3,2,3,4")
            game_sc = listOf(
                    Condition(Condition.Category.fatalDuel, 1, SbcCondition("league", "?")),
                    Condition(Condition.Category.fatalDuel, 5, SbcCondition("player", "?")),
                    Condition(Condition.Category.draftTackle, 5, SbcCondition("position", "CM")),
                    Condition(Condition.Category.draftAssist, 5, SbcCondition("nation", "?")),
                    Condition(Condition.Category.sbc, 1, SbcCondition("club", "?")),
                    Condition(Condition.Category.draft, 1, SbcCondition("nation", "?")),
                    Condition(Condition.Category.draft, 2, SbcCondition("club", "?")),
                    Condition(Condition.Category.draft, 10, SbcCondition("player", "?")),
                    Condition(Condition.Category.pack, 5, SbcCondition("club", "?")),
                    Condition(Condition.Category.pack, 30, SbcCondition("player", "?")))
            game_rewards = listOf(
                    RewardItem("pp_new_special", 1),
                    RewardItem("op_special", 1),
                    RewardItem("totw", 2),
                    RewardItem("coins", 10000))
            squads.add(Challenge(counter, "Defensive CM", game_points, reqs, upgrades, game_sc, game_rewards))

            // As with the elite defaults, the maps are stored before prepareChallenges runs.
            StringUtils.put(squads.map { it.toMap() }, StorageKey.evosStandard)
            standard = squads
        }

        standardSquads = ActionUtils.prepareChallenges(standard)

        // When no points are stored the map starts empty, so addPoints begins every challenge at
        // zero.
        val points = gson.fromJson<Any?>(StringUtils.getString(StorageKey.evosPoints), object : TypeToken<HashMap<Int, Int>>() {}.type) as? HashMap<Int, Int>
                ?: HashMap<Int, Int>()
        // Each stored Int is wrapped in a PointCount, and savePoints unwraps it again, so a round
        // trip keeps only the number.
        pointsById = HashMap(points.mapValues { PointCount(it.value) })

        // If no paths saved
        paths = gson.fromJson<Any?>(StringUtils.getString(StorageKey.evosPath), object : TypeToken<HashMap<String, String>>() {}.type) as? HashMap<String, String>
                ?: HashMap()
    }

    /**
     * Returns if the player is a valid evolution of its base player
     *
     * @param p                      - Evolved player
     * @param squadCsv                - comma separated ids of the squads used for the evolution
     * @return
     */
    fun isValidEvolution(p: Player, squadCsv: String): Boolean {
        // Only evo colored special players can be checked
        if (!p.isSpecial || p.color != "evo") {
            // Only special players whose color is exactly "evo" get this far; the elite-tier color
            // and non-special cards are rejected before any lookup.
            return false
        }

        // Get base player via the id without its last three characters
        val _player = Player.findById(p.id.take(p.id.length - 3))?.copy()
                ?: return false


        // If attributes not same player, return false
        val attrs = listOf<Any>(p.name, p.position, p.nationId, p.leagueId, p.clubId)
        // _player is a copy, so the boosts below never reach the stored base player; a p.id
        // shorter than three characters gives take a negative count, which throws.
        val _attrs = listOf<Any>(_player.name, _player.position, _player.nationId, _player.leagueId, _player.clubId)
        // List equality compares the five values pairwise in order, so any single difference
        // rejects the card.
        if (attrs != _attrs) {
            return false
        }
        //If ratings greater than 99, or not above zero then false
        val ratings = listOf(p.rating, p.pac, p.sho, p.pas, p.dri, p.def, p.phy, p.attack, p.control, p.defense)
        // Each of the ten values must lie between 1 and 99, and one value outside that range
        // rejects the card before any boost is replayed.
        if (ratings.isNotEmpty()) {
            for (rating in ratings) {
                if (rating > 99 || rating <= 0) {
                    return false
                }
            }
        }

        // Apply the stat boosts of every squad used for the evolution
        val squad_ids = squadCsv.split(",").map { it.toInt() }
        // Each entry goes through toInt, which throws NumberFormatException on a non-numeric
        // entry; a repeated id is replayed once per occurrence and boosts the copy again.
        for (squad_id in squad_ids) {
            // Get challenge for each squad id
            val ch = standardSquads.firstOrNull { it.id == squad_id }
                    ?: return false

            // Update player only if requirements are met
            val f = PlayerFilter()
            // The filter is built and compiled per squad and sees the copy already boosted by the
            // earlier squads in the list, so the order of squadCsv can change the result.
            f.requirements = ch.standardRequirements
            f.compile()
            // A squad counts if the boosted copy meets its requirements or the base id is in
            // updatedIds; otherwise the whole check returns false.
            if (f.matching(listOf(_player)).isNotEmpty() || AppServices.getUpdatesHelper().updatedIds.contains(_player.id)) {
                // ratingE to ratingE3 are column sums over the rows of statBoosts(); for rows
                // [1,1,1,2], [1,1,1,1] and [2,2,3,2] they come to 4, 4, 5 and 5.
                var ratingE = 0
                for (ratingF in ch.statBoosts()) {
                    ratingE += ratingF[0]
                }
                var ratingE1 = 0
                for (ratingF in ch.statBoosts()) {
                    ratingE1 += ratingF[1]
                }
                var ratingE2 = 0
                for (ratingF in ch.statBoosts()) {
                    ratingE2 += ratingF[2]
                }
                var ratingE3 = 0
                for (ratingF in ch.statBoosts()) {
                    ratingE3 += ratingF[3]
                }
                // Column 0 raises the overall rating and the six face stats, and columns 1 to 3
                // raise attack, control and defense; min caps each value at 99, so 97 plus 4 gives
                // 99.
                _player.rating = min(99, _player.rating + ratingE)
                _player.pac = min(99, _player.pac + ratingE)
                _player.sho = min(99, _player.sho + ratingE)
                _player.pas = min(99, _player.pas + ratingE)
                _player.dri = min(99, _player.dri + ratingE)
                _player.def = min(99, _player.def + ratingE)
                _player.phy = min(99, _player.phy + ratingE)
                _player.attack = min(99, _player.attack + ratingE1)
                _player.control = min(99, _player.control + ratingE2)
                _player.defense = min(99, _player.defense + ratingE3)
            } else {
                // If not met requirements, return false
                return false
            }
        }

        // If any rating is above the evolution, then false
        val ratings1 = listOf(p.rating, p.pac, p.sho, p.pas, p.dri, p.def, p.phy, p.attack, p.control, p.defense)
        // ratings_ holds the replayed upper bounds, in the same order as ratings1.
        val ratings_ = listOf(_player.rating, _player.pac, _player.sho, _player.pas, _player.dri, _player.def, _player.phy, _player.attack, _player.control, _player.defense)
        for (index in ratings1.indices) {
            // A card may sit at or below the replayed values but not above them: with a replayed
            // rating of 89, an 89 card passes and a 90 card fails.
            if (ratings1[index] > ratings_[index]) {
                return false
            }
        }
        // Reached only when every listed squad matched and no value exceeded its bound.
        return true
    }

    fun savePoints() {
        // Stores a plain Int map keyed by challenge id, which the constructor reads back as
        // HashMap<Int, Int>.
        StringUtils.put(pointsById.mapValues { it.value.value }, StorageKey.evosPoints)
    }

    /**
     * Save standard squads
     */
    fun saveStandardSquads() {
        // Writes the standard squads in their prepared in-memory form; no method here saves the
        // elite squads.
        StringUtils.put(standardSquads.map({ it.toMap() }), StorageKey.evosStandard)
    }

    /**
     * Evaluates the conditions of the given categories and adds the earned points
     *
     * @param categories - categories of the conditions to evaluate
     */
    fun processConditions(vararg categories: Condition.Category) {
        // The sum before evaluation is compared with the sum afterwards, and only a change leads
        // to saving and updates.
        val originalCount = pointsById.values.sumOf { it.value }

        // Elite squads that are neither finished nor expired
        val eliteNotCompleted = ArrayList<Challenge>()
        for (squad in eliteSquads) {
            // Finished or expired elite squads add no conditions and are not checked for unlocks.
            if (!squad.isFinished() && !squad.isExpired()) {
                eliteNotCompleted.add(squad)
            }
        }

        // Standard squads that are not finished and have players
        val squadOfferedSquads = ArrayList<Challenge>()
        for (squad in standardSquads) {
            // Standard squads with no players are left out entirely, which also means
            // ch.players[0] exists further down.
            if (!squad.isFinished() && squad.players.isNotEmpty()) {
                squadOfferedSquads.add(squad)
            }
        }

        val objectiveSteps = ArrayList<Condition>()
        // Standard conditions are gathered before elite ones, and each condition entry is
        // evaluated separately.
        for (squad in squadOfferedSquads + eliteNotCompleted) {
            objectiveSteps.addAll(squad.conditions)
        }


        //Keeps only the conditions of the given categories
        val activeObjectives = ArrayList<Condition>()
        for (ch in objectiveSteps) {
            // An empty categories argument keeps nothing, so the sums stay equal and the call
            // returns without saving.
            if (categories.contains(ch.category)) {
                activeObjectives.add(ch)
            }
        }


        // Evaluating an SbcCondition sets matchCount and isMet on that same object, and these
        // values are read right after for the points.
        for (objectiveStep in activeObjectives) {
            val point = objectiveStep.points
            val sbc = objectiveStep.condition

            when (objectiveStep.category) {

                Condition.Category.fatalDuel -> {
                    sbc.evaluate(AppServices.getFatalDuelFragment().aliveCards)
                    // Points go through AppServices.getEvoManager() rather than this object, so
                    // the sum check below sees them only when that service returns this instance;
                    // a value of 3 with 2 matching alive cards adds 6.
                    AppServices.getEvoManager().addPoints(objectiveStep.challengeId, point.value * sbc.matchCount)
                }

                Condition.Category.pack -> {
                    // Pack conditions are matched against the purchase helper and scaled by
                    // matchCount, as for fatalDuel.
                    sbc.evaluate(AppServices.getPackOpenerFragmentHelper().purchaseHelper)
                    AppServices.getEvoManager().addPoints(objectiveStep.challengeId, point.value * sbc.matchCount)
                }

                Condition.Category.draft -> {
                    if (AdScreen.draftActive) {
                        sbc.evaluate(AppServices.getDraftFragment().draftedPlayers())
                    } else {
                        // Without an active draft, matchCount is forced to 0, so addPoints runs
                        // but adds nothing.
                        sbc.matchCount = 0
                    }
                    AppServices.getEvoManager().addPoints(objectiveStep.challengeId, point.value * sbc.matchCount)
                }

                Condition.Category.draftGoal -> {
                    // Goal, tackle, assist and clean-sheet conditions look at one player or one
                    // squad and add the point value once when met, never scaled.
                    sbc.evaluate(listOf(AppServices.getDraftTeamFragment().draftMatchFragment.currentPlayer))
                    if (sbc.isMet) {
                        AppServices.getEvoManager().addPoints(objectiveStep.challengeId, point.value)
                    }
                }

                Condition.Category.draftCleanSheet -> {
                    // Use the squad builder players when available, else the chosen draft players
                    if (AppServices.getGaldeRex().isSquadBuilderAvailable()) {
                        sbc.evaluate(AppState.playerPickModel.players())
                    } else {
                        sbc.evaluate(AppServices.getDraftFragment().chosenPlayers())
                    }
                    if (sbc.isMet) {
                        AppServices.getEvoManager().addPoints(objectiveStep.challengeId, point.value)
                    }
                }

                Condition.Category.draftAssist -> {
                    //For assist condition, current assisting player sets the constraints
                    val assistPlayer = AppServices.getDraftTeamFragment().draftMatchFragment.assistPlayer ?: Player()
                    sbc.evaluate(listOf(assistPlayer))
                    if (sbc.isMet) {
                        AppServices.getEvoManager().addPoints(objectiveStep.challengeId, point.value)
                    }
                }

                Condition.Category.draftTackle -> {
                    sbc.evaluate(listOf(AppServices.getDraftTeamFragment().draftMatchFragment.currentPlayer))
                    if (sbc.isMet) {
                        AppServices.getEvoManager().addPoints(objectiveStep.challengeId, point.value)
                    }
                }

                Condition.Category.sbc -> {
                    // The sbc category is scaled by the number of matching squad players, like
                    // pack and draft.
                    sbc.evaluate(AppServices.getSbcFragment().squadPlayers())
                    AppServices.getEvoManager().addPoints(objectiveStep.challengeId, point.value * sbc.matchCount)
                }
            }
        }

        //get new points sum
        val newCount = pointsById.values.sumOf { it.value }

        // Equal sums end the call with nothing saved, unlocked or refreshed, even if a condition
        // matched with a zero point value.
        if (originalCount == newCount) {
            // If no points were added, then end
            return
        }

        // Update disk points
        savePoints()

        // Players unlocked by the elite squads
        val updatedKeys = ArrayList<Player>()

        // collectUnlocked is called once per active elite squad; a squad that returns players is
        // added to completedSquads, and this can happen again on later calls.
        for (elitesStandard in eliteNotCompleted) {
            val updated = elitesStandard.collectUnlocked()
            updatedKeys.addAll(updated)
            if (updated.isNotEmpty()) {
                completedSquads.add(elitesStandard)
                if (elitesStandard.isFinished()) {
                    ActionUtils.cancel(elitesStandard.schedule)
                }
            }
        }

        //if not empty, notify the user of it
        if (updatedKeys.isNotEmpty()) {
            // Unlocked players are added to the collection with an empty second set, and then the
            // evo section is notified.
            AppServices.getCollectionsHelper().addPlayers(updatedKeys, emptySet())
            AppServices.getNotificationsHelper().notifySection(SectionViewController.SectionType.evo)
        }

        // Apply the changed evolutions of the standard squads
        val updatedPlayers = ArrayList<Challenge>()
        // Every offered standard squad is compared, not only the ones that gained points in this
        // call.
        for (ch in squadOfferedSquads) {

            // get first squad player
            val squadPlayer = Player.requireById(ch.players[0].id)

            // Get player of the current tier
            val pp = ch.playerAtTier()

            // Only rating, attack, control and defense are compared, so a tier player that differs
            // only in face stats triggers no update.
            if (listOf(squadPlayer.rating, squadPlayer.attack, squadPlayer.control, squadPlayer.defense) != listOf(pp.rating, pp.attack, pp.control, pp.defense)) {
                (AppState.realm as DraftStateHolder)
                        .dispatch(PlayerUpdateAction(squadPlayer, pp))

                // Add to evolved models
                if (ch.isFinished()) {
                    // A finished squad is recorded here and its schedule cancelled, but the
                    // notification waits until every squad has been processed.
                    updatedPlayers.add(ch)
                    ActionUtils.cancel(ch.schedule)
                }

                // Replace the cached players with the evolved one
                val updated = Player.requireById(squadPlayer.id)
                // The stored player is read again after the dispatch, and in each cache list only
                // the first entry with the same id is replaced.
                var p1 = -1
                for ((index, player) in PlayerCache.allPlayers.withIndex()) {
                    if (player.id == updated.id) {
                        p1 = index
                        break
                    }
                }
                var index = -1
                for ((i1, player) in PlayerCache.availablePlayers.withIndex()) {
                    if (player.id == updated.id) {
                        index = i1
                        break
                    }
                }
                // An index of -1 means the player is not in that list, which is then left
                // unchanged.
                if (p1 != -1) {
                    PlayerCache.allPlayers[p1] = updated
                }
                if (index != -1) {
                    PlayerCache.availablePlayers[index] = updated
                }
                // Sets AppState.playersChanged so that other code can see the player set has
                // changed.
                AppState.playersChanged = true
                // The ltm and evo collection lists are patched only after collections are loaded;
                // if either key is missing, the !! throws.
                if (AdScreen.collectionsLoaded) {
                    var l_ix = (AppServices.getCollectionCache().lists["ltm"]!! as List<Player>)
                            .indexOfFirst { it.id == updated.id }
                    if (l_ix != -1) {
                        val ap = AppServices.getCollectionCache().lists["ltm"]!! as ArrayList<Player>
                        ap[l_ix] = updated
                    }
                    l_ix = (AppServices.getCollectionCache().lists["evo"]!! as List<Player>)
                            .indexOfFirst { it.id == updated.id }
                    if (l_ix != -1) {
                        val ap = AppServices.getCollectionCache().lists["evo"]!! as ArrayList<Player>
                        ap[l_ix] = updated
                    }
                }
            }
        }

        // One notification covers all standard squads that finished in this call.
        if (updatedPlayers.isNotEmpty()) {
            completedSquads.addAll(updatedPlayers)
            AppServices.getNotificationsHelper().notifySection(SectionViewController.SectionType.evo)
        }
    }

    fun addPoints(challengeId: Int, value: Int) {
        // A challenge with no entry starts at 0; a new PointCount is stored, and the previous
        // object is not modified.
        pointsById[challengeId] = PointCount((pointsById[challengeId]?.value ?: 0) + value)
    }
}
