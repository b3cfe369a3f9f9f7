/*
 * Keeps limited-time-event state per level and persists it through PreferenceStore. Construction
 * takes the shared per-event maps from Repositories.ltmData(), adds the bundled tables for event
 * 27 and calls load(). For a level not yet cached, load() reads the saved position ratings and the
 * four market lists (or builds and saves a default market) and creates Player objects from the
 * level's templates. upgradePlayer writes new stats to Realm through PlayerStatsWriter and swaps
 * the refreshed object into PlayerCache, while applySavedRatings replays saved ratings; saveMarket
 * writes the market back by reward type after LtmMarketUpdater replaces it.
 */
package app.ltm

import app.squad.PlayerCache
import app.backup2.ResetTimes
import app.cards.CardQuery
import app.util.ArrayListFactory
import app.util.ValueConverter
import app.core.players.playerFromMap
import app.data.Repositories
import app.ui5.PreferenceStore
import app.draft5.PuzzleDraftTracker
import app.draft5.PuzzleRewardConfig
import app.market.ListingUtils
import app.market.ObfuscatedInt
import app.market.StateHolder
import app.pack.Pack
import pack.CardPack
import app.points.PointCost
import app.state.AppState
import app.state.RewardType
import app.state.StorageKey
import app.tokens.MarketToken
import app.typeref.TypeToken
import com.jaldavan.madfut.realm.Player

/**
 * Holds limited-time-event data in maps keyed by event id; every current*() accessor reads the
 * entry for AppState.level and falls back to an empty collection when that event has none.
 */
class LtmRepository {
    /** The remote LTM market update number; stored once the market document is read. */
    var sessionIndex = 0
    var status: Int = 0
    /**
     * Player templates as field maps per level; load() and playerAtRating build Player objects
     * from them.
     */
    var rawPlayerData: HashMap<Int, List<HashMap<String, Any>>> = HashMap()
    var playerCounts: HashMap<Int, Map<String, Int>> = HashMap()
    /**
     * Highest rating per name that applySavedRatings will replay for a level.
     */
    var upgradeLimits: HashMap<Int, Map<String, Int>> = HashMap()
    var alternatePositions: HashMap<Int, Map<String, List<String>>> = HashMap()
    /**
     * Per level: name, then rating, then the nine stats in the order given above
     * playerItemsByName; currentStats() reads it.
     */
    var statsByName: HashMap<Int, Map<String, Map<Int, List<Int>>>> = HashMap()
    var groupRewards: HashMap<Int, Map<Int, ObfuscatedInt>> = HashMap()

    /**
     * Filled by load() from the level's templates and read through currentPlayers().
     */
    val playersBySlot: HashMap<Int, List<Player>> = HashMap()
    /**
     * One market per level; load() fills it the first time a level is seen and LtmMarketUpdater
     * replaces it on a remote update.
     */
    val marketItemsBySlot: HashMap<Int, ArrayList<StateHolder>> = HashMap()
    /**
     * Saved rating per player name per level; upgradePlayer with save = true updates it and writes
     * the whole map to PreferenceStore.
     */
    val positionRatingsBySlot: HashMap<Int, HashMap<String, Int>> = HashMap()
    /**
     * Rebuilt from the saved puzzle entry on every load() call.
     */
    var puzzle: PuzzleRewardConfig = PuzzleRewardConfig()

    /**
     * Field maps for the four event-27 players; each holds its base rating and the matching row of
     * playerItemsByName. playerAtRating overwrites the rating and stat entries of these maps in
     * place.
     */
    val playerTemplates: List<HashMap<String, Any>> = listOf(
        hashMapOf<String, Any>(
            "name" to "Comuzzo",
            "id" to "id0004",
            "baseId" to 278340,
            "rating" to 75,
            "position" to "CB",
            "altPositions" to "",
            "color" to "ltm",
            "clubId" to 54,
            "leagueId" to 31,
            "nationId" to 27,
            "url" to false,
            "man" to true,
            "tradable" to false,
            "inTokens" to false,
            "inPicks" to false,
            "specialChem" to "",
            "totwNumber" to -1,
            "packable" to -3,
            "date" to 0,
            "PAC" to 52,
            "SHO" to 31,
            "PAS" to 52,
            "DRI" to 60,
            "DEF" to 77,
            "PHY" to 69,
            "attack" to 53,
            "control" to 58,
            "defense" to 76,
            "itemId" to 85265,
        ),
        hashMapOf<String, Any>(
            "name" to "Ngumoha",
            "id" to "id0003",
            "baseId" to 80376,
            "rating" to 75,
            "position" to "LM",
            "altPositions" to "LW",
            "color" to "ltm",
            "clubId" to 9,
            "leagueId" to 13,
            "nationId" to 14,
            "url" to false,
            "man" to true,
            "tradable" to false,
            "inTokens" to false,
            "inPicks" to false,
            "specialChem" to "",
            "totwNumber" to -1,
            "packable" to -3,
            "date" to 0,
            "PAC" to 90,
            "SHO" to 71,
            "PAS" to 68,
            "DRI" to 79,
            "DEF" to 37,
            "PHY" to 49,
            "attack" to 77,
            "control" to 73,
            "defense" to 40,
            "itemId" to 0,
        ),
        hashMapOf<String, Any>(
            "name" to "Xavi Espart",
            "id" to "id0002",
            "baseId" to 81863,
            "rating" to 67,
            "position" to "RB",
            "altPositions" to "CDM,CM",
            "color" to "ltm",
            "clubId" to 241,
            "leagueId" to 53,
            "nationId" to 45,
            "url" to false,
            "man" to true,
            "tradable" to false,
            "inTokens" to false,
            "inPicks" to false,
            "specialChem" to "",
            "totwNumber" to -1,
            "packable" to -3,
            "date" to 0,
            "PAC" to 77,
            "SHO" to 46,
            "PAS" to 64,
            "DRI" to 66,
            "DEF" to 64,
            "PHY" to 56,
            "attack" to 61,
            "control" to 64,
            "defense" to 66,
            "itemId" to 0,
        ),
        hashMapOf<String, Any>(
            "name" to "Karetsas",
            "id" to "id0001",
            "baseId" to 70497,
            "rating" to 76,
            "position" to "CAM",
            "altPositions" to "CDM,RM,CM,RW",
            "color" to "ltm",
            "clubId" to 22,
            "leagueId" to 19,
            "nationId" to 22,
            "url" to false,
            "man" to true,
            "tradable" to false,
            "inTokens" to false,
            "inPicks" to false,
            "specialChem" to "",
            "totwNumber" to -1,
            "packable" to -3,
            "date" to 0,
            "PAC" to 76,
            "SHO" to 71,
            "PAS" to 74,
            "DRI" to 80,
            "DEF" to 24,
            "PHY" to 47,
            "attack" to 75,
            "control" to 76,
            "defense" to 27,
            "itemId" to 0,
        ),
    )
    /**
     * Base rating per name, equal to each template's rating; installed as playerCounts for event
     * 27.
     */
    val nameRatings: Map<String, Int> = mapOf(
        "Karetsas" to 76,
        "Xavi Espart" to 67,
        "Ngumoha" to 75,
        "Comuzzo" to 75,
    )
    /**
     * Installed as upgradeLimits for event 27, so applySavedRatings replays saved ratings up to
     * 96, the top row of every stats table.
     */
    val nameLevels: Map<String, Int> = mapOf(
        "Karetsas" to 96,
        "Xavi Espart" to 96,
        "Ngumoha" to 96,
        "Comuzzo" to 96,
    )
    val nameColors: Map<String, List<String>> = mapOf(
        "Karetsas" to listOf("#FDF655", "#8F8C52", "#FFFFFF"),
        "Xavi Espart" to listOf("#3C7AF6", "#162A54", "#FFFFFF"),
        "Ngumoha" to listOf("#E53C40", "#4F1318", "#FFFFFF"),
        "Comuzzo" to listOf("#E53C40", "#4F1318", "#FFFFFF"),
    )
    /** The colours CardThemes reads for a limited-time card: outline, background, text. */
    val ltmColors: Map<String, List<String>> get() = nameColors

    // Stats per rating, in the order PAC, SHO, PAS, DRI, DEF, PHY, attack, control, defense
    val playerItemsByName: Map<String, Map<Int, List<Int>>> = mapOf(
        "Comuzzo" to mapOf(
            75 to listOf(52, 31, 52, 60, 77, 69, 53, 58, 76),
            76 to listOf(53, 33, 53, 61, 77, 70, 54, 59, 77),
            77 to listOf(55, 35, 55, 62, 78, 71, 55, 60, 78),
            78 to listOf(57, 37, 57, 63, 79, 72, 56, 62, 79),
            79 to listOf(59, 39, 58, 64, 80, 73, 57, 63, 80),
            80 to listOf(60, 41, 60, 66, 81, 74, 58, 64, 81),
            81 to listOf(62, 43, 62, 67, 82, 75, 59, 66, 82),
            82 to listOf(64, 45, 63, 68, 83, 77, 60, 67, 83),
            83 to listOf(66, 47, 65, 69, 84, 78, 61, 68, 84),
            84 to listOf(67, 49, 67, 71, 85, 79, 62, 70, 85),
            85 to listOf(69, 51, 68, 72, 86, 80, 63, 71, 86),
            86 to listOf(71, 53, 70, 73, 87, 81, 64, 72, 87),
            87 to listOf(73, 55, 72, 74, 88, 82, 65, 74, 88),
            88 to listOf(74, 57, 73, 76, 89, 83, 66, 75, 89),
            89 to listOf(76, 59, 75, 77, 90, 85, 67, 76, 90),
            90 to listOf(78, 61, 77, 78, 91, 86, 68, 78, 91),
            91 to listOf(80, 63, 78, 79, 92, 87, 69, 79, 92),
            92 to listOf(81, 65, 80, 81, 93, 88, 70, 80, 93),
            93 to listOf(83, 67, 82, 82, 94, 89, 71, 82, 94),
            94 to listOf(85, 69, 83, 83, 95, 90, 72, 83, 95),
            95 to listOf(87, 71, 85, 84, 96, 91, 73, 84, 96),
            96 to listOf(89, 73, 87, 86, 97, 93, 74, 86, 97),
        ),
        "Karetsas" to mapOf(
            76 to listOf(76, 71, 74, 80, 24, 47, 75, 76, 27),
            77 to listOf(76, 71, 75, 80, 26, 48, 75, 77, 29),
            78 to listOf(77, 72, 76, 81, 29, 50, 76, 78, 32),
            79 to listOf(78, 73, 77, 82, 31, 52, 77, 79, 34),
            80 to listOf(79, 74, 78, 83, 34, 54, 78, 80, 37),
            81 to listOf(80, 75, 79, 84, 36, 55, 79, 81, 40),
            82 to listOf(81, 76, 80, 84, 39, 57, 79, 82, 42),
            83 to listOf(81, 77, 81, 85, 41, 59, 80, 83, 45),
            84 to listOf(82, 78, 82, 86, 44, 61, 81, 84, 47),
            85 to listOf(83, 79, 83, 87, 46, 62, 82, 85, 50),
            86 to listOf(84, 80, 84, 88, 49, 64, 83, 86, 53),
            87 to listOf(85, 81, 85, 88, 52, 66, 83, 87, 55),
            88 to listOf(86, 82, 86, 89, 54, 68, 84, 88, 58),
            89 to listOf(87, 83, 87, 90, 57, 69, 85, 89, 60),
            90 to listOf(87, 84, 88, 91, 59, 71, 86, 90, 63),
            91 to listOf(88, 85, 89, 92, 62, 73, 87, 91, 66),
            92 to listOf(89, 86, 90, 92, 64, 75, 87, 92, 68),
            93 to listOf(90, 87, 91, 93, 67, 76, 88, 93, 71),
            94 to listOf(91, 88, 92, 94, 69, 78, 89, 94, 73),
            95 to listOf(92, 89, 93, 95, 72, 80, 90, 95, 76),
            96 to listOf(93, 90, 94, 96, 75, 82, 91, 96, 79),
        ),
        "Xavi Espart" to mapOf(
            67 to listOf(77, 46, 64, 66, 64, 56, 61, 64, 66),
            68 to listOf(77, 47, 65, 67, 65, 57, 61, 66, 67),
            69 to listOf(78, 48, 66, 68, 66, 58, 62, 67, 68),
            70 to listOf(78, 49, 67, 69, 67, 59, 63, 68, 69),
            71 to listOf(79, 50, 68, 70, 68, 61, 64, 69, 70),
            72 to listOf(79, 52, 69, 71, 69, 62, 65, 70, 71),
            73 to listOf(80, 53, 70, 72, 70, 63, 66, 71, 72),
            74 to listOf(80, 54, 71, 73, 71, 65, 67, 72, 73),
            75 to listOf(81, 55, 72, 74, 72, 66, 68, 73, 74),
            76 to listOf(81, 57, 73, 75, 73, 67, 69, 74, 75),
            77 to listOf(82, 58, 74, 76, 74, 69, 69, 75, 76),
            78 to listOf(83, 59, 75, 77, 75, 70, 70, 76, 77),
            79 to listOf(83, 60, 76, 78, 76, 71, 71, 77, 78),
            80 to listOf(84, 62, 77, 79, 77, 73, 72, 78, 79),
            81 to listOf(84, 63, 78, 80, 78, 74, 73, 79, 80),
            82 to listOf(85, 64, 79, 81, 79, 75, 74, 80, 81),
            83 to listOf(85, 65, 80, 82, 80, 76, 75, 81, 82),
            84 to listOf(86, 67, 81, 83, 81, 78, 76, 82, 83),
            85 to listOf(86, 68, 82, 84, 82, 79, 77, 83, 84),
            86 to listOf(87, 69, 83, 85, 83, 80, 78, 84, 85),
            87 to listOf(88, 70, 84, 86, 84, 82, 78, 85, 86),
            88 to listOf(88, 72, 85, 87, 85, 83, 79, 86, 87),
            89 to listOf(89, 73, 86, 88, 86, 84, 80, 87, 88),
            90 to listOf(89, 74, 87, 89, 87, 86, 81, 88, 89),
            91 to listOf(90, 75, 88, 90, 88, 87, 82, 89, 90),
            92 to listOf(90, 77, 89, 91, 89, 88, 83, 90, 91),
            93 to listOf(91, 78, 90, 92, 90, 90, 84, 91, 92),
            94 to listOf(91, 79, 91, 93, 91, 91, 85, 92, 93),
            95 to listOf(92, 80, 92, 94, 92, 92, 86, 93, 94),
            96 to listOf(93, 82, 94, 95, 94, 94, 87, 94, 95),
        ),
        "Ngumoha" to mapOf(
            75 to listOf(90, 71, 68, 79, 37, 49, 77, 73, 40),
            76 to listOf(90, 72, 69, 79, 38, 50, 77, 74, 41),
            77 to listOf(90, 73, 70, 80, 39, 51, 78, 75, 42),
            78 to listOf(91, 74, 71, 81, 40, 53, 79, 76, 43),
            79 to listOf(91, 75, 72, 82, 41, 54, 80, 77, 44),
            80 to listOf(91, 76, 73, 83, 43, 56, 81, 78, 45),
            81 to listOf(92, 77, 74, 84, 44, 57, 82, 79, 46),
            82 to listOf(92, 79, 75, 85, 45, 59, 83, 80, 47),
            83 to listOf(93, 80, 76, 85, 46, 60, 83, 81, 48),
            84 to listOf(93, 81, 77, 86, 48, 62, 84, 82, 49),
            85 to listOf(93, 82, 78, 87, 49, 63, 85, 83, 50),
            86 to listOf(94, 83, 80, 88, 50, 65, 86, 84, 52),
            87 to listOf(94, 84, 81, 89, 51, 66, 87, 85, 53),
            88 to listOf(94, 85, 82, 90, 53, 68, 88, 86, 54),
            89 to listOf(95, 87, 83, 91, 54, 69, 89, 87, 55),
            90 to listOf(95, 88, 84, 91, 55, 71, 89, 88, 56),
            91 to listOf(96, 89, 85, 92, 56, 72, 90, 89, 57),
            92 to listOf(96, 90, 86, 93, 58, 74, 91, 90, 58),
            93 to listOf(96, 91, 87, 94, 59, 75, 92, 91, 59),
            94 to listOf(97, 92, 88, 95, 60, 77, 93, 92, 60),
            95 to listOf(97, 93, 89, 96, 61, 78, 94, 93, 61),
            96 to listOf(98, 95, 91, 97, 63, 80, 95, 94, 63),
        ),
    )
    val pointThresholds: Map<Int, ObfuscatedInt> = mapOf(
        PointCost.of(150, 64),
        PointCost.of(150, 65),
        PointCost.of(150, 66),
        PointCost.of(350, 67),
        PointCost.of(500, 68),
        PointCost.of(700, 69),
        PointCost.of(900, 70),
        PointCost.of(1100, 71),
        PointCost.of(1250, 72),
        PointCost.of(1400, 73),
        PointCost.of(1800, 74),
        PointCost.of(2200, 75),
        PointCost.of(2500, 76),
        PointCost.of(2900, 77),
        PointCost.of(3200, 78),
        PointCost.of(3600, 79),
        PointCost.of(3900, 80),
        PointCost.of(4300, 81),
        PointCost.of(4700, 82),
        PointCost.of(5400, 83),
        PointCost.of(6800, 84),
        PointCost.of(8600, 85),
        PointCost.of(10800, 86),
        PointCost.of(12500, 87),
        PointCost.of(15000, 88),
        PointCost.of(17500, 89),
        PointCost.of(19000, 90),
        PointCost.of(20000, 91),
        PointCost.of(23000, 92),
        PointCost.of(27000, 93),
        PointCost.of(30500, 94),
        PointCost.of(40000, 95),
        PointCost.of(45000, 96),
        PointCost.of(54000, 97),
        PointCost.of(60000, 98)
    )

    /**
     * The event-27 tables must be in place before load() runs, since load() builds the current
     * level's players from rawPlayerData.
     */
    init {
        // Each ltmData() property is read separately; the puts below then add event 27 to the maps
        // held here, replacing any entry already held for 27.
        rawPlayerData = Repositories.ltmData().rawPlayerData
        playerCounts = Repositories.ltmData().playerCounts
        upgradeLimits = Repositories.ltmData().upgradeLimits
        alternatePositions = Repositories.ltmData().alternatePositions
        statsByName = Repositories.ltmData().statsByName
        groupRewards = Repositories.ltmData().groupRewards

        // The bundled data above belongs to event 27
        rawPlayerData[27] = playerTemplates
        playerCounts[27] = nameRatings
        upgradeLimits[27] = nameLevels
        alternatePositions[27] = nameColors
        statsByName[27] = playerItemsByName
        groupRewards[27] = pointThresholds
        load()

        // The default expiry is now plus the market duration, in elapsed seconds; e.g. at 1000 s
        // with a duration of 3600 it is 4600. It is registered as the default for
        // ltmMarketExpireAt.
        var currentTime = AppState.getElapsedSeconds()
        val marketExpirationTime = currentTime + (ResetTimes.marketDuration() )
        PreferenceStore.registerDefault(marketExpirationTime, StorageKey.ltmMarketExpireAt)
    }

    /**
     * Only players the store still finds by id are considered. A saved rating is replayed when it
     * is above the player's rating and not above the level's limit, with save = false so the saved
     * map is not rewritten. For example, saved 80, limit 96 and rating 76 upgrades to 80, while a
     * saved 76 on a 76 player is skipped.
     */
    fun applySavedRatings() {
        for (it in currentPlayers()
            .map { it.id }
            .mapNotNull { Player.findById(it) }) {
            val r = currentPositionRatings()[it.name]
            val limit = upgradeLimits[AppState.level]?.get(it.name)
            if(r != null && limit != null && r <= limit && r > it.rating) upgradePlayer(it, r, false)
        }
    }

    /** Reapplies the stored upgrades after the ratings were replaced (a backup restore). */
    fun refresh() = applySavedRatings()
    /** The current level's ratings and players, the per-level ratings and refresh under the names the backup uses. */
    val positionRatingsByLevel: HashMap<Int, HashMap<String, Int>> get() = positionRatingsBySlot
    fun getPositionRatings(): HashMap<String, Int> = currentPositionRatings()
    fun getPlayers(): List<Player> = currentPlayers()
    fun refreshPlayers() = refresh()

    fun currentAlternatePositions(): Map<String, List<String>> {
        return alternatePositions[AppState.level] ?: HashMap()
    }

    /**
     * Returns a blank Player() when the level has no template with this id, or the name's table
     * has no row for the rating (e.g. a rating below the base rating). Otherwise the rating and
     * nine stats are written into the stored template map itself before conversion, so
     * rawPlayerData keeps the last requested values.
     */
    fun playerAtRating(rating: Int, id: String): Player {
        val template = rawPlayerData[AppState.level]?.firstOrNull { it["id"] == id } ?: return Player()
        val iv = currentStats()[template["name"] as String]?.get(rating) ?: return Player()
        template["rating"] = rating

        template["PAC"] = iv[0]
        template["SHO"] = iv[1]
        template["PAS"] = iv[2]
        template["DRI"] = iv[3]
        template["DEF"] = iv[4]
        template["PHY"] = iv[5]

        template["attack"] = iv[6]
        template["control"] = iv[7]
        template["defense"] = iv[8]

        // A template that playerFromMap rejects also yields a blank Player; updateItemId runs on
        // whichever object is returned.
        val player = playerFromMap(template) ?: Player()
        player.updateItemId()
        return player
    }

    fun currentMarketItems(): ArrayList<StateHolder> {
        return marketItemsBySlot[AppState.level] ?: ArrayList()
    }

    /** The market items and players under the names the LTM menu reads them by. */
    fun rewards(): ArrayList<StateHolder> = currentMarketItems()
    fun players(): List<Player> = currentPlayers()

    /** The time left until [expireAt] (in elapsed seconds), as the LTM menu's market timer shows it. */
    fun formatLabel(expireAt: Int): String = app.ui5.AppUtils.formatDuration(expireAt - AppState.getElapsedSeconds())

    fun currentPlayerCounts(): Map<String, Int> {
        return playerCounts[AppState.level] ?: HashMap()
    }

    fun currentPlayers(): List<Player> {
        return playersBySlot[AppState.level] ?: ArrayList()
    }

    /**
     * upgradePlayer writes into this result, and the write is kept only when load() has already
     * stored the level's map in positionRatingsBySlot; otherwise it lands in a throwaway map.
     */
    fun currentPositionRatings(): HashMap<String, Int> {
        return positionRatingsBySlot[AppState.level] ?: HashMap()
    }

    fun currentStats(): Map<String, Map<Int, List<Int>>> {
        return statsByName[AppState.level] ?: HashMap()
    }

    /**
     * The saved ratings, market and players are read only the first time a level is seen, while it
     * has no market entry yet. The puzzle, draft puzzle and daily reset below run on every call.
     */
    fun load() {
        if(marketItemsBySlot[AppState.level] == null) {
            // A missing or non-map stored value gives an empty ratings map.
            positionRatingsBySlot[AppState.level] = AppState.gson.fromJson<Any?>(
                PreferenceStore.getString(StorageKey.ltmPlayersPositionAndRating, AppState.level),
                object : TypeToken<HashMap<String, Int>>() {}.type
            ) as? HashMap<String, Int> ?: HashMap()

            // Each market list is stored as JSON under its own key for the level; an absent value
            // parses to null and becomes an empty list.
            val packsJson = PreferenceStore.getString(StorageKey.ltmMarketPacks, AppState.level)
            val packs: List<StateHolder> = (AppState.gson.fromJson<Any?>(
                packsJson,
                object : TypeToken<List<Map<String, Any?>>>() {}.type
            ) as? List<*>)?.map { CardPack(it as Map<String, Any?>) } ?: emptyList()
            val playerPicks: List<StateHolder> = (AppState.gson.fromJson<Any?>(
                PreferenceStore.getString(StorageKey.ltmMarketPlayerPicks, AppState.level),
                object : TypeToken<List<Map<String, Any?>>>() {}.type
            ) as? List<*>)?.map { Pack(it as Map<String, Any?>) } ?: emptyList()
            val playerQueries: List<StateHolder> = (AppState.gson.fromJson<Any?>(
                PreferenceStore.getString(StorageKey.ltmMarketRewardQueries, AppState.level),
                object : TypeToken<List<Map<String, Any?>>>() {}.type
            ) as? List<*>)?.map { CardQuery(it as Map<String, Any?>) } ?: emptyList()
            val tokens: List<StateHolder> = (AppState.gson.fromJson<Any?>(
                PreferenceStore.getString(StorageKey.ltmMarketTokens, AppState.level),
                object : TypeToken<List<Map<String, Any?>>>() {}.type
            ) as? List<*>)?.map { MarketToken(it as Map<String, Any>) } ?: emptyList()

            // The four lists are merged and ordered by sortOrder, highest first, no matter which
            // list an item came from.
            marketItemsBySlot[AppState.level] = ArrayListFactory.of(
                (tokens + playerQueries + playerPicks + packs)
                    .sortedByDescending { it.sortOrder }
            )

            // Nothing stored yet: build and save the default market
            if(currentMarketItems().isEmpty()) {
                // Nineteen fixed offers; every catalog lookup uses !!, so a key missing from
                // Repositories.storeCatalog() throws here. The first item gets sortOrder 19 and
                // the last gets 1, so the sortedByDescending read in later sessions restores this
                // order.
                val defaults = listOf<StateHolder>(
                    CardQuery(color = "hero", minRating = 85, maxRating = 87, newProbability = 100, price = 250, numAvailable = 1),
                    Repositories.storeCatalog().packs["double_special"]!!.withPrice(250, 1),
                    Repositories.storeCatalog().packs["totw"]!!.withPrice(250, 1),
                    CardQuery(color = "icon", minRating = 86, maxRating = 88, newProbability = 100, price = 7500, numAvailable = 1),
                    MarketToken(87, 12500, 1, false),
                    Repositories.storeCatalog().packs["88_special"]!!.withPrice(7250, 1),
                    Repositories.storeCatalog().packs["random_special_1"]!!.withPrice(4750, 1),
                    Repositories.storeCatalog().playerPicks["pp_new_85_88"]!!.withPrice(8250, 1),
                    MarketToken(85, 5000, 1, false),
                    Repositories.storeCatalog().packs["87_special"]!!.withPrice(5000, 4),
                    Repositories.storeCatalog().packs["rainbow"]!!.withPrice(5000, 2),
                    Repositories.storeCatalog().playerPicks["pp_new_special"]!!.withPrice(6250, 1),
                    MarketToken(83, 2500, 2, false),
                    CardQuery(color = "special", minRating = 75, maxRating = 88, newProbability = 100, price = 4250, numAvailable = 1),
                    Repositories.storeCatalog().packs["86_special"]!!.withPrice(4000, 1),
                    Repositories.storeCatalog().packs["85_special"]!!.withPrice(3000, 3),
                    Repositories.storeCatalog().packs["op_special"]!!.withPrice(3000, 2),
                    Repositories.storeCatalog().packs["special"]!!.withPrice(2250, 4),
                    Repositories.storeCatalog().playerPicks["pp_new_83_86"]!!.withPrice(2500, 2)
                )

                // Earlier entries get a higher sort order
                defaults.forEachIndexed { index, item ->
                    item.sortOrder = defaults.size - index
                }

                // Saved with the same four keys and type split as saveMarket; an item whose type
                // is none of the four is not stored.
                PreferenceStore.put(defaults.filter { it.type == RewardType.pack }.map { ListingUtils.toMap(it) }, StorageKey.ltmMarketPacks)

                PreferenceStore.put(defaults.filter { it.type == RewardType.playerPick }.map { ListingUtils.toMap(it) }, StorageKey.ltmMarketPlayerPicks)

                PreferenceStore.put(defaults.filter { it.type == RewardType.rewardQuery }.map { ListingUtils.toMap(it) }, StorageKey.ltmMarketRewardQueries)

                PreferenceStore.put(defaults.filter { it.type == RewardType.token }.map { ListingUtils.toMap(it) }, StorageKey.ltmMarketTokens)

                // The in-memory market keeps the list order directly, without re-sorting.
                marketItemsBySlot[AppState.level] = ArrayListFactory.of(defaults)
            }

            // Templates that playerFromMap rejects are dropped, and a level without templates gets
            // no players.
            playersBySlot[AppState.level] = (rawPlayerData[AppState.level] ?: ArrayList()).mapNotNull {
                playerFromMap(it)
            }

            currentPlayers().forEach {
                it.updateItemId()
            }
        }

        // A missing or non-map puzzle entry passes null to PuzzleRewardConfig.
        puzzle = PuzzleRewardConfig(
            AppState.gson.fromJson<Any?>(
                PreferenceStore.getString(StorageKey.puzzle, AppState.level),
                object : TypeToken<Map<String, Any>>() {}.type
            ) as? Map<String, Any?>
        )

        // The draft puzzle starts blank, with 0 points and an empty formation and locks, and takes
        // the saved values when a map is stored for the level.
        AppState.currentDraftPuzzle = PuzzleDraftTracker().apply {
            points = ObfuscatedInt(0)
            formation = ""
            lockedPlayerIds = listOf()

            (AppState.gson.fromJson<Any?>(
                PreferenceStore.getString(StorageKey.draftPuzzle, AppState.level),
                object : TypeToken<Map<String, Any>>() {}.type
            ) as? Map<*, *>)?.let {
                formation = it["formation"].toString()
                // A non-list lock entry falls back to an empty list; the element type is not
                // checked.
                lockedPlayerIds = it["lockedPlayerIds"] as? List<String> ?: listOf()
                points.set(ValueConverter.toInt(0, it["bonusPoints"]))
            }
        }

        // Days are counted as elapsed seconds / 86400, so 200000 s is day 2. On the first call of
        // a new day, the day index is stored and the daily best points reset to 0.
        if(AppState.getElapsedSeconds() / 86400 != PreferenceStore.getInt(StorageKey.puzzlesDailyBestDayIndex)) {
            PreferenceStore.put(AppState.getElapsedSeconds() / 86400, StorageKey.puzzlesDailyBestDayIndex)
            PreferenceStore.put(0, StorageKey.puzzlesDailyBestPts)
        }
    }

    /**
     * Writes the current level's market as four lists of maps split by reward type, under the same
     * keys load() reads; call it after changing marketItemsBySlot, as LtmMarketUpdater does.
     */
    fun saveMarket() {
        PreferenceStore.put(currentMarketItems().filter { it.type == RewardType.pack }.map { ListingUtils.toMap(it) }, StorageKey.ltmMarketPacks)

        PreferenceStore.put(currentMarketItems().filter { it.type == RewardType.playerPick }.map { ListingUtils.toMap(it) }, StorageKey.ltmMarketPlayerPicks)

        PreferenceStore.put(currentMarketItems().filter { it.type == RewardType.rewardQuery }.map { ListingUtils.toMap(it) }, StorageKey.ltmMarketRewardQueries)

        PreferenceStore.put(currentMarketItems().filter { it.type == RewardType.token }.map { ListingUtils.toMap(it) }, StorageKey.ltmMarketTokens)
    }

    /**
     * If the name's table has no row for targetRating, nothing is saved or written and the given
     * player is returned. With save = true the rating is recorded and the whole ratings map is
     * persisted, which is what applySavedRatings later replays.
     */
    fun upgradePlayer(item: Player, targetRating: Int, save: Boolean): Player {
        val iv = currentStats()[item.name]?.get(targetRating) ?: return item

        if(save) {
            currentPositionRatings()[item.name] = targetRating
            PreferenceStore.put(
                currentPositionRatings(),
                StorageKey.ltmPlayersPositionAndRating
            )
        }

        // After the storage update, the player is fetched again by id. The fresh object replaces
        // any copy in the cache's player lists, so those lists don't hold the pre-upgrade
        // object.
        PlayerCache.realm().writeBlocking(PlayerStatsWriter(targetRating, item, iv))
        // writeBlocking returns after committing the PlayerStatsWriter transaction, so the player
        // is fetched after the new stats are stored.
        val updatedPlayer = Player.findByIdOrNew(item.id)

        var index = PlayerCache.allPlayers.indexOfFirst { it.id == updatedPlayer.id }
        val index1 = PlayerCache.availablePlayers.indexOfFirst { it.id == updatedPlayer.id }

        // An index of -1 means that list does not hold the player, and the list is left as is.
        if(index != -1) PlayerCache.allPlayers[index] = updatedPlayer
        if(index1 != -1) PlayerCache.availablePlayers[index1] = updatedPlayer

        AppState.playersChanged = true

        return updatedPlayer
    }

    companion object {
        /**
         * Points target for the current level; levels other than 26 and 27 fall back to 10000.
         */
        fun pointsTarget(): Int {
            return when(AppState.level) {
                26 -> 15000
                27 -> 9000
                else -> 10000
            }
        }

        fun currentPoints(): Int {
            return PreferenceStore.getInt(StorageKey.ltmPoints)
        }

        fun isMenuRewardedAvailable(): Boolean {
            return Repositories.rewardedAds().isLoaded() && PreferenceStore.getBoolean(StorageKey.ltmMenuRewardedAvailable)
        }
    }

    class PlayerCountsType : TypeToken<HashMap<String, Int>>()

    class PacksListType : TypeToken<List<Map<String, Any>>>()

    class OffersListType : TypeToken<List<Map<String, Any>>>()

    class TokensListType : TypeToken<List<Map<String, Any>>>()

    class MarketsListType : TypeToken<List<Map<String, Any>>>()

    class MapType : TypeToken<Map<String, Any>>()

    class MapType2 : TypeToken<Map<String, Any>>()

    // Orders by score, highest first
    class ReverseComparator<T> : Comparator<StateHolder> {
        /**
         * The arguments are swapped to give descending order; compareValues puts a null score
         * below any value, so null scores sort last.
         */
        override fun compare(t1: StateHolder, t2: StateHolder): Int =
            compareValues(t2.score, t1.score)
    }
}
