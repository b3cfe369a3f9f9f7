/*
 * Loads the draft leagues and the all-time player stats from preference storage when the store is
 * constructed, and writes both back when save() runs. The constructor decodes a list of plain maps
 * into DraftLeague objects, building their DraftTeam, SlotPair, RewardItem and PlayerStats members
 * along the way. When no list can be decoded, it uses the built-in leagues from defaultLeagues()
 * instead. save() turns the same objects back into maps under the same keys, so the read and write
 * key sets must stay in step. The leagues list and the allTimePlayerStats map are the shared
 * state, and changes to either reach storage only when save() is called.
 */
package app.draft4

import app.cards.RewardItem2 as RewardItem
import app.core.players.playerFromMap
import app.util.ValueConverter
import app.state.AppState
import app.state.StorageKey
import app.typeref.TypeToken
import app.ui5.PreferenceStore
import com.jaldavan.madfut.realm.Player

/**
 * Holds the draft leagues and the all-time draft league player stats, loaded from and saved to storage.
 */
class DraftLeagueStore {
    @JvmField val lock = Any()
    /**
     * Replaced as a whole in init. items reads this field on every access, so it returns whichever
     * list is current rather than a copy taken earlier.
     */
    @JvmField var leagues = ArrayList<DraftLeague>()
    /** The leagues under the name the database loader reads them by. */
    val items: ArrayList<DraftLeague> get() = leagues

    @JvmField var excludedIds = HashSet<Int>()
    @JvmField var version = 0
    @JvmField var updateCount = 0
    @JvmField var loaded = false
    /** All-time player stats across all draft leagues, keyed by player. */
    @JvmField var allTimePlayerStats: HashMap<String, PlayerStats> = HashMap()
    @JvmField val newLeagues = ArrayList<DraftLeague>()

    /**
     * Both storage reads happen here, leagues first and then the all-time stats, so constructing a
     * store always reads from storage.
     */
    init {
        // The decoded value is cast with as?, so anything that is not a list becomes null. In that
        // case the leagues come from defaultLeagues() rather than from storage.
        val saved = AppState.gson.fromJson<Any?>(
            PreferenceStore.getString2(StorageKey.draftLeagues, AppState.level),
            DraftLeagueListType().type
        ) as? List<Map<String, Any?>>
        // Each stored map becomes one DraftLeague, and the leagues keep the order in which they
        // were stored.
        leagues = if (saved != null) {
            saved.map { encodedData ->
                DraftLeague().apply {
                    // Stored keys differ from field names: "id" is groupIndex, "players" is
                    // rawRows, "matchDay" is round, "isNew" is pending and "isChampion" is
                    // won. save() must write the same keys or a reload loses the value
                    // silently.
                    groupIndex = ValueConverter.toInt(0, encodedData["id"])
                    // A missing or non-string value becomes an empty string rather than null, for
                    // both the name and the badge.
                    name = (encodedData["name"] as? String) ?: ""
                    badgeUrl = (encodedData["badgeUrl"] as? String) ?: ""
                    // A stored team entry may already be a DraftTeam, or it may be a map that is
                    // rebuilt field by field. Entries of any other type are dropped by mapNotNull.
                    // If "allTeams" is absent, the league gets an empty team list.
                    teams = (encodedData["allTeams"] as? List<*>)?.let { teamsRaw ->
                        ArrayList(teamsRaw.mapNotNull { e ->
                            when (e) {
                                is DraftTeam -> e
                                is Map<*, *> -> {
                                    // Unchecked cast: the keys of each team map are assumed to be
                                    // strings.
                                    val me = e as Map<String, Any?>
                                    DraftTeam().apply {
                                        // A team with no "isClub" entry counts as a club, because
                                        // the default here is true.
                                        isClub = (me["isClub"] as? Boolean) ?: true
                                        // Numeric fields go through ValueConverter instead of a
                                        // direct cast, so a decoded number is accepted whatever
                                        // numeric type it arrives as.
                                        leagueId = ValueConverter.toInt(0, me["leagueId"])
                                        id = ValueConverter.toInt(0, me["id"])
                                        formation = (me["formation"] as? String) ?: ""
                                        // Formations and id lists are read as lists of strings.
                                        formations = (me["formations"] as? List<*>)?.map { it.toString() } ?: emptyList()
                                        starting11Ids = (me["starting11Ids"] as? List<*>)?.map { it.toString() } ?: emptyList()
                                        subIds = (me["subIds"] as? List<*>)?.map { it.toString() } ?: emptyList()
                                        // The results and goal counters that save() writes back
                                        // under the same names.
                                        wins = ValueConverter.toInt(0, me["wins"])
                                        draws = ValueConverter.toInt(0, me["draws"])
                                        losses = ValueConverter.toInt(0, me["losses"])
                                        goalsScored = ValueConverter.toInt(0, me["goalsScored"])
                                        goalsConceded = ValueConverter.toInt(0, me["goalsConceded"])
                                        cleanSheets = ValueConverter.toInt(0, me["cleanSheets"])
                                        // The three ratings are read with toFloat, which matches
                                        // the float values that save() writes.
                                        overall = ValueConverter.toFloat(me["overall"])
                                        attack = ValueConverter.toFloat(me["attack"])
                                        defense = ValueConverter.toFloat(me["defense"])
                                    }
                                }
                                else -> null
                            }
                        })
                    } ?: ArrayList()
                    byeTeam = ValueConverter.toInt(0, encodedData["excludedTeamId"])
                    // Player rows stay as raw maps, with no conversion to player objects. A
                    // missing or non-list value gives an empty list.
                    rawRows = (encodedData["players"] as? List<Map<String, Any?>>) ?: emptyList()
                    // Reward entries are accepted either as RewardItem objects or as maps passed
                    // to the RewardItem map constructor. Entries of any other type are skipped.
                    feed = (encodedData["mainRewards"] as? List<*>)?.mapNotNull { o ->
                        when (o) {
                            is RewardItem -> o
                            is Map<*, *> -> RewardItem(o as Map<String, Any?>)
                            else -> null
                        }
                    } ?: emptyList<RewardItem>()
                    // Built the same way as feed, but read from the "rewards" key.
                    lineup = (encodedData["rewards"] as? List<*>)?.mapNotNull { o ->
                        when (o) {
                            is RewardItem -> o
                            is Map<*, *> -> RewardItem(o as Map<String, Any?>)
                            else -> null
                        }
                    } ?: emptyList<RewardItem>()
                    // The schedule is a list of rounds, and each round is a list of match pairs.
                    // Rounds that are not lists are dropped, and so are pair entries that are
                    // neither a SlotPair nor a map.
                    rounds = (encodedData["schedule"] as? List<*>)?.let { rounds ->
                        ArrayList(rounds.mapNotNull { round ->
                            (round as? List<*>)?.mapNotNullTo(ArrayList()) { sp ->
                                when (sp) {
                                    is SlotPair -> sp
                                    is Map<*, *> -> {
                                        val s = sp as Map<String, Any?>
                                        SlotPair().also {
                                            // The home and away ids come from the "teamId" keys,
                                            // and the goal counts are stored in homeSlot and
                                            // awaySlot. save() writes these back under "goalsHome"
                                            // and "goalsAway".
                                            it.homeId = ValueConverter.toInt(0, s["teamIdHome"])
                                            it.awayId = ValueConverter.toInt(0, s["teamIdAway"])
                                            it.homeSlot = ValueConverter.toInt(0, s["goalsHome"])
                                            it.awaySlot = ValueConverter.toInt(0, s["goalsAway"])
                                        }
                                    }
                                    else -> null
                                }
                            }
                        })
                    } ?: ArrayList()
                    // Per-league player stats are keyed by string. Copying into a LinkedHashMap
                    // keeps the entries in their stored order.
                    statsByPlayer = (encodedData["playerStats"] as? Map<*, *>)?.let { stats ->
                        LinkedHashMap(stats.entries.mapNotNull { entry ->
                            val key = entry.key as String
                            // If a value is neither PlayerStats nor a map, it is dropped together
                            // with its key, so that key is simply missing from the result.
                            when (val value = entry.value) {
                                is PlayerStats -> value
                                is Map<*, *> -> PlayerStats(value as Map<String, Any?>)
                                else -> null
                            }?.let { ps -> key to ps }
                        }.toMap())
                    } ?: LinkedHashMap()
                    round = ValueConverter.toInt(0, encodedData["matchDay"])
                    // stage is restored from "numberOfTimesWon" and written back to the same key
                    // by save().
                    stage = ValueConverter.toInt(0, encodedData["numberOfTimesWon"])
                    // A league with no stored "isNew" flag counts as new, because the default is
                    // true. "isChampion" and "hasSeenCompletionRewards" default to false instead.
                    pending = (encodedData["isNew"] as? Boolean) ?: true
                    won = (encodedData["isChampion"] as? Boolean) ?: false
                    locked = (encodedData["hasSeenCompletionRewards"] as? Boolean) ?: false
                    // activeTeams is not among the stored keys, so it is rebuilt here when empty.
                    // Example: teams with ids 5, 7 and 9 and byeTeam 7 give activeTeams [5, 9]. If
                    // no team's id equals byeTeam, every team is kept.
                    if (activeTeams.isEmpty()) activeTeams = ArrayList(teams.filter { it.id != byeTeam })
                    // Called last, once every restored field has been assigned.
                    refreshLineup()
                }
            }.toCollection(ArrayList())
        } else defaultLeagues()
        // Restore the all-time player stats.
        val savedStats = AppState.gson.fromJson<Any?>(
            PreferenceStore.getString2(StorageKey.draftLeaguesAllTimePlayerStats, AppState.level),
            PlayerStatsMapType().type
        ) as? Map<String, Map<String, Any?>>
        // If nothing is stored, or the stored value is not a map, this gives an empty map.
        // Otherwise each stored value map is turned into a PlayerStats.
        allTimePlayerStats = HashMap(savedStats?.mapValues { PlayerStats(it.value) } ?: emptyMap())
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to that map show up here.
     * Nothing is persisted until save() runs.
     */
    fun setAllTimePlayerStats(stats: HashMap<String, PlayerStats>) { allTimePlayerStats = stats }

    /**
     * Writes exactly the keys that init reads. activeTeams is not written, which is why init
     * rebuilds it from teams and byeTeam.
     */
    fun save() {
        val data = leagues.map { league -> mapOf(
            "id" to league.groupIndex,
            "name" to league.name,
            "badgeUrl" to league.badgeUrl,
            "allTeams" to league.teams.map { t -> mapOf(
                "isClub" to t.isClub, "leagueId" to t.leagueId, "id" to t.id,
                "formation" to t.formation, "formations" to t.formations,
                "starting11Ids" to t.starting11Ids, "subIds" to t.subIds,
                "wins" to t.wins, "draws" to t.draws, "losses" to t.losses,
                "goalsScored" to t.goalsScored, "goalsConceded" to t.goalsConceded,
                "cleanSheets" to t.cleanSheets,
                "overall" to t.overall, "attack" to t.attack, "defense" to t.defense
            ) },
            "excludedTeamId" to league.byeTeam,
            "players" to league.rawRows,
            "mainRewards" to league.feed.map { it.toMap() },
            "rewards" to league.lineup.map { it.toMap() },
            "schedule" to league.rounds.map {
                // Each round is written as a list of four-key maps. This keeps the nested
                // round-and-pair shape that init expects under "schedule".
                it.map { sp ->
                    mapOf("teamIdHome" to sp.homeId,"teamIdAway" to sp.awayId,"goalsHome" to sp.homeSlot, "goalsAway" to sp.awaySlot)
                }
            },
            "playerStats" to league.statsByPlayer.mapValues { (_, ps) -> ps.toMap() },
            "matchDay" to league.round,
            "numberOfTimesWon" to league.stage,
            "isNew" to league.pending,
            "isChampion" to league.won,
            "hasSeenCompletionRewards" to league.locked
        ) }
        // The leagues and the all-time stats go to two separate storage keys with two separate put
        // calls.
        PreferenceStore.put(data, StorageKey.draftLeagues)
        // Each PlayerStats is flattened with toMap, and init rebuilds it from that map.
        PreferenceStore.put(allTimePlayerStats.mapValues { it.value.toMap() }, StorageKey.draftLeaguesAllTimePlayerStats)
    }

    /**
     * A subclass of TypeToken that fixes the generic type argument, so that .type can report the
     * full parameterized list-of-maps type passed to fromJson.
     */
    class DraftLeagueListType : TypeToken<List<Map<String, Any?>>>()
    /**
     * The same pattern for the all-time stats, which are stored as a map from string keys to value
     * maps.
     */
    class PlayerStatsMapType : TypeToken<Map<String, Map<String, Any?>>>()

    companion object {
        /** Built-in leagues used when nothing is stored, ordered by id, highest first. */
        @JvmStatic
        fun defaultLeagues(): ArrayList<DraftLeague> {
            // League 1: EFL Championship
            val c1p1 = playerFromMap(mapOf(
                "name" to "Pierce Charles", "id" to "id036", "baseId" to 273839,
                "rating" to 91, "position" to "GK", "altPositions" to "",
                "color" to "draft_league", "clubId" to 15, "leagueId" to 14, "nationId" to 35,
                "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false,
                "specialChem" to "club2,nation2,league2",
                "totwNumber" to -1, "packable" to -10, "date" to 93, "PAC" to 92, "SHO" to 90,
                "PAS" to 93, "DRI" to 90, "DEF" to 59, "PHY" to 89, "attack" to 47, "control" to 62, "defense" to 93, "itemId" to 273839
            )) ?: Player()
            // Like the player above, this falls back to an empty Player() when playerFromMap
            // returns null, so the league always has three entries.
            val c1p2 = playerFromMap(mapOf(
                "name" to "Bowen", "id" to "id037", "baseId" to 224371,
                "rating" to 94, "position" to "RM", "altPositions" to "RW",
                "color" to "draft_league", "clubId" to 19, "leagueId" to 14, "nationId" to 14,
                "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false,
                "specialChem" to "club2,nation2,league2",
                "totwNumber" to -1, "packable" to -9, "date" to 93, "PAC" to 91, "SHO" to 93,
                "PAS" to 91, "DRI" to 94, "DEF" to 56, "PHY" to 85, "attack" to 94, "control" to 92, "defense" to 57, "itemId" to 224371
            )) ?: Player()
            val c1p3 = playerFromMap(mapOf(
                "name" to "Huddlestone", "id" to "id038", "baseId" to 7,
                "rating" to 92, "position" to "CDM", "altPositions" to "CM",
                "color" to "draft_league", "clubId" to 91, "leagueId" to 14, "nationId" to 14,
                "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false,
                "specialChem" to "club2,nation2,league2",
                "totwNumber" to -1, "packable" to -8, "date" to 93, "PAC" to 72, "SHO" to 89,
                "PAS" to 94, "DRI" to 88, "DEF" to 91, "PHY" to 92, "attack" to 90, "control" to 92, "defense" to 91, "itemId" to 136113
            )) ?: Player()
            // The players are sorted by rating in ascending order, and a rating that is not an Int
            // counts as 0. Example: ratings 91, 94 and 92 come out in the order 91, 92, 94, so the
            // players are ordered c1p1, c1p3, c1p2.
            val sortedL1 = listOf(c1p1, c1p2, c1p3)
                .sortedBy { it.rating as? Int ?: 0 }
            // The flags are set again on the Player objects themselves, including any empty
            // Player() fallbacks that never saw the map values. updateItemId then runs on each
            // player.
            sortedL1.forEach { it.tradable = false; it.inTokens = false; it.inPicks = false; it.updateItemId() }
            // As in every built-in league, the team list starts with an entry built from a single
            // -1 argument. The real teams follow.
            val team1 = DraftTeam(-1)
            val team2 = DraftTeam(14, 88, listOf("4-2-3-1 (2)", "4-3-3", "4-4-2"))
            val team3 = DraftTeam(14, 3, listOf("4-2-3-1 (2)", "3-4-2-1", "4-3-3"))
            val team4 = DraftTeam(14, 4, listOf("4-2-3-1 (2)", "4-3-3", "4-4-2"))
            val team5 = DraftTeam(14, 1919, listOf("4-2-3-1 (2)", "3-4-2-1", "4-3-3"))
            val team6 = DraftTeam(14, 1796, listOf("4-2-3-1 (2)", "4-3-3", "4-4-2"))
            val team7 = DraftTeam(14, 1961, listOf("4-1-4-1", "4-3-3 (2)", "4-2-3-1 (2)"))
            val team8 = DraftTeam(14, 89, listOf("4-2-3-1 (2)", "3-5-2", "4-4-2"))
            val team9 = DraftTeam(14, 91, listOf("3-4-2-1", "4-2-3-1 (2)", "3-5-2"))
            val team10 = DraftTeam(14, 149, listOf("5-3-2", "3-4-3", "4-2-3-1 (2)"))
            val team11 = DraftTeam(14, 12, listOf("4-2-3-1 (2)", "4-2-2-2", "4-3-3"))
            val team12 = DraftTeam(14, 97, listOf("4-2-3-1 (2)", "4-4-2", "4-3-3"))
            val team13 = DraftTeam(14, 1792, listOf("4-2-3-1 (2)", "4-3-3", "4-4-2"))
            val team14 = DraftTeam(14, 1790, listOf("4-2-3-1 (2)", "4-3-3", "4-4-2"))
            val team15 = DraftTeam(14, 1801, listOf("3-5-2", "4-2-3-1 (2)", "3-4-2-1"))
            val team16 = DraftTeam(14, 15, listOf("4-2-3-1 (2)", "4-3-3 (2)", "4-4-2"))
            val team17 = DraftTeam(14, 1794, listOf("4-2-3-1 (2)", "3-4-2-1", "4-3-3"))
            val team18 = DraftTeam(14, 17, listOf("4-2-3-1 (2)", "4-3-3", "3-4-2-1"))
            val team19 = DraftTeam(14, 1806, listOf("3-4-3", "3-4-2-1", "4-2-3-1 (2)"))
            val team20 = DraftTeam(14, 1960, listOf("4-3-3 (2)", "4-2-3-1 (2)", "4-3-3"))
            val team21 = DraftTeam(14, 1795, listOf("4-2-3-1 (2)", "4-3-3", "3-4-2-1"))
            val team22 = DraftTeam(14, 109, listOf("4-2-3-1 (2)", "4-3-3", "4-4-2"))
            val team23 = DraftTeam(14, 19, listOf("4-2-3-1 (2)", "4-3-3", "4-1-4-1"))
            val team24 = DraftTeam(14, 110, listOf("4-3-3 (2)", "4-2-3-1 (2)", "3-4-2-1"))
            val team25 = DraftTeam(14, 1947, listOf("3-4-2-1", "3-5-2", "5-3-2"))
            // This league has 25 team entries, including the leading -1 entry.
            val teams1 = listOf(team1, team2, team3, team4, team5, team6, team7, team8, team9, team10,
                team11, team12, team13, team14, team15, team16, team17, team18, team19, team20,
                team21, team22, team23, team24, team25)
            // Each player is flattened with toMap, in the ascending rating order set above.
            val rows1 = sortedL1.map { it.toMap() }
            // Duplicate entries are kept as separate list items; for example, "random_special_9"
            // appears three times.
            val league1Reward = listOf(
                RewardItem("guar_world_potm_nominee_100",1),
                RewardItem("token_110",1),
                RewardItem("token_94",1),
                RewardItem("92_special",2),
                RewardItem("random_special_9",2),
                RewardItem("random_special_9",2),
                RewardItem("random_special_9",2)
            )
            // The second reward list given to the league constructor. In every built-in league it
            // has three entries, including coins.
            val league1MatchReward = listOf(
                RewardItem("90_special",2),
                RewardItem("token_91",1),
                RewardItem("coins",70000)
            )
            // The constructor takes the id, name, badge name, teams, player rows and the two
            // reward lists, in that order.
            val g1 = DraftLeague(1, "EFL Championship", "draft_league_badge_championship",
                teams1, rows1, league1Reward, league1MatchReward)

            // League 2: Belgian Pro League
            val pl2p1 = playerFromMap(mapOf("name" to "Seys", "id" to "id039", "baseId" to 71305, "rating" to 93, "position" to "LB", "altPositions" to "RB", "color" to "draft_league", "clubId" to 231, "leagueId" to 4, "nationId" to 7, "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "club2,nation2,league2", "totwNumber" to -1, "packable" to -10, "date" to 93, "PAC" to 92, "SHO" to 73, "PAS" to 89, "DRI" to 91, "DEF" to 91, "PHY" to 86, "attack" to 85, "control" to 91, "defense" to 93, "itemId" to 71305)) ?: Player()
            val pl2p2 = playerFromMap(mapOf("name" to "Vanaken", "id" to "id040", "baseId" to 200155, "rating" to 91, "position" to "CAM", "altPositions" to "CDM,CM", "color" to "draft_league", "clubId" to 231, "leagueId" to 4, "nationId" to 7, "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "club2,nation2,league2", "totwNumber" to -1, "packable" to -9, "date" to 93, "PAC" to 75, "SHO" to 91, "PAS" to 95, "DRI" to 89, "DEF" to 71, "PHY" to 89, "attack" to 91, "control" to 92, "defense" to 73, "itemId" to 200155)) ?: Player()
            // Unlike the other two players, this player's map has no "itemId" entry. It still goes
            // through updateItemId below.
            val pl2p3 = playerFromMap(mapOf("name" to "Paul Van Himst", "id" to "id041", "baseId" to 5, "rating" to 94, "position" to "ST", "altPositions" to "", "color" to "draft_league", "clubId" to 229, "leagueId" to 4, "nationId" to 7, "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "club2,nation2,league2", "totwNumber" to -1, "packable" to -8, "date" to 93, "PAC" to 85, "SHO" to 93, "PAS" to 92, "DRI" to 93, "DEF" to 50, "PHY" to 85, "attack" to 94, "control" to 92, "defense" to 50)) ?: Player()
            // Example: ratings 93, 91 and 94 come out in the order 91, 93, 94, that is pl2p2,
            // pl2p1, pl2p3.
            val sortedL2 = listOf(pl2p1, pl2p2, pl2p3)
                .sortedBy { it.rating as? Int ?: 0 }
            // This applies the same flag reset and updateItemId pass as in the first league.
            sortedL2.forEach { it.tradable = false; it.inTokens = false; it.inPicks = false; it.updateItemId() }
            // The leading -1 entry again, ahead of the 18 real teams.
            val team2_1 = DraftTeam(-1)
            val team2_2 = DraftTeam(4, 229, listOf("4-4-2", "4-2-3-1 (2)", "4-3-3"))
            val team2_3 = DraftTeam(4, 1750, listOf("3-4-3", "3-4-1-2", "3-4-2-1"))
            val team2_4 = DraftTeam(4, 231, listOf("4-2-3-1 (2)", "4-3-3", "4-3-3 (2)"))
            val team2_5 = DraftTeam(4, 673, listOf("4-2-3-1 (2)", "4-3-3", "4-4-2"))
            val team2_6 = DraftTeam(4, 674, listOf("3-4-2-1", "3-5-2", "4-2-3-1 (2)"))
            val team2_7 = DraftTeam(4, 100081, listOf("4-4-1-1", "4-2-3-1 (2)", "4-4-2"))
            val team2_8 = DraftTeam(4, 110724, listOf("3-4-1-2", "3-5-2", "4-2-3-1 (2)"))
            val team2_9 = DraftTeam(4, 681, listOf("4-2-3-1 (2)", "4-3-3", "4-4-2"))
            val team2_10 = DraftTeam(4, 37, listOf("4-2-3-1 (2)", "4-3-3", "4-1-4-1"))
            val team2_11 = DraftTeam(4, 100087, listOf("4-2-3-1 (2)", "4-3-3", "3-4-2-1"))
            val team2_12 = DraftTeam(4, 2014, listOf("3-4-3", "3-4-2-1", "3-5-2"))
            val team2_13 = DraftTeam(4, 132231, listOf("5-3-2", "3-5-2", "3-4-2-1"))
            val team2_14 = DraftTeam(4, 230, listOf("4-2-3-1 (2)", "4-3-3", "3-4-2-1"))
            val team2_15 = DraftTeam(4, 680, listOf("4-2-3-1 (2)", "4-3-3", "3-4-2-1"))
            val team2_16 = DraftTeam(4, 15005, listOf("4-3-3", "4-2-3-1 (2)", "4-4-2"))
            val team2_17 = DraftTeam(4, 670, listOf("3-4-2-1", "3-5-2", "4-2-3-1 (2)"))
            val team2_18 = DraftTeam(4, 232, listOf("4-2-3-1 (2)", "3-4-2-1", "4-4-2"))
            val team2_19 = DraftTeam(4, 110913, listOf("4-1-4-1", "4-2-3-1 (2)", "4-4-2"))
            // This league has 19 team entries in total.
            val teams2 = listOf(team2_1, team2_2, team2_3, team2_4, team2_5, team2_6, team2_7, team2_8, team2_9,
                team2_10, team2_11, team2_12, team2_13, team2_14, team2_15, team2_16, team2_17, team2_18, team2_19)
            // Player rows in ascending rating order.
            val rows2 = sortedL2.map { it.toMap() }
            // This list keeps duplicate "random_special_7" entries as separate items.
            val league2Reward = listOf(
                RewardItem("guar_world_potm_nominee_100",1),
                RewardItem("token_95",1),
                RewardItem("token_94",1),
                RewardItem("92_special",1),
                RewardItem("random_special_8",2),
                RewardItem("random_special_7",2),
                RewardItem("random_special_7",2)
            )
            // Each of the three entries is a key paired with an amount.
            val league2MatchReward = listOf(
                RewardItem("89_special",3),
                RewardItem("random_special_3",3),
                RewardItem("coins",60000)
            )
            // Built the same way as the first league, using this league's teams, rows and rewards.
            val g2 = DraftLeague(2, "Belgian Pro League", "draft_league_badge_belgian_pro_league",
                teams2, rows2, league2Reward, league2MatchReward)

            // League 3: Serie A
            val pl3p1 = playerFromMap(mapOf(
                "name" to "Rodrigo Mora", "id" to "id042", "baseId" to 72997, "rating" to 93, "position" to "CAM", "altPositions" to "CM,LM,LW", "color" to "draft_league", "clubId" to 52, "leagueId" to 31, "nationId" to 38,
                "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "club2,nation2,league2", "totwNumber" to -1, "packable" to -10,
                "date" to 93, "PAC" to 92, "SHO" to 85, "PAS" to 91, "DRI" to 95, "DEF" to 57, "PHY" to 74, "attack" to 91, "control" to 93, "defense" to 59, "itemId" to 72997
            )) ?: Player()
            val pl3p2 = playerFromMap(mapOf(
                "name" to "McTominay", "id" to "id043", "baseId" to 237238, "rating" to 94, "position" to "CDM", "altPositions" to "CM,CAM", "color" to "draft_league", "clubId" to 48, "leagueId" to 31, "nationId" to 42,
                "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "club2,nation2,league2", "totwNumber" to -1, "packable" to -9,
                "date" to 93, "PAC" to 88, "SHO" to 92, "PAS" to 93, "DRI" to 92, "DEF" to 92, "PHY" to 93, "attack" to 93, "control" to 93, "defense" to 92, "itemId" to 237238
            )) ?: Player()
            // Like the third player of the second league, this map has no "itemId" entry.
            val pl3p3 = playerFromMap(mapOf(
                "name" to "Scirea", "id" to "id044", "baseId" to 6, "rating" to 95, "position" to "CB", "altPositions" to "", "color" to "draft_league", "clubId" to 45, "leagueId" to 31, "nationId" to 27,
                "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "club2,nation2,league2", "totwNumber" to -1, "packable" to -8,
                "date" to 93, "PAC" to 80, "SHO" to 69, "PAS" to 89, "DRI" to 85, "DEF" to 96, "PHY" to 90, "attack" to 73, "control" to 88, "defense" to 96
            )) ?: Player()
            // The ratings 93, 94 and 95 are already ascending, so the sort leaves the order
            // unchanged.
            val sortedSerieA = listOf(pl3p1, pl3p2, pl3p3)
                .sortedBy { it.rating as? Int ?: 0 }
            // The same flag reset and updateItemId pass as in the other two leagues.
            sortedSerieA.forEach { it.tradable = false; it.inTokens = false; it.inPicks = false; it.updateItemId() }
            // Built inline as a single list of 21 entries: the -1 entry first, then 20 teams.
            val teams3 = listOf(
                DraftTeam(-1),
                DraftTeam(31, 115845, listOf("4-3-3", "4-2-3-1 (2)", "3-4-2-1")),
                DraftTeam(31, 189, listOf("4-3-3", "3-4-3", "4-2-3-1 (2)")),
                DraftTeam(31, 1842, listOf("4-4-2", "4-3-2-1", "4-2-3-1 (2)")),
                DraftTeam(31, 1745, listOf("4-2-3-1 (2)", "4-3-3", "4-3-3 (2)")),
                DraftTeam(31, 110374, listOf("4-3-3", "4-2-3-1 (2)", "4-4-2")),
                DraftTeam(31, 111657, listOf("4-2-3-1 (2)", "4-3-3", "4-4-2")),
                DraftTeam(31, 110556, listOf("3-5-2", "3-4-2-1", "4-2-3-1 (2)")),
                DraftTeam(31, 45, listOf("4-2-3-1 (2)", "4-3-3", "3-4-2-1")),
                DraftTeam(31, 115841, listOf("4-3-3", "4-2-3-1 (2)", "4-1-4-1")),
                DraftTeam(31, 347, listOf("4-3-3", "4-2-3-1 (2)", "4-1-4-1")),
                DraftTeam(31, 131682, listOf("3-5-2", "3-4-2-1", "3-4-1-2")),
                DraftTeam(31, 131681, listOf("3-4-2-1", "4-2-3-1 (2)", "3-4-3")),
                DraftTeam(31, 111811, listOf("3-4-2-1", "3-5-2", "4-2-3-1 (2)")),
                DraftTeam(31, 48, listOf("4-3-3", "4-2-3-1 (2)", "3-5-2")),
                DraftTeam(31, 50, listOf("3-5-2", "4-3-1-2", "4-2-3-1 (2)")),
                DraftTeam(31, 52, listOf("3-4-2-1", "3-5-2", "3-4-1-2")),
                DraftTeam(31, 111974, listOf("4-3-3", "4-2-3-1 (2)", "4-3-3 (2)")),
                DraftTeam(31, 54, listOf("3-4-2-1", "3-5-2", "3-4-1-2")),
                DraftTeam(31, 55, listOf("3-4-2-1", "3-5-2", "4-2-3-1 (2)")),
                DraftTeam(31, 205, listOf("3-5-2", "3-4-2-1", "5-3-2"))
            )
            // Player rows in ascending rating order.
            val rows3 = sortedSerieA.map { it.toMap() }
            // The longest reward list here, with eight entries; "92_special" appears twice with
            // different amounts.
            val league3Reward = listOf(
                RewardItem("guar_world_potm_nominee_100",1),
                RewardItem("token_110",1),
                RewardItem("token_95",1),
                RewardItem("92_special",2),
                RewardItem("92_special",3),
                RewardItem("random_special_9",2),
                RewardItem("random_special_9",2),
                RewardItem("random_special_9",2)
            )
            // The match reward list for this league.
            val league3MatchReward = listOf(
                RewardItem("token_92",1),
                RewardItem("90_special",3),
                RewardItem("coins",90000)
            )
            // The last of the three built-in leagues.
            val g3 = DraftLeague(3, "Serie A", "draft_league_badge_seriea",
                teams3, rows3, league3Reward, league3MatchReward)

            val result = arrayListOf(g1, g2, g3)
            // Sorted by groupIndex in descending order, so the league with the highest groupIndex
            // comes first in the list that init assigns to leagues.
            result.sortByDescending { it.groupIndex }
            return result
        }
    }
}
