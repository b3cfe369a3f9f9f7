/*
 * Keeps a list of series entries in preferences and builds one squad at a time, either from
 * another user's shared data or at random. Construction reads the stored series list, or creates
 * and saves a default set of 36 series with seven configured ones. It then adds the base series
 * when needed, sorts by id, loads the stored id list into seriesIds and selectedEntries, and
 * finally merges any pending new series through loadNewSeries. loadFromSnapshot fills players,
 * formation and badgeName, and the companion builds the remote squads location from a stored
 * update number.
 */
package ai

import app.typeref.TypeToken
import app.draft.AppServices
import app.challenge3.SbcCondition
import app.state.AppState
import app.model.StorageKey
import app.player.utils.playerFromMap
import app.reward.RewardItem
import app.squad.PlayerCache
import app.squad.WeekTimer
import app.ui3.PrefsStore
import app.util.RandomUtils
import com.google.firebase.firestore.b_2
import com.google.firebase.firestore.h_2
import com.google.gson.Gson
import com.jaldavan.madfut.realm.Player
import app.util.NumberCompare

class TeldeRixSquads {

    var counter = 0
    val squadBuilder = LineupBuilder3()
    /**
     * All series, sorted by ascending id after init; saveSeries persists this whole list, not just
     * the selected ones.
     */
    var entries: ArrayList<SeriesEntry> = arrayListOf()
    /**
     * Entries whose id appears in seriesIds; ids with no matching entry simply do not show up
     * here.
     */
    var selectedEntries: List<SeriesEntry> = emptyList()
    /**
     * Ids of the currently chosen series, read from the ratings key; empty when that key holds
     * nothing parseable.
     */
    var seriesIds: List<Int> = emptyList()
    /**
     * The 11 players of the loaded squad, index-aligned with the stored player id list when they
     * come from a snapshot.
     */
    var players: ArrayList<Player> = arrayListOf()
    var formation: String = ""
    var badgeName: String = ""

    /**
     * Type tokens keep the generic list types at runtime so Gson can read them; the two map-list
     * tokens describe the same type.
     */
    class SeriesMapListToken : TypeToken<List<Map<String, Any?>>>()
    class NewSeriesMapListToken : TypeToken<List<Map<String, Any?>>>()
    class RatingIdListToken : TypeToken<List<Int>>()

    /**
     * Sets players, formation and badgeName, then runs callback on both paths, so callers can rely
     * on all three being set once it fires.
     */
    fun loadFromSnapshot(snapshot: h_2?, callback: () -> Unit) {

        val data = snapshot?.c()
        val userId = data?.get("userId") as? String
        val playersIds = data?.get("playersIds") as? List<String>

        /**
         * The stored squad is used only when it belongs to a user other than the stored userId and
         * lists exactly 11 player ids; anything else, including a null snapshot, falls back to
         * random generation.
         */
        if (data != null && userId != PrefsStore.getJsonString(
                key = StorageKey.userId
            ) && playersIds != null && playersIds.size == 11) {

            badgeName = "${data["badgeName"]}"
            formation = "${data["formation"]}"
            // Ids that Player.findById cannot resolve are replaced by a random hero player, so the
            // list always keeps 11 slots.
            players = RandomUtils.toArrayList(playersIds.map {
                Player.findById(it) ?: PlayerCache.heroPlayers.random()
            })

            val ltmIds = data["ltmIds"] as? List<String> ?: emptyList<String>()
            // Each ltmIds entry is split on commas: the first part is passed as the string
            // argument and the second is parsed as an int, 0 when unparsable, e.g. "x,5" calls
            // getPlayer(5, "x").
            val ltmData = ltmIds.map { it.split(",") }
            val ltmPlayers = ltmData.map {
                AppServices.ltmHelper.getPlayer(
                    NumberCompare.parseIntOr(0, it[1]),
                    it[0]
                )
            }
            // An ltm player replaces the slot whose current player has the same id; slots without
            // a match keep their earlier player.
            for (i in players.indices) {
                val foundLtm = ltmPlayers.firstOrNull { it.id == players[i].getId() }

                if (foundLtm != null)
                    players[i] = foundLtm
            }

            val evoPlayersData = data["evoPlayers"] as? List<HashMap<String, Any>>
            val evoPlayers = evoPlayersData?.map {
                // Maps that playerFromMap cannot turn into a player become a default Player()
                // instead of being dropped.
                playerFromMap(map = it) ?: Player()
            } ?: emptyList()

            val evoPath = data["evoPath"] as? Map<String, String> ?: emptyMap()
            // Evolved players only stay when they still match their stored path
            for (i in playersIds.indices) {
                val player = playersIds[i]

                // This pass runs after the ltm pass, so for ids ending in "evo" it decides the
                // final slot. For example, "123evo" needs a matching evoPlayers entry and an
                // evoPath target that evosHelper accepts; otherwise a random hero player goes in.
                if (player.takeLast(3) == "evo") {
                    val foundPlayer = evoPlayers.firstOrNull { it.id == player }
                    val target = evoPath[player]
                    if (foundPlayer == null || target == null || !AppServices.evosHelper.isValidForPath(
                            player = foundPlayer,
                            targetId = target
                        ))
                        players[i] = PlayerCache.heroPlayers.random()
                    else
                        players[i] = foundPlayer
                }
            }

        } else {
            // Fallback squad: a random nation badge id and formation, with players generated for
            // that formation and the fragment's current player.
            badgeName = "nation_badge_${AppServices.draftCupsHelper.nationBadgeIds.random()}"
            formation = AppServices.formationsHelper.formations.random()
            players = AppServices.teldeRixHelper.squadGenerator.generate(
                formationStr = formation,
                player = AppServices.teldeRixSquadFragment.getCurrentPlayer()
            )
        }
        callback()
    }

    init {
        val teldeRixSeries = StorageKey.teldeRixSeries
        // Parses the stored series list; when nothing parseable is stored, the run block below
        // creates the defaults and its result becomes entries.
        entries = (Gson().fromJson<Any?>(
            PrefsStore.getString(
                teldeRixSeries
            ), SeriesMapListToken().type) as? List<Map<String, Any?>>)
            ?.map { SeriesEntry(it) }
            ?.let { RandomUtils.toArrayList(it) }
            ?: run {
                // Nothing stored yet: build the default series and persist them
                val gameSeries = ArrayList<SeriesEntry>()
                val currTime = AppState.getElapsedSeconds()
                // League end is the current elapsed seconds plus the time left until Saturday,
                // e.g. 1000 + 3600 gives 4600; all seven configured series share this value.
                val leagueEndTimestamp = WeekTimer.secondsUntilSaturday() + currTime

                // Creates 36 plain entries with ids 64 through 99, the range that every configured
                // rating id below falls in.
                for (id in 64..99)
                    gameSeries.add(
                        SeriesEntry(id)
                    )

                val ratings = listOf(
                    76, 78, 81, 83, 86, 89, 99
                )

                // The seven ids are stored as the selected series list before any entry is
                // configured; init reads them back from this key further down.
                PrefsStore.put(ratings, StorageKey.teldeRixSeriesRatings)

                // Each block overwrites the entry whose id equals one rating with its own week
                // number, rewards, conditions and missions; if that id were outside 64..99, the
                // lookup would find nothing and the block would be skipped.
                gameSeries.firstOrNull { it.id == ratings[0] }?.update(
                    other = SeriesEntry(
                        id = ratings[0],
                        leagueEndTimestamp = leagueEndTimestamp,
                        weekNumber = 18,
                        rewards = listOf(
                            RewardItem(item = "pp_new_special", quantity = 1),
                            RewardItem(item = "rainbow", quantity = 1),
                            RewardItem(item = "86_special", quantity = 1),
                            RewardItem(item = "coins", quantity = 25000)
                        ),
                        conditions = listOf(
                            SbcCondition(type = "nation", key = "min", data = "27", lives = 1),
                            SbcCondition(type = "nation", key = "min", data = "14", lives = 1)
                        ),
                        missions = listOf(
                            listOf("attack,1", "control,1"),
                            listOf("attack,1")
                        )
                    )
                )

                gameSeries.firstOrNull { it.id == ratings[1] }?.update(
                    other = SeriesEntry(
                        id = ratings[1],
                        leagueEndTimestamp = leagueEndTimestamp,
                        weekNumber = 19,
                        rewards = listOf(
                            RewardItem(item = "87_special", quantity = 1),
                            RewardItem(item = "token_82", quantity = 1),
                            RewardItem(item = "pp_new_85_88", quantity = 1),
                            RewardItem(item = "coins", quantity = 25000)
                        ),
                        conditions = listOf(
                            SbcCondition(type = "league", key = "min", data = "53", lives = 1),
                            SbcCondition(type = "nations", key = "min", data = "", lives = 7)
                        ),
                        missions = listOf(
                            listOf("control,2"),
                            listOf("attack,2")
                        )
                    )
                )

                gameSeries.firstOrNull { it.id == ratings[2] }?.update(
                    other = SeriesEntry(
                        id = ratings[2],
                        leagueEndTimestamp = leagueEndTimestamp,
                        weekNumber = 20,
                        rewards = listOf(
                            RewardItem(item = "random_special_3", quantity = 1),
                            RewardItem(item = "pp_new_special", quantity = 1),
                            RewardItem(item = "op_special", quantity = 1),
                            RewardItem(item = "coins", quantity = 25000)
                        ),
                        conditions = listOf(
                            SbcCondition(type = "colors", key = "min", data = "", lives = 5),
                            SbcCondition(type = "club", key = "min", data = "1", lives = 1)
                        ),
                        missions = listOf(
                            listOf("all_stats,1"),
                            listOf("attack,3")
                        )
                    )
                )

                gameSeries.firstOrNull { it.id == ratings[3] }?.update(
                    other = SeriesEntry(
                        id = ratings[3],
                        leagueEndTimestamp = leagueEndTimestamp,
                        weekNumber = 20,
                        rewards = listOf(
                            RewardItem(item = "token_86", quantity = 1),
                            RewardItem(item = "random_special_1", quantity = 2),
                            RewardItem(item = "rainbow", quantity = 1),
                            RewardItem(item = "coins", quantity = 25000)
                        ),
                        conditions = listOf(
                            SbcCondition(type = "leagues", key = "min", data = "", lives = 4),
                            SbcCondition(type = "position", key = "min", data = "CAM", lives = 1)
                        ),
                        missions = listOf(
                            listOf("all_stats,1"),
                            listOf("all_stats,2")
                        )
                    )
                )

                gameSeries.firstOrNull { it.id == ratings[4] }?.update(
                    other = SeriesEntry(
                        id = ratings[4],
                        leagueEndTimestamp = leagueEndTimestamp,
                        weekNumber = 20,
                        rewards = listOf(
                            RewardItem(item = "rainbow", quantity = 1),
                            RewardItem(item = "85_special", quantity = 2),
                            RewardItem(item = "pp_new_83_86", quantity = 1),
                            RewardItem(item = "coins", quantity = 30000)
                        ),
                        conditions = listOf(
                            SbcCondition(type = "nation", key = "min", data = "18", lives = 1),
                            SbcCondition(type = "club", key = "min", data = "241", lives = 1)
                        ),
                        missions = listOf(
                            listOf("attack,2", "control,2"),
                            listOf("all_stats,2")
                        )
                    )
                )

                gameSeries.firstOrNull { it.id == ratings[5] }?.update(
                    other = SeriesEntry(
                        id = ratings[5],
                        leagueEndTimestamp = leagueEndTimestamp,
                        weekNumber = 20,
                        rewards = listOf(
                            RewardItem(item = "87_special", quantity = 1),
                            RewardItem(item = "pp_best_1", quantity = 1),
                            RewardItem(item = "double_special", quantity = 1),
                            RewardItem(item = "coins", quantity = 25000)
                        ),
                        conditions = listOf(
                            SbcCondition(type = "league", key = "min", data = "31", lives = 1),
                            SbcCondition(type = "nations", key = "min", data = "", lives = 8)
                        ),
                        missions = listOf(
                            listOf("attack,2", "control,2"),
                            listOf("all_stats,1")
                        )
                    )
                )

                // ratings[6] is 99, the top of the created range, so this block configures the
                // last entry.
                gameSeries.firstOrNull { it.id == ratings[6] }?.update(
                    other = SeriesEntry(
                        id = ratings[6],
                        leagueEndTimestamp = leagueEndTimestamp,
                        weekNumber = 30,
                        rewards = listOf(
                            RewardItem(item = "random_special_2", quantity = 2),
                            RewardItem(item = "87_special", quantity = 1),
                            RewardItem(item = "op_special", quantity = 1),
                            RewardItem(item = "coins", quantity = 35000)
                        ),
                        conditions = listOf(
                            SbcCondition(type = "color", key = "min", data = "rare_gold", lives = 1),
                            SbcCondition(type = "color", key = "min", data = "totw_gold", lives = 1)
                        ),
                        missions = listOf(
                            listOf("attack,3", "control,2"),
                            listOf("all_stats,2")
                        )
                    )
                )

                // Persists the new list under the same key parsed above, so later constructions
                // take the parsing path instead.
                PrefsStore.put(
                    gameSeries.map { it.toMap() }, teldeRixSeries
                )

                RandomUtils.toArrayList(gameSeries)
            }

        // The base series 64..74 must always exist
        if (entries.isEmpty() || entries.none { it.id == 64 }) {
            for (id in 64..74) {
                entries.add(
                    element = SeriesEntry(
                        id = id
                    )
                )
            }
            saveSeries()
        }

        // Sorting after the additions keeps entries in ascending id order, however they were
        // stored or appended.
        entries = RandomUtils.toArrayList(entries.sortedWith(ByIdComparator()))

        val teldeRixSeriesRatings = StorageKey.teldeRixSeriesRatings
        // Missing or unparsable ratings leave seriesIds empty, and then selectedEntries is empty
        // too.
        seriesIds = Gson().fromJson<Any?>(
            PrefsStore.getString(
                teldeRixSeriesRatings
            ), RatingIdListToken().type
        ) as? List<Int> ?: emptyList()
        selectedEntries = entries.filter { it.id in seriesIds }

        // Runs last, so pending new series override both the stored entries and the selection read
        // just above.
        loadNewSeries()
    }

    /**
     * Orders entries by ascending id through compareValues.
     */
    class ByIdComparator : Comparator<SeriesEntry> {

        override fun compare(first: SeriesEntry, second: SeriesEntry): Int {
            return compareValues(first.id, second.id)
        }
    }

    fun loadNewSeries() {

        val newSeries = StorageKey.teldeRixNewSeries

        // Pending series are applied only when the key exists and the market model is not locked;
        // otherwise they stay stored for a later call.
        if (PrefsStore.hasKey(newSeries) && !AppState.marketModel.isLocked) {
            val newEntries = (Gson().fromJson<Any?>(
                PrefsStore.getString(
                    newSeries
                ), NewSeriesMapListToken().type
            ) as? List<Map<String, Any?>>)?.map { SeriesEntry(it) }

            if (newEntries != null) {
                // Only entries whose id already exists are updated; new ids with no entry are not
                // added.
                newEntries.forEach { newEntry ->
                    val entry = entries.firstOrNull { it.id == newEntry.id }
                    entry?.update(newEntry)
                }

                // seriesIds takes every pending id, even unmatched ones, while selectedEntries
                // keeps only those present in entries.
                seriesIds = newEntries.map { it.id }
                selectedEntries = entries.filter { it.id in seriesIds }

                PrefsStore.put(seriesIds, StorageKey.teldeRixSeriesRatings)
                saveSeries()

                // The pending key is removed only after both saves and only when parsing
                // succeeded, so an unreadable pending value stays stored.
                PrefsStore.remove(newSeries)
            }
        }
    }

    fun getTotalRating(): Int {
        // Sums over all entries, not just selectedEntries.
        return entries.sumOf { it.stats.total() }
    }

    fun getHighestValue(): Int {
        // Highest rating among all entries, or 0 when there are none.
        return entries.maxOfOrNull { it.rating } ?: 0
    }

    fun getTotalPoints(): Int {
        // Sums points() across every entry, selected or not.
        return entries.sumOf { it.points() }
    }

    /**
     * Writes every entry as a map under the key that init parses, so SeriesEntry(map) must read
     * back what toMap writes.
     */
    fun saveSeries() {

        PrefsStore.put(
            value = entries.map { entry -> entry.toMap() },
            key = StorageKey.teldeRixSeries
        )
    }

    companion object {
        /**
         * Returns 6 when no update number has been stored.
         */
        fun getUpdateNumber() : Int {
            return PrefsStore.getInt(
                defaultValue = 6,
                key = StorageKey.teldeRixUpdateNumber
            )
        }

        /**
         * The name passed in joins the update number and the market's squad group with an
         * underscore, e.g. 6 and 2 give "6_2".
         */
        fun getSquadsDocument(): b_2 {
            return AppState.getFirestore()
                .a("teldeRixSquads")
                .i("${getUpdateNumber()}_${AppState.marketModel.squadGroup.get()}")
                .c("squads")
        }
    }
}
