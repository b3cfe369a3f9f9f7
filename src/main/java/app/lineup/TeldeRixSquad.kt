/*
 * Tracks season progress for each player rating in a weekly simulation mode, and turns a shared
 * squad document into a playable lineup. Construction loads the saved series from preferences, or
 * seeds ratings 64–99 with seven featured seasons. It then back-fills ratings 64–74, sorts the
 * series by rating, filters it to the stored featured ratings and applies any pending new series
 * through loadNewSeries. loadFromSnapshot sets badgeName, formation and players either from a
 * Firestore document or from a random badge, formation and built lineup, and both paths end by
 * calling onLoaded. saveSeries writes the series back after changes, the statistics getters sum
 * over every season, and the companion derives the Firestore squads collection from level, update
 * number and market rating.
 */
package app.lineup

import app.squad.PlayerCache
import app.backup2.ResetTimes
import app.cards.RewardItem2
import app.core.players.playerFromMap
import app.draft.AppServices
import app.sbc.SbcCondition
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.util.ArrayListFactory
import app.util.ValueConverter
import app.typeref.TypeToken
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.jaldavan.madfut.realm.Player

class TeldeRixSquad {
    /** The remote Fatal Sim update number the config loading last read. */
    var updateNumber = 0
    /**
     * Builds the random lineup that loadFromSnapshot uses when the document can't be used.
     */
    val store: LineupBuilder3 = LineupBuilder3()
    /**
     * One SeasonProgress per rating, kept sorted by rating after construction and written back
     * through saveSeries.
     */
    var series: ArrayList<SeasonProgress>
    /**
     * The seasons whose rating appears in ratedIds, rebuilt in init and again in loadNewSeries.
     */
    var filteredSeries: List<SeasonProgress> = emptyList()
    /**
     * The featured ratings, read from preferences in init and replaced wholesale by loadNewSeries.
     */
    internal var ratedIds: List<Int> = emptyList()
    /**
     * Filled by loadFromSnapshot, either in the slot order of the document's playersIds or from a
     * built random lineup.
     */
    var players: ArrayList<Player> = arrayListOf()
    var formation: String = ""
    var badgeName: String = ""
    var selectedIndex: Int = 0
    init {
        // The saved series is a JSON list of per-season maps read for the current level; when this
        // yields no list, the else branch seeds a fresh series instead.
        val savedSeries = AppState.gson.fromJson<Any?>(
            PreferenceStore.getString2(StorageKey.teldeRixSeries, AppState.level),
            object : TypeToken<List<Map<String, Any>>>() {}.type
        ) as? List<Map<String, Any?>>
        series = if (savedSeries != null) {
            ArrayListFactory.toArrayList(
                savedSeries.map { map ->
                    SeasonProgress(map)
                }
            )
        } else {
            val seasons = ArrayList<SeasonProgress>()
            // Every seeded featured season expires at elapsed seconds plus the seconds left until
            // the weekly reset, e.g. 1000 elapsed and 5000 remaining gives expireAt 6000.
            val currentTime = (
                    AppState.getElapsedSeconds()
                            + ResetTimes.secondsUntilWeeklyReset()
                    )
            // One season per rating from 64 to 99 inclusive, 36 in all, since until excludes 100.
            for (rating in 64 until 100) {
                seasons.add(SeasonProgress(rating = rating))
            }
            // These seven ratings become the stored rated-id list that init later reads back to
            // build filteredSeries.
            val specialRatings = listOf(
                71,
                79,
                82,
                84,
                86,
                89,
                99
            )
            PreferenceStore.putDefault(specialRatings, StorageKey.teldeRixSeriesRatings)
            // Each find looks up the seeded season for one featured rating and starts a new season
            // on it from a template; all seven ratings lie within 64..99, so every lookup finds
            // its season. The templates differ only in points needed, rewards, their two boost
            // conditions and their two boost amount lists.
            seasons.find {
                it.rating.value == specialRatings[0]
            }?.startNewSeason(
                SeasonProgress(
                    rating = specialRatings[0],
                    expireAt = currentTime,
                    pointsNeeded = 18,
                    rewards = listOf(
                        RewardItem2("pp_new_special", 1),
                        RewardItem2("rainbow", 1),
                        RewardItem2("86_special", 1),
                        RewardItem2("coins", 25000)
                    ),
                    boostConditions = listOf(
                        SbcCondition(
                            type = "nation",
                            minmax = "min",
                            attribute = "34",
                            value = 1
                        ),
                        SbcCondition(
                            type = "nation",
                            minmax = "min",
                            attribute = "38",
                            value = 1
                        )
                    ),
                    boostAmounts = listOf(
                        listOf("attack,2", "control,1"),
                        listOf("all_stats,1")
                    )
                )
            )
            seasons.find {
                it.rating.value == specialRatings[1]
            }?.startNewSeason(
                SeasonProgress(
                    rating = specialRatings[1],
                    expireAt = currentTime,
                    pointsNeeded = 19,
                    rewards = listOf(
                        RewardItem2("87_special", 1),
                        RewardItem2("token_82", 1),
                        RewardItem2("pp_new_85_88", 1),
                        RewardItem2("coins", 25000)
                    ),
                    boostConditions = listOf(
                        SbcCondition(
                            type = "league",
                            minmax = "min",
                            attribute = "31",
                            value = 1
                        ),
                        SbcCondition(
                            type = "nations",
                            minmax = "min",
                            attribute = "",
                            value = 7
                        )
                    ),
                    boostAmounts = listOf(
                        listOf("control,2", "defense,1"),
                        listOf("attack,2")
                    )
                )
            )
            seasons.find {
                it.rating.value == specialRatings[2]
            }?.startNewSeason(
                SeasonProgress(
                    rating = specialRatings[2],
                    expireAt = currentTime,
                    pointsNeeded = 20,
                    rewards = listOf(
                        RewardItem2("random_special_3", 1),
                        RewardItem2("pp_new_special", 1),
                        RewardItem2("op_special", 1),
                        RewardItem2("coins", 25000)
                    ),
                    boostConditions = listOf(
                        SbcCondition(
                            type = "club",
                            minmax = "min",
                            attribute = "5",
                            value = 1
                        ),
                        SbcCondition(
                            type = "club",
                            minmax = "min",
                            attribute = "1",
                            value = 1
                        )
                    ),
                    boostAmounts = listOf(
                        listOf("all_stats,2"),
                        listOf("attack,3", "defense,1")
                    )
                )
            )
            seasons.find {
                it.rating.value == specialRatings[3]
            }?.startNewSeason(
                SeasonProgress(
                    rating = specialRatings[3],
                    expireAt = currentTime,
                    pointsNeeded = 20,
                    rewards = listOf(
                        RewardItem2("token_86", 1),
                        RewardItem2("random_special_1", 2),
                        RewardItem2("rainbow", 1),
                        RewardItem2("coins", 25000)
                    ),
                    boostConditions = listOf(
                        SbcCondition(
                            type = "colors",
                            minmax = "min",
                            attribute = "",
                            value = 5
                        ),
                        SbcCondition(
                            type = "nations",
                            minmax = "min",
                            attribute = "",
                            value = 4
                        )
                    ),
                    boostAmounts = listOf(
                        listOf("attack,3"),
                        listOf("all_stats,2")
                    )
                )
            )
            seasons.find {
                it.rating.value == specialRatings[4]
            }?.startNewSeason(
                SeasonProgress(
                    rating = specialRatings[4],
                    expireAt = currentTime,
                    pointsNeeded = 20,
                    rewards = listOf(
                        RewardItem2("rainbow", 1),
                        RewardItem2("85_special", 2),
                        RewardItem2("pp_new_83_86", 1),
                        RewardItem2("coins", 30000)
                    ),
                    boostConditions = listOf(
                        SbcCondition(
                            type = "nation",
                            minmax = "min",
                            attribute = "14",
                            value = 1
                        ),
                        SbcCondition(
                            type = "club",
                            minmax = "min",
                            attribute = "243",
                            value = 1
                        )
                    ),
                    boostAmounts = listOf(
                        listOf("attack,2", "control,2"),
                        listOf("all_stats,2")
                    )
                )
            )
            seasons.find {
                it.rating.value == specialRatings[5]
            }?.startNewSeason(
                SeasonProgress(
                    rating = specialRatings[5],
                    expireAt = currentTime,
                    pointsNeeded = 20,
                    rewards = listOf(
                        RewardItem2("87_special", 1),
                        RewardItem2("pp_best_1", 1),
                        RewardItem2("double_special", 1),
                        RewardItem2("coins", 25000)
                    ),
                    boostConditions = listOf(
                        SbcCondition(
                            type = "league",
                            minmax = "min",
                            attribute = "53",
                            value = 1
                        ),
                        SbcCondition(
                            type = "nations",
                            minmax = "min",
                            attribute = "",
                            value = 8
                        )
                    ),
                    boostAmounts = listOf(
                        listOf("attack,2", "control,2"),
                        listOf("all_stats,1")
                    )
                )
            )
            // The 99 season asks for 30 points, the most of the seven templates, and pays 35000
            // coins.
            seasons.find {
                it.rating.value == specialRatings[6]
            }?.startNewSeason(
                SeasonProgress(
                    rating = specialRatings[6],
                    expireAt = currentTime,
                    pointsNeeded = 30,
                    rewards = listOf(
                        RewardItem2("random_special_2", 2),
                        RewardItem2("87_special", 1),
                        RewardItem2("op_special", 1),
                        RewardItem2("coins", 35000)
                    ),
                    boostConditions = listOf(
                        SbcCondition(
                            type = "nation",
                            minmax = "min",
                            attribute = "18",
                            value = 1
                        ),
                        SbcCondition(
                            type = "color",
                            minmax = "min",
                            attribute = "totw_gold",
                            value = 1
                        )
                    ),
                    boostAmounts = listOf(
                        listOf("all_stats,4"),
                        listOf("all_stats,3")
                    )
                )
            )
            // The freshly seeded series is stored at once, so later constructions load it instead
            // of seeding again.
            PreferenceStore.putDefault(
                value = seasons.map { season ->
                    season.toMap()
                },
                key = StorageKey.teldeRixSeries
            )
            ArrayListFactory.toArrayList(seasons)
        }
        // Older saves may lack the low ratings; add them once
        val baseRatings = (64 until 75).toList()
        // Only rating 64 is checked, so once 64 exists the whole 64–74 block counts as present; a
        // freshly seeded series always passes because it starts at 64.
        if (!series.any { season ->
                season.rating.value == baseRatings.first()
            }) {
            for (rating in baseRatings) {
                series.add(SeasonProgress(rating = rating))
            }
            // Saving right after the back-fill keeps it from running again on the next
            // construction.
            saveSeries()
        }
        // Sorting after the back-fill moves the appended 64–74 seasons back into rating order, and
        // filteredSeries inherits that order.
        series = ArrayListFactory.toArrayList(
            series.sortedWith(
                comparator = compareBy { season ->
                    season.rating.value
                }
            )
        )
        val savedRatings = AppState.gson.fromJson<Any?>(
            PreferenceStore.getString2(StorageKey.teldeRixSeriesRatings, AppState.level),
            object : TypeToken<List<Int>>() {}.type
        ) as? List<Int>
        // With no stored rating list, ratedIds is empty and so filteredSeries starts empty too.
        ratedIds = savedRatings ?: emptyList()
        val intList = ratedIds
        filteredSeries = series.filter { season ->
            intList.contains(season.rating.value)
        }
        // Runs last, so a pending new series can replace the ratedIds and filteredSeries built
        // just above.
        loadNewSeries()
    }
    /**
     * Loads an opponent squad from a Firestore snapshot, which may be null. Both the random path
     * and the document path end with a single onLoaded call.
     */
    fun loadFromSnapshot(
        snapshot: DocumentSnapshot?,
        onLoaded: () -> Unit
    ) {
        val data = snapshot?.data
        val userId = data?.get("userId") as? String
        val playersIds = data?.get("playersIds") as? List<String>
        // A missing, own or incomplete squad is replaced by a random one
        if (data == null || userId == PreferenceStore.getStringValue(StorageKey.userId) || playersIds == null || playersIds.size != 11) {
            // The random squad gets a random nation badge and formation, its players built against
            // the ratings of the user's TeldeRix squad.
            val nationIds = AppServices.getNationsConfig().nationIds
            // A badge name is the prefix nation_badge_ plus a nation id, e.g. id 14 gives
            // nation_badge_14, which badgeId later resolves as a drawable name.
            val badgeKey = "nation_badge_" + nationIds.random()
            badgeName = badgeKey
            val formationList = AppServices.getFormationsConfig().formations
            val randomFormation = formationList.random()
            formation = randomFormation
            players = store.buildLineup(
                randomFormation,
                AppServices.teldeRixSquadFragment.squadPlayers
            )
            // The early return keeps the document path below from running and onLoaded from firing
            // twice.
            onLoaded()
            return
        }
        badgeName = data["badgeName"].toString()
        formation = data["formation"].toString()
        // Ids map to slots in order, so players matches playersIds index for index; an id
        // Player.findById can't resolve becomes a random cached player.
        players = ArrayListFactory.toArrayList(
            playersIds.map { playerId ->
                val player = Player.findById(playerId)
                player ?: PlayerCache.allPlayers.random()
            }
        )
        // Each ltmIds entry has the form id,rating: for example, abc,90 splits into the id abc and
        // the text 90. ValueConverter.toInt turns the text into the rating, and playerAtRating
        // then builds that player at that rating.
        val ltmPlayers = (data["ltmIds"] as? List<String> ?: emptyList()).map { id ->
            id.split(",")
        }.map { parts ->
            AppServices.ltmHelper.playerAtRating(
                rating = ValueConverter.toInt(0, parts[1]),
                id = parts[0]
            )
        }
        // A slot whose player id matches an ltm player's id is swapped for that player; find takes
        // the first match if ids repeat.
        for (index in 0 until players.size) {
            val replacement = ltmPlayers.find { ltm ->
                ltm.id == players[index].id
            }
            if (replacement != null) {
                players[index] = replacement
            }
        }
        // Evolution players arrive as maps, and a map that playerFromMap can't turn into a player
        // becomes a default Player().
        var evolutionPlayers = (data["evoPlayers"] as? List<Map<String, Any?>>
            )?.map { playerMap ->
            @Suppress("UNCHECKED_CAST")
            playerFromMap(
                map = playerMap as HashMap<String, Any?>
            ) ?: Player()
        }
        var evolutionPaths: Map<String, String>? = data["evoPath"] as? Map<String, String>
        // A missing list or path map defaults to empty, so every evo slot below then falls back to
        // a random player.
        if (evolutionPlayers == null) {
            evolutionPlayers = emptyList()
        }
        if (evolutionPaths == null) {
            evolutionPaths = emptyMap()
        }
        // index advances before the continue so it always equals the slot of playerId, which lines
        // up with players because players was built from playersIds in the same order.
        var index = 0
        for (playerId in playersIds) {
            val currentIndex = index
            index++
            val id = playerId.take(3)
            // Only ids whose first three characters are evo are reconsidered; every other slot
            // keeps the player set above.
            if (id != "evo") continue
            val evolutionPlayer = evolutionPlayers.find { player ->
                player.id == playerId
            }
            val evolutionPath = evolutionPaths.get(
                key = playerId
            )
            // An evo slot is kept only when its player and path are both present and evosHelper
            // accepts them. Otherwise a random pool player takes the slot.
            if (evolutionPlayer == null || evolutionPath == null || !AppServices.evosHelper.canEvolve(
                    player = evolutionPlayer,
                    path = evolutionPath
                )
            ) {
                players[currentIndex] = PlayerCache.allPlayers.random()
            } else {
                players[currentIndex] = evolutionPlayer
            }
        }
        onLoaded()
    }
    val totalRating: Int
        get() {
            // Sums allTimeWins over every season, including seasons outside filteredSeries.
            return series.sumOf { season ->
                season.allTimeWins.value
            }
        }
    val totalPoints: Int
        get() {
            // Sums each season's all-time match count over the whole series.
            return series.sumOf { season ->
                season.getAllTimeMatchCount()
            }
        }
    // The simulation statistics in the form the stats screen reads them: every season, all-time
    // games and all-time wins.
    val seasons: ArrayList<SeasonProgress> get() = series
    /**
     * gamesPlayed and totalGamesPlayed both return totalPoints, and wins and totalWins both return
     * totalRating, so each pair always agrees.
     */
    fun gamesPlayed(): Int = totalPoints
    fun wins(): Int = totalRating
    fun totalGamesPlayed(): Int = totalPoints
    fun totalWins(): Int = totalRating
    fun getRatedIds(): List<Int> {
        return ratedIds
    }

    /** The backup's names for the update number, the rated ids and saveSeries. */
    val seasonNumber: Int get() = updateNumber
    fun ratings(): List<Int> = ratedIds
    fun updateAll() = saveSeries()
    val maxRound: Int
        get() {
            // The latest expireAt of any season, or 0 when series is empty.
            return series.maxOfOrNull { season ->
                season.expireAt
            } ?: 0
        }
    val badgeId: Int
        get() {
            // The prefix check is case-sensitive; names without the specialbadge prefix, such as
            // nation badges, go straight to getDrawableId.
            if (!badgeName.startsWith("specialbadge", ignoreCase = false)) {
                return ResourceUtils.getDrawableId(
                    name = badgeName
                )
            }
            // A special badge is tried by its full name, then with its first three characters
            // dropped. Only when both lookups return null does a random nation badge stand in, so
            // repeated reads can then return different drawables.
            val drawableId = ResourceUtils.findDrawableId(
                name = badgeName
            )
            val prefixedDrawableId = if (drawableId == null) {
                ResourceUtils.findDrawableId(
                    name = badgeName.drop(3)
                )
            } else {
                drawableId
            }
            if (prefixedDrawableId != null) {
                return prefixedDrawableId
            }
            val fallbackNationIds = AppServices.getNationsConfig().nationIds
            return ResourceUtils.getDrawableId(
                    name = "nation_badge_" + fallbackNationIds.random()
                )
        }

    fun saveSeries() {
        // Overwrites the whole stored series with every season's map; any change to series must be
        // followed by this call to survive a restart.
        PreferenceStore.putDefault(
            value = series.map { season ->
                season.toMap()
            },
            key = StorageKey.teldeRixSeries
        )
    }

    /**
     * "Build new" on the squad screen: empties the current series' squad so the build button shows
     * again, and stores the series.
     */
    fun startNewSquad() {
        // Eleven empty ids, one per slot, leave the squad unbuilt.
        AppState.marketModel.playerIds = MutableList(11) { "" }
        AppState.marketModel.isPlayedWithAutoBuildSquad = false
        saveSeries()
    }

    /**
     * Applies a stored new series once, only on the default level and only while no season rewards
     * wait to be shown.
     */
    fun loadNewSeries() {
        if (!AppState.isLatestLevel()) {
            return
        }
        val hasNewSeriesPreference = PreferenceStore.has(
            key = StorageKey.teldeRixNewSeries
        )
        // While a save is pending, the stored new series is not dropped: its key stays in place,
        // so a later call can still apply it.
        if (!hasNewSeriesPreference || AppState.marketModel.pendingSave) {
            return
        }
        val savedNewSeries = AppState.gson.fromJson<Any?>(
            PreferenceStore.getString2(StorageKey.teldeRixNewSeries, AppState.level),
            object : TypeToken<List<Map<String, Any>>>() {}.type
        ) as? List<Map<String, Any?>>
        if (savedNewSeries == null) {
            return
        }
        val newSeries = savedNewSeries.map { map ->
            SeasonProgress(map)
        }
        // Each new challenge restarts the season with the same rating. A challenge whose rating is
        // absent from series changes no season, but its rating still enters ratedIds below.
        for (challenge in newSeries) {
            series.find { currentSeason ->
                currentSeason.rating.value == challenge.rating.value
            }?.startNewSeason(
                challenge
            )
        }
        // ratedIds is replaced, not merged: ratings left out of the new series drop out of
        // filteredSeries, while their seasons stay in series.
        ratedIds = newSeries.map { season ->
            season.rating.value
        }
        filteredSeries = series.filter { season ->
            ratedIds.contains(element = season.rating.value)
        }
        PreferenceStore.putDefault(
            value = ratedIds,
            key = StorageKey.teldeRixSeriesRatings
        )
        // Ratings and series are written before the key is removed, so if the steps stop midway
        // the new series is still stored and is applied again on the next call.
        saveSeries()
        PreferenceStore.remove(
            key = StorageKey.teldeRixNewSeries
        )
    }
    companion object {
        val currentUpdateNumber: Int
            get() {
                return PreferenceStore.getInt(StorageKey.teldeRixUpdateNumber, null, 6)
            }
        val squadsCollection: CollectionReference
            get() {
                // Each level, update number and market rating gets its own parent document: level
                // 2, update 6 and rating 85 give teldeRixSquads/2_6_85/squads. The leading empty
                // string makes the plus chain string concatenation.
                return AppState.getFirestore().collection(
                        "teldeRixSquads"
                    ).document(
                        "" + AppState.level + "_" + currentUpdateNumber + "_" + AppState.marketModel.rating.value
                    )
                    .collection(
                        "squads"
                    )
            }
    }
}
