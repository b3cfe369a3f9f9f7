/*
 * Keeps the app's squad-building challenges (SBCs) in memory and in PrefsStore: the groups of
 * SBCs, the standalone live SBCs, and the sets and counts that record completions and claimed
 * group rewards. The init block reads every stored JSON value once. When no groups can be parsed,
 * it builds three default groups, saves them and then sorts. The merge functions fold the staged
 * downloadedSbcGroups or downloadedLiveSbcs into the current lists, save them, write the update
 * number, clear the matching isUpdating flag and tell the UI through notifySbcsUpdated.
 * updateCategories reapplies fixed category rules after every load, merge and group save, so a
 * stored category never survives on its own.
 */
package app.challenge3

import app.draft.AppServices
import app.autoclick.XorMaskedInt
import app.collections.toArrayList
import app.groups.GroupSortComparator
import app.heartbeat.Flags
import app.json.GenericType
import app.state.AppState
import app.state.Difficulty
import app.model.StorageKey
import app.notifications.NotificationsHelper
import app.challenge2.ObjectiveManager
import app.player.utils.playerFromMap
import app.reward.CardQuery
import app.reward.RewardItem
import app.sorting.LiveSbcSortComparator
import app.sorting.SbcSortComparator
import app.ui3.PrefsStore
import app.ui3.convertToHashMap
import app.util.intOrDefault
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.jaldavan.madfut.realm.Player
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import kotlin.math.max

class SbcRepository {

    /**
     * Each merge clears its flag when it finishes; nothing in this class sets either flag to true.
     */
    var isUpdatingLiveSbcs = false
    var isUpdatingSbcGroups = false
    /**
     * mergeDownloadedLiveSbcs and mergeDownloadedGroups write these numbers to PrefsStore as they
     * stand; this class never changes them.
     */
    var liveSbcUpdateNumber = 0
    var sbcGroupsUpdateNumber = 0
    var pendingLiveSbcUpdateNumber = 0
    var pendingSbcGroupsUpdateNumber = 0

    /**
     * Sorted with SbcSortComparator(2) after loading and with GroupSortComparator(2) after each
     * group merge; a stored category here is replaced by the rules in updateCategories.
     */
    var sbcGroups = ArrayList<SbcGroup>()
    /**
     * Holds every stored live SBC, including ones that have not started being filtered;
     * updateActiveLiveSbcs removes completed and expired entries from it.
     */
    var liveSbcs = ArrayList<LiveSbc>()
    var completedLiveSbcIds = hashSetOf<Int>()
    /**
     * Loaded from plain ints and wrapped in XorMaskedInt; saveCompletedCounts unwraps them with
     * get() so the stored form stays a map of ints.
     */
    var completedCounts = hashMapOf<Int, XorMaskedInt>()
    var claimedGroupRewardIds = hashSetOf<Int>()
    var pendingLiveSbcIds = hashSetOf<Int>()
    var pendingSbcGroupIds = hashSetOf<Int>()
    /**
     * Staging lists that the merge functions read; this class does not clear them, so whatever
     * they hold is read again on the next merge.
     */
    val downloadedLiveSbcs = ArrayList<LiveSbc>()
    val downloadedSbcGroups = ArrayList<SbcGroup>()

    /**
     * Rebuilt on every call to updateActiveLiveSbcs. It holds only live SBCs that are not
     * completed and not expired, with regular ones first and season-type ones last.
     */
    var visibleLiveSbcs = emptyList<LiveSbc>()

    init {
        // The stored string is parsed as a list of JSON objects. If the parse gives nothing or a
        // value of another shape, the safe cast yields null and the default groups below are built
        // instead.
        val savedSbcGroupsArray = Gson().fromJson<Any>(
            PrefsStore.getString(StorageKey.sbcGroups),
            object : GenericType<List<Map<String, Any>>>() {}.type
        ) as? List<Map<String, Any>>
        val groups: ArrayList<SbcGroup>
        if (savedSbcGroupsArray != null) {
            val savedGroups = savedSbcGroupsArray.map { groupDict ->
                SbcGroup().apply {
                    // The id goes through intOrDefault with 0 as its first argument, so a stored
                    // id that is missing or not numeric does not stop the load.
                    id = intOrDefault(0, groupDict["id"])
                    // A missing key gives null, and Kotlin's toString on null yields the text
                    // "null", so these three text fields are never null but can hold that word.
                    name = groupDict["name"].toString()
                    descriptionText = groupDict["descriptionText"].toString()
                    url = groupDict["url"].toString()
                    // A category or colour text that fromValue does not recognise falls back to
                    // standard or purple, so old or unknown values still load.
                    category = SbcGroup.LeagueKind.fromValue(groupDict["category"].toString())
                        ?: SbcGroup.LeagueKind.standard
                    cellColor = SbcGroup.CellColor.fromValue(groupDict["cellColor"].toString())
                        ?: SbcGroup.CellColor.purple
                    // Gson turns nested JSON objects into LinkedTreeMap when the element type is
                    // Any. Each player entry is cast to that type and converted; a non-object
                    // element would throw here.
                    players = (groupDict["players"] as? List<*>)?.map { pd ->
                        convertToHashMap(pd as LinkedTreeMap<String, Any>)
                    } ?: emptyList()
                    // A missing or non-list sbcs or rewards value becomes an empty list. Each
                    // element is cast to a map without a check, so a malformed element throws and
                    // stops the init block.
                    sbcs = ((groupDict["sbcs"] as? List<*>) ?: emptyList<Any>()).map { sd ->
                        LiveSbc(sd as Map<String, Any>)
                    }
                    rewards = ((groupDict["rewards"] as? List<*>) ?: emptyList<Any>()).map { dict ->
                        RewardItem(dict as Map<String, Any>)
                    }
                }
            }
            // Kept as a mutable ArrayList because the group merge replaces and appends entries in
            // place.
            groups = savedGroups.toArrayList()
        } else {
            // Built-in groups used when nothing has been saved yet
            val existingGroups = ArrayList<SbcGroup>()
            var existingGroupsArray = arrayListOf<LiveSbc>()
            existingGroupsArray.clear()
            // The id is computed before the add, so ids follow insertion order: the first entry
            // gets 10020 + 0 = 10020, the second 10021, and the sixth 10025.
            existingGroupsArray.add(LiveSbc(
                id = 10020 + existingGroupsArray.size,
                name = "Czech Republic",
                descriptionText = "Rosický earned 105 caps and scored 23 goals for the Czech Republic, captaining his nation at four EUROs and a World Cup.",
                url = "https://cdn.example/26/sbc/czech.png",
                formation = "4-3-3",
                category = "NATIONAL TEAM",
                conditions = arrayListOf(
                    SbcCondition("nation", "exactly", "12", 11),
                    SbcCondition("leagues", "min", "", 6),
                    SbcCondition("rating", "min", "", 75),
                    SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("special", 1),
                    RewardItem("gold_super", 1),
                    RewardItem("coins", 6000)
                ),
                availability = SbcAvailability.czechRepublic,
                difficulty = Difficulty.medium
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10020 + existingGroupsArray.size,
                name = "Sparta Praha",
                descriptionText = "Rosický debuted at just 17, winning back-to-back Czech First League and establishing himself as one of the brightest young playmakers in Europe.",
                url = "club_large_267",
                formation = "4-4-2 (2)",
                category = "FORMER CLUBS",
                conditions = arrayListOf(
                    SbcCondition("club", "min", "267", 7),
                    SbcCondition("league", "exactly", "319", 11),
                    SbcCondition("nations", "min", "", 4),
                    SbcCondition("chemistry", "min", "", 27),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("totw", 1),
                    RewardItem("token_64", 2),
                    RewardItem("coins", 5000)
                ),
                availability = SbcAvailability.spartaPraha,
                difficulty = Difficulty.easy
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10020 + existingGroupsArray.size,
                name = "Borussia Dortmund",
                descriptionText = "At Dortmund, Rosický became the heartbeat of midfield, winning the 2001–02 Bundesliga title and reaching the UEFA Cup final.",
                url = "club_large_22",
                formation = "4-3-3 (2)",
                category = "FORMER CLUBS",
                conditions = arrayListOf(
                    SbcCondition("club", "min", "22", 8),
                    SbcCondition("league", "exactly", "19", 11),
                    SbcCondition("nations", "min", "", 7),
                    SbcCondition("colors", "min", "", 4),
                    SbcCondition("rating", "min", "", 77),
                    SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("op_special", 1),
                    RewardItem("token_74", 2),
                    RewardItem("coins", 6000)
                ),
                availability = SbcAvailability.borussiaDortmund,
                difficulty = Difficulty.medium
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10020 + existingGroupsArray.size,
                name = "Arsenal",
                descriptionText = "Rosický spent ten years in North London, dazzling fans with his vision and quick feet, while helping Arsenal lift silverware and play their trademark flowing football.",
                url = "club_large_1",
                formation = "4-3-3 (4)",
                category = "FORMER CLUBS",
                conditions = arrayListOf(
                    SbcCondition("club", "exactly", "1", 11),
                    SbcCondition("nations", "min", "", 7),
                    SbcCondition("rating", "min", "", 83),
                    SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("double_special", 1),
                    RewardItem("gold_super", 1),
                    RewardItem("coins", 7000)
                ),
                availability = SbcAvailability.arsenal,
                difficulty = Difficulty.hard
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10020 + existingGroupsArray.size,
                name = "Bundesliga 2002",
                descriptionText = "Rosický was a key creative force as Dortmund lifted the 2002 Bundesliga, securing their third league title in six years.",
                url = "https://cdn.example/26/sbc/bundesliga.png",
                formation = "4-4-2",
                category = "HYBRIDS",
                conditions = arrayListOf(
                    SbcCondition("league", "exactly", "19", 11),
                    SbcCondition("clubs", "min", "", 6),
                    SbcCondition("nations", "min", "", 6),
                    SbcCondition("special_cards", "min", "", 1),
                    SbcCondition("rating", "min", "", 81),
                    SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("token_83", 1),
                    RewardItem("totw", 1),
                    RewardItem("coins", 7000)
                ),
                availability = SbcAvailability.bundesliga2002,
                difficulty = Difficulty.hard
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10020 + existingGroupsArray.size,
                name = "Rosický's Hybrid",
                descriptionText = "Exchange a hybrid squad featuring Tomáš Rosický to earn packs and coins.",
                url = "sbc_badge_hybrid_green",
                formation = "4-4-1-1",
                category = "HYBRIDS",
                conditions = arrayListOf(
                    SbcCondition("nation", "min", "12", 1),
                    SbcCondition("club", "min", "1", 1),
                    SbcCondition("club", "min", "22", 1),
                    SbcCondition("icons_and_heroes", "max", "", 1),
                    SbcCondition("special_cards", "min", "", 1),
                    SbcCondition("leagues", "min", "", 4),
                    SbcCondition("nations", "min", "", 5),
                    SbcCondition("rating", "min", "", 82),
                    SbcCondition("chemistry", "min", "", 31),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("85_special", 1),
                    RewardItem("totw", 1),
                    RewardItem("coins", 10000)
                ),
                availability = SbcAvailability.rosickyHybrid,
                difficulty = Difficulty.expert
            ))
            // toList() copies the current entries into a new list, so the clear() that follows
            // leaves this group's SBCs untouched.
            existingGroups.add(SbcGroup(
                id = 1,
                name = "Tomáš Rosický",
                descriptionText = "Complete SBCs featuring Tomáš Rosický, Czech Republic and Arsenal legend, to earn his Hero card.",
                url = "sbc_group_badge_rosicky",
                category = SbcGroup.LeagueKind.other,
                cellColor = SbcGroup.CellColor.purple,
                sbcs = existingGroupsArray.toList(),
                rewards = arrayListOf(
                    RewardItem(CardQuery(listOf("id8473"), "hero"), 1),
                    RewardItem("random_special_2", 1),
                    RewardItem("token_84", 1),
                    RewardItem("coins", 40000)
                )
            ))
            // The same list is reused for the next group. It has to be cleared here, or the second
            // group would also get the first group's six SBCs and its ids would start at 10046
            // instead of 10040.
            existingGroupsArray.clear()
            // This group's ids use a new base: six entries give 10040 through 10045.
            existingGroupsArray.add(LiveSbc(
                id = 10040 + existingGroupsArray.size,
                name = "Italy",
                descriptionText = "Totti is a national icon, he represented Italy for almost a decade, featuring in two Euros and two World Cups.",
                url = "https://cdn.example/26/sbc/italy.png",
                formation = "3-5-2",
                category = "NATIONAL TEAM",
                conditions = arrayListOf(
                    SbcCondition("nation", "exactly", "27", 11),
                    SbcCondition("colors", "min", "", 4),
                    SbcCondition("leagues", "min", "", 6),
                    SbcCondition("rating", "min", "", 81),
                    SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("special", 1),
                    RewardItem("80+", 2),
                    RewardItem("coins", 6000)
                ),
                availability = SbcAvailability.italy,
                difficulty = Difficulty.medium
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10040 + existingGroupsArray.size,
                name = "Roma",
                descriptionText = "A true club legend, Totti made 619 appearances for Roma, scoring 250 goals and wearing the captain’s armband for 19 seasons.",
                url = "club_large_52",
                formation = "4-4-2 (2)",
                category = "FORMER CLUBS",
                conditions = arrayListOf(
                    SbcCondition("club", "min", "52", 8),
                    SbcCondition("league", "exactly", "31", 11),
                    SbcCondition("nations", "min", "", 7),
                    SbcCondition("rating", "min", "", 79),
                    SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("totw", 1),
                    RewardItem("gold_super", 1),
                    RewardItem("coins", 6000)
                ),
                availability = SbcAvailability.roma,
                difficulty = Difficulty.medium
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10040 + existingGroupsArray.size,
                name = "Serie A Champion",
                descriptionText = "Totti led Roma to their unforgettable 2000–01 Scudetto, scoring 13 league goals as captain in a title-winning campaign.",
                url = "https://cdn.example/26/sbc/serieA.png",
                formation = "4-3-3 (4)",
                category = "TROPHIES",
                conditions = arrayListOf(
                    SbcCondition("league", "exactly", "31", 11),
                    SbcCondition("clubs", "min", "", 6),
                    SbcCondition("nations", "min", "", 6),
                    SbcCondition("rating", "min", "", 80),
                    SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("pp_good_1", 1),
                    RewardItem("token_74", 1),
                    RewardItem("coins", 5000)
                ),
                availability = SbcAvailability.serieAChampion,
                difficulty = Difficulty.easy
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10040 + existingGroupsArray.size,
                name = "Euro 2000",
                descriptionText = "Totti was one of the stars of Italy’s run to the Euro 2000 final, scoring in the semifinal and dazzling with flair before losing narrowly to France.",
                url = "https://cdn.example/26/sbc/euro2000.png",
                formation = "5-3-2",
                category = "HYBRIDS",
                conditions = arrayListOf(
                    SbcCondition("nation", "min", "48", 1),
                    SbcCondition("nation", "min", "7", 1),
                    SbcCondition("nation", "min", "34", 1),
                    SbcCondition("nation", "min", "18", 1),
                    SbcCondition("icons_and_heroes", "max", "", 1),
                    SbcCondition("leagues", "min", "", 4),
                    SbcCondition("rating", "min", "", 81),
                    SbcCondition("chemistry", "min", "", 29),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("op_special", 1),
                    RewardItem("80+", 2),
                    RewardItem("coins", 6000)
                ),
                availability = SbcAvailability.euro2000,
                difficulty = Difficulty.hard
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10040 + existingGroupsArray.size,
                name = "World Cup 2006",
                descriptionText = "Fresh off injury, Totti still played every match in Italy’s World Cup triumph, providing 4 assists and converting a vital penalty in the round of 16.",
                url = "https://cdn.example/26/sbc/wc2006.png",
                formation = "4-4-1-1",
                category = "TROPHIES",
                conditions = arrayListOf(
                    SbcCondition("nation", "min", "195", 1),
                    SbcCondition("nation", "min", "49", 1),
                    SbcCondition("nation", "min", "21", 1),
                    SbcCondition("nation", "min", "18", 1),
                    SbcCondition("icons_and_heroes", "max", "", 1),
                    SbcCondition("colors", "min", "", 3),
                    SbcCondition("leagues", "min", "", 4),
                    SbcCondition("rating", "min", "", 81),
                    SbcCondition("chemistry", "min", "", 29),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("pp_new_81_84", 1),
                    RewardItem("totw", 1),
                    RewardItem("coins", 7000)
                ),
                availability = SbcAvailability.worldCup2006,
                difficulty = Difficulty.hard
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10040 + existingGroupsArray.size,
                name = "Totti's Hybrid",
                descriptionText = "Exchange a hybrid squad featuring Francesco Totti to earn packs and coins.",
                url = "sbc_badge_hybrid_gold",
                formation = "4-5-1 (2)",
                category = "HYBRIDS",
                conditions = arrayListOf(
                    SbcCondition("nation", "min", "27", 1),
                    SbcCondition("club", "min", "52", 1),
                    SbcCondition("icons_and_heroes", "max", "", 1),
                    SbcCondition("special_cards", "min", "", 1),
                    SbcCondition("leagues", "min", "", 4),
                    SbcCondition("nations", "min", "", 4),
                    SbcCondition("rating", "min", "", 82),
                    SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("85_special", 1),
                    RewardItem("gold_super", 2),
                    RewardItem("coins", 8000)
                ),
                availability = SbcAvailability.tottiHybrid,
                difficulty = Difficulty.expert
            ))
            existingGroups.add(SbcGroup(
                id = 2,
                name = "Francesco Totti",
                descriptionText = "Complete SBCs featuring Francesco Totti, 'The Eighth King of Rome', 'The Emperor', 'The Captain', to earn his Icon card.",
                url = "sbc_group_badge_totti",
                category = SbcGroup.LeagueKind.other,
                cellColor = SbcGroup.CellColor.purple,
                sbcs = existingGroupsArray.toList(),
                rewards = arrayListOf(
                    RewardItem(CardQuery(listOf("id1238"), "icon"), 1),
                    RewardItem("87_special", 1),
                    RewardItem("totw", 2),
                    RewardItem("coins", 45000)
                )
            ))
            existingGroupsArray.clear()
            // Third block: seven entries give ids 10060 through 10066, which stay apart from the
            // 10040 range because each group has fewer than 20 entries.
            existingGroupsArray.add(LiveSbc(
                id = 10060 + existingGroupsArray.size,
                name = "Brazil",
                descriptionText = "Marcelo has 58 caps for Brazil, he was part of the squad that won the 2013 Confederations Cup and reached two World Cups knockout stages.",
                url = "https://cdn.example/26/sbc/brazil.png",
                formation = "4-3-3",
                category = "NATIONAL TEAM",
                conditions = arrayListOf(
                    SbcCondition("nation", "exactly", "54", 11),
                    SbcCondition("colors", "min", "", 4),
                    SbcCondition("leagues", "min", "", 6),
                    SbcCondition("rating", "min", "", 82),
                    SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("special", 1),
                    RewardItem("totw", 1),
                    RewardItem("coins", 7000)
                ),
                availability = SbcAvailability.brazil,
                difficulty = Difficulty.hard
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10060 + existingGroupsArray.size,
                name = "Real Madrid",
                descriptionText = "Joining in 2007, Marcelo made 386 appearances for Real Madrid, becoming club vice-captain and a cornerstone of their golden era.",
                url = "club_large_243",
                formation = "4-4-2",
                category = "FORMER CLUBS",
                conditions = arrayListOf(
                    SbcCondition("club", "min", "243", 10),
                    SbcCondition("nations", "min", "", 7),
                    SbcCondition("rating", "min", "", 80),
                    SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("totw", 1),
                    RewardItem("gold_super", 1),
                    RewardItem("coins", 6000)
                ),
                availability = SbcAvailability.realMadrid,
                difficulty = Difficulty.medium
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10060 + existingGroupsArray.size,
                name = "6x La Liga Champion",
                descriptionText = "Marcelo lifted the LaLiga title six times, combining attacking flair with leadership in decisive domestic campaigns.",
                url = "https://cdn.example/26/sbc/laLiga.png",
                formation = "4-3-3 (4)",
                category = "TROPHIES",
                conditions = arrayListOf(
                    SbcCondition("league", "exactly", "53", 11),
                    SbcCondition("clubs", "min", "", 6),
                    SbcCondition("nations", "min", "", 6),
                    SbcCondition("rating", "min", "", 80),
                    SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("pp_bad_1", 1),
                    RewardItem("80+", 2),
                    RewardItem("coins", 5000)
                ),
                availability = SbcAvailability.laLigaChampion,
                difficulty = Difficulty.easy
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10060 + existingGroupsArray.size,
                name = "2x Copa del Rey Winner",
                descriptionText = "Marcelo lifted the Copa del Rey twice with Real Madrid, beating their biggest rivals Barcelona on Spain’s biggest domestic stage.",
                url = "https://cdn.example/26/sbc/copaDelRey.png",
                formation = "4-3-3 (2)",
                category = "TROPHIES",
                conditions = arrayListOf(
                    SbcCondition("club", "min", "241", 5),
                    SbcCondition("club", "min", "243", 5),
                    SbcCondition("nations", "min", "", 7),
                    SbcCondition("rating", "min", "", 82),
                    SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("token_82", 1),
                    RewardItem("gold_super", 1),
                    RewardItem("coins", 6000)
                ),
                availability = SbcAvailability.copaDelReyWinner,
                difficulty = Difficulty.medium
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10060 + existingGroupsArray.size,
                name = "5x UCL Winner",
                descriptionText = "A legend of Europe, Marcelo won the UCL five times, starring in all finals and becoming a club legend.",
                url = "https://cdn.example/26/sbc/5uclTrophies.png",
                formation = "3-4-3",
                category = "TROPHIES",
                conditions = arrayListOf(
                    SbcCondition("club", "min", "240", 2),
                    SbcCondition("club", "min", "45", 2),
                    SbcCondition("club", "min", "9", 2),
                    SbcCondition("nations", "min", "", 5),
                    SbcCondition("rating", "min", "", 81),
                    SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("special", 1),
                    RewardItem("token_64", 2),
                    RewardItem("coins", 6000)
                ),
                availability = SbcAvailability.uclWinner,
                difficulty = Difficulty.medium
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10060 + existingGroupsArray.size,
                name = "2013 Confederations Cup",
                descriptionText = "Marcelo started in Brazil’s 3–0 win over Spain in the final, securing silverware on home soil ahead of the 2014 World Cup.",
                url = "https://cdn.example/26/sbc/confederationsCup.png",
                formation = "4-4-2 (2)",
                category = "TROPHIES",
                conditions = arrayListOf(
                    SbcCondition("nation", "min", "45", 1),
                    SbcCondition("nation", "min", "60", 1),
                    SbcCondition("nation", "min", "27", 1),
                    SbcCondition("nation", "min", "83", 1),
                    SbcCondition("icons_and_heroes", "max", "", 1),
                    SbcCondition("leagues", "min", "", 4),
                    SbcCondition("rating", "min", "", 79),
                    SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("op_special", 1),
                    RewardItem("token_74", 2),
                    RewardItem("coins", 7000)
                ),
                availability = SbcAvailability.confederationsCup2013,
                difficulty = Difficulty.hard
            ))
            existingGroupsArray.add(LiveSbc(
                id = 10060 + existingGroupsArray.size,
                name = "Marcelo's Hybrid",
                descriptionText = "Exchange a hybrid squad featuring Marcelo to earn packs and coins.",
                url = "sbc_badge_hybrid_yellow",
                formation = "4-5-1",
                category = "HYBRIDS",
                conditions = arrayListOf(
                    SbcCondition("nation", "min", "54", 1),
                    SbcCondition("club", "min", "243", 1),
                    SbcCondition("icons_and_heroes", "max", "", 1),
                    SbcCondition("special_cards", "min", "", 1),
                    SbcCondition("leagues", "min", "", 4),
                    SbcCondition("nations", "min", "", 4),
                    SbcCondition("rating", "min", "", 81),
                    SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11)
                ),
                rewards = arrayListOf(
                    RewardItem("random_special_1", 1),
                    RewardItem("totw", 1),
                    RewardItem("coins", 8000)
                ),
                availability = SbcAvailability.marceloHybrid,
                difficulty = Difficulty.expert
            ))
            existingGroups.add(SbcGroup(
                id = 3,
                name = "Marcelo",
                descriptionText = "Complete SBCs featuring Marcelo, one of the greatest left-backs of all time, to earn his Debut Icon card.",
                url = "sbc_group_badge_marcelo",
                category = SbcGroup.LeagueKind.other,
                cellColor = SbcGroup.CellColor.purple,
                sbcs = existingGroupsArray.toList(),
                rewards = arrayListOf(
                    RewardItem(CardQuery(listOf("id50508324"), "debut_icon"), 1),
                    RewardItem("triple_special", 1),
                    RewardItem("rainbow", 1),
                    RewardItem("coins", 50000)
                )
            ))
            // The defaults are saved at once, so the next launch takes the parse branch above and
            // keeps any state changed since.
            PrefsStore.put(existingGroups.map { it.toMap() }, StorageKey.sbcGroups)

            groups = existingGroups
        }
        // Both branches sort the same way, so the order does not depend on whether the groups came
        // from storage or from the defaults.
        sbcGroups = groups.sortedWith(SbcSortComparator(2)).toArrayList()

        // Live SBCs have no defaults. When nothing can be parsed, the list starts empty until a
        // download is merged.
        val savedLivesbcArray = Gson().fromJson<Any>(
            PrefsStore.getString(StorageKey.liveSBCs),
            object : GenericType<List<Map<String, Any>>>() {}.type
        ) as? List<Map<String, Any>>
        liveSbcs = if (savedLivesbcArray != null) {
            savedLivesbcArray.map { sd ->
                LiveSbc(sd)
            }.toArrayList()
        } else {
            ArrayList()
        }

        val savedCompleted = Gson().fromJson<Any>(
            PrefsStore.getString(StorageKey.liveSBCsCompletedIds),
            object : GenericType<HashSet<Int>>() {}.type
        ) as? HashSet<Int>
        // If the stored set cannot be read, completion history starts as an empty set rather than
        // null.
        completedLiveSbcIds = savedCompleted ?: HashSet()

        // The Gson type token makes the JSON object keys come back as Int keys. An unreadable
        // value becomes an empty map before the values are wrapped.
        val savedCounts = Gson().fromJson<Any>(
            PrefsStore.getString(StorageKey.sbcsCompleted),
            object : GenericType<HashMap<Int, Int>>() {}.type
        ) as? HashMap<Int, Int> ?: HashMap()
        // Each plain count is wrapped in an XorMaskedInt; a stored count of 3 becomes a masked
        // value whose get() returns 3.
        completedCounts = HashMap(savedCounts.mapValues { XorMaskedInt(it.value) })

        val claimedIds = Gson().fromJson<Any>(
            PrefsStore.getString(StorageKey.sbcGroupsRewardsClaimed),
            object : GenericType<HashSet<Int>>() {}.type
        ) as? HashSet<Int>
        claimedGroupRewardIds = claimedIds ?: HashSet()

        // Negative remaining counts are clamped before use: a stored -2 is passed as max(-2, 0) =
        // 0, while 1 is passed back as 1.
        for (group in sbcGroups) {
            for (sbc in group.sbcs) {
                sbc.updateRemaining(max(sbc.remaining.get(), 0))
            }
        }

        // Runs last so the fixed category rules override whatever category the stored JSON held.
        updateCategories()
    }


    // ─── SBC ────────────────────────────────────────────────────────────────

    fun updateCategories() {
        // Rules are checked in order. Ids 1, 2 and 3 are matched by id and exact name; id 8 needs
        // its exact name too. Any other id below 8 becomes standard, and ids of 8 or more that
        // fail the checks keep their category. For example, id 2 under another name falls through
        // to standard, and id 8 under another name is left unchanged.
        for (group in sbcGroups) {
            if (group.id == 1 && group.name == "Tomáš Rosický") {
                group.changeCategory(SbcGroup.LeagueKind.madfut)
            } else if (group.id == 2 && group.name == "Francesco Totti") {
                group.changeCategory(SbcGroup.LeagueKind.madfut)
            } else if (group.id == 3 && group.name == "Marcelo") {
                group.changeCategory(SbcGroup.LeagueKind.madfut)
            } else if (group.id == 8 && group.name == "Eliteserien") {
                group.changeCategory(SbcGroup.LeagueKind.league)
            } else if (group.id < 8) {
                group.changeCategory(SbcGroup.LeagueKind.standard)
            }
        }
    }

    fun updateActiveLiveSbcs() {
        // Completed or expired live SBCs are dropped
        val filteredLiveSbcs = liveSbcs.filter { it ->
            if (!it.isCompleted() && (it.endTime == -1 || AppState.getElapsedSeconds() <= it.endTime)) {
                return@filter false
            }
            true
        }
        val updatedLiveSbcIds: Set<Int> = filteredLiveSbcs.map { it.id }.toSet()
        // Removal matches by id, so every entry sharing a removed id goes. The list is saved only
        // when something was removed.
        if (updatedLiveSbcIds.isNotEmpty()) {
            liveSbcs = liveSbcs.filter { it ->
                !updatedLiveSbcIds.contains(it.id)
            }.toArrayList()
            saveLiveSbcs()
        }

        // The same test with the comparison reversed: an endTime of 500 with 500 seconds elapsed
        // still counts as active, and at 501 it is expired.
        val activeLiveSbcs = liveSbcs.filter { it ->
            !it.isCompleted() && (it.endTime == -1 || it.endTime >= AppState.getElapsedSeconds())
        }
        visibleLiveSbcs = activeLiveSbcs.sortedWith(LiveSbcSortComparator(6))

        // Compare with the stored active IDs to detect new items
        val savedActiveIds = Gson().fromJson<Any>(
            PrefsStore.getString(StorageKey.activeLiveSBCsIds),
            object : GenericType<Set<Int>>() {}.type
        ) as? Set<Int> ?: setOf()

        val currentActiveIds = visibleLiveSbcs.map { it.id }.toSet()
        // Only additions count: if ids only disappear, the result is empty and the stored set is
        // not rewritten, so it keeps the removed ids.
        val newIds = currentActiveIds subtract savedActiveIds

        // The new-items flag is set to true only after more than one recorded launch (by the
        // launchTimes value). The stored id set is replaced only here.
        if (newIds.isNotEmpty()) {
            val launchCount = PrefsStore.getInt(6, StorageKey.launchTimes)
            PrefsStore.put(launchCount > 1, StorageKey.isNewLiveSBCs)
            PrefsStore.put(currentActiveIds, StorageKey.activeLiveSBCsIds)
        }

        // Season objectives and once-per-season SBCs are moved to the end
        val seasonObjectives = visibleLiveSbcs.filter { it ->
            it.id >= 100000 && it.id < 100050 && !it.isOncePerSeason()
        }
        val oncePerSeasonSbcs = visibleLiveSbcs.filter { it -> it.isOncePerSeason() }
        val temporarySbcs = oncePerSeasonSbcs + seasonObjectives
        // The inverse of the two tests above, so each visible entry ends up in exactly one part.
        // Each part keeps its order from LiveSbcSortComparator(6).
        val nonTemporarySbcs = visibleLiveSbcs.filter { it ->
            if (it.id >= 100000 && it.id < 100050 || it.isOncePerSeason()) {
                return@filter false
            }
            true
        }
        visibleLiveSbcs = nonTemporarySbcs + temporarySbcs
    }

    fun mergeDownloadedGroups() {
        // Sorting by priority first and then with a stable comparator leaves priority as the
        // tiebreak for entries the comparator treats as equal.
        val newGroups = downloadedSbcGroups.sortedByDescending { it.priority }
        val sortedGroups = newGroups.sortedWith(SbcSortComparator(2))
        // distinctBy keeps the first entry for each id, so a duplicate id in the download resolves
        // to the copy placed first by the two sorts.
        val filteredGroups = sortedGroups.distinctBy { it.id }
        val updatedGroups = ArrayList<SbcGroup>()
        val existingGroupIds = sbcGroups.map { it.id }.toSet()
        for (newGroup in filteredGroups) {
            if (newGroup.id in existingGroupIds) {
                // Only an existing group that is not completed can be replaced. If the only match
                // is completed, the index is -1 and the downloaded copy is dropped, so a completed
                // group keeps its local state.
                val existingGroupIndex = sbcGroups.indexOfFirst { it.id == newGroup.id && !it.isCompleted() }.takeIf { it != -1 } ?: -1
                if (existingGroupIndex != -1) {
                    // Before the old group is overwritten, the ids of its completed SBCs and each
                    // SBC's saved squad are captured, keyed by SBC id.
                    val existingSbcIds = sbcGroups[existingGroupIndex].sbcs.filter { it -> it.isCompleted() }.map { it.id }.toSet()
                    val sbcAvailabilityMap = sbcGroups[existingGroupIndex].sbcs.associate { it -> it.id to it.savedSquad }
                    sbcGroups[existingGroupIndex] = newGroup
                    // For each SBC in the new group whose id had a non-null saved squad in the old
                    // group, remaining is set to 0 if that SBC was completed and to 1 if not, and
                    // the squad is carried over. SBCs that are new in the download keep their
                    // downloaded values.
                    sbcGroups[existingGroupIndex].sbcs.forEach { it ->
                        if (sbcAvailabilityMap[it.id] != null) {
                            it.updateRemaining(if (it.id in existingSbcIds) 0 else 1)
                            it.savedSquad = sbcAvailabilityMap[it.id]!!
                        }
                    }
                    // Keep the selected group pointing at the replaced instance
                    if (AppState.pageController.id == newGroup.id) {
                        AppState.pageController = sbcGroups[existingGroupIndex]
                    }
                }
            } else {
                // Groups with unknown ids are appended and also collected as new, for the
                // newest-group marker and the notification below.
                sbcGroups.add(newGroup)
                updatedGroups.add(newGroup)
            }
        }
        // After updateCategories, every group that is not in one of the two fixed kinds is forced
        // to standard. For example, a downloaded group with id 20 and any other category ends up
        // standard.
        sbcGroups.sortWith(GroupSortComparator(2))
        updateCategories()
        for (group in sbcGroups) {
            val category = group.category
            if (category != SbcGroup.LeagueKind.madfut && category != SbcGroup.LeagueKind.league) {
                group.changeCategory(SbcGroup.LeagueKind.standard)
            }
        }
        // Saving runs updateCategories once more before serializing, then the update number and
        // the download marker are recorded.
        saveSbcGroups()
        PrefsStore.put(sbcGroupsUpdateNumber, StorageKey.sbcGroupsUpdateNumber)
        AppServices.downloadTracker().markDownloaded("sbcGroups")
        // The new-groups flag follows only the launch count, so it is written even when the merge
        // added no group.
        val nextAppOpenIsNewSbc = PrefsStore.getInt(6, StorageKey.launchTimes) > 1
        PrefsStore.put(nextAppOpenIsNewSbc, StorageKey.isNewSBCGroups)
        // The new groups are sorted the same way as the main list. The first one is recorded as
        // newest only if its group reward is unclaimed and more than one launch is recorded.
        updatedGroups.sortWith(GroupSortComparator(2))
        if (updatedGroups.isNotEmpty() && !updatedGroups[0].rewardState().isClaimed() && PrefsStore.getInt(6, StorageKey.launchTimes) > 1) {
            PrefsStore.put(updatedGroups[0].id, StorageKey.sbcGroupNewestId)
        }
        // Players are taken from every deduplicated downloaded group, including groups skipped at
        // 712 because they were completed. Entries that playerFromMap cannot turn into a Player
        // are skipped.
        var playersFromSbcGroups = ArrayList<Player>()
        for (group in filteredGroups) {
            var players = ArrayList<Player>()
            for (p in group.players) {
                playerFromMap(p)?.let { players.add(it) }
            }
            playersFromSbcGroups.addAll(players)
        }
        // objectiveManager() is called only for its effect before the static addPlayers call; its
        // return value is not used.
        AppServices.objectiveManager()
        ObjectiveManager.addPlayers(playersFromSbcGroups)
        isUpdatingSbcGroups = false
        // The UI refresh runs only while the main menu fragment exists. The new-icon argument is
        // true when at least one unknown group id was added.
        if (AppServices.mainMenuFragment != null) {
            notifySbcsUpdated(NotificationsHelper.Section.sbcGroups, updatedGroups.isNotEmpty())
        }
    }

    fun mergeDownloadedLiveSbcs() {
        // Expired entries are dropped before deduplication, and the list is sorted by priority in
        // descending order first, so for a duplicated id distinctBy keeps the copy with the
        // highest priority.
        val newLiveSbcs = downloadedLiveSbcs.sortedByDescending { it.priority }.filter { it -> !(it.endTime != -1 && it.endTime < AppState.getElapsedSeconds()) }
        val sortedLiveSbcs = newLiveSbcs.distinctBy { it.id }
        val existingLiveSbcIds = liveSbcs.map { it.id }.toSet()
        var hasNewLiveSbcs = false
        for (newLiveSbc in sortedLiveSbcs) {
            if (newLiveSbc.id in existingLiveSbcIds) {
                // As with groups, only an existing entry that is not completed is overwritten, so
                // a completed live SBC keeps its local state and the download is ignored.
                val existingLiveSbcIndex = liveSbcs.indexOfFirst { it.id == newLiveSbc.id && !it.isCompleted() }.takeIf { it != -1 } ?: -1
                if (existingLiveSbcIndex != -1) {
                    liveSbcs[existingLiveSbcIndex] = newLiveSbc
                }
            } else {
                liveSbcs.add(newLiveSbc)
                hasNewLiveSbcs = true
            }
        }
        // Saving comes before updateActiveLiveSbcs, which can remove completed or expired entries
        // and save again, and which rebuilds visibleLiveSbcs for the notification below.
        liveSbcs.sortWith(SbcSortComparator(3))
        saveLiveSbcs()
        updateActiveLiveSbcs()
        PrefsStore.put(liveSbcUpdateNumber, StorageKey.liveSBCUpdateNumber)
        AppServices.downloadTracker().markDownloaded("sbcLive")
        isUpdatingLiveSbcs = false
        // The UI is told only when an unknown id was added; replacing existing entries alone does
        // not notify.
        if (hasNewLiveSbcs && AppServices.mainMenuFragment != null) {
            notifySbcsUpdated(NotificationsHelper.Section.liveSBCs, true)
        }
        // Refresh the open SBC detail with the downloaded instance
        if (Flags.isSbcDetailOpen) {
            if (liveSbcs.any { it.id == AppState.draftController.id }) {
                AppState.draftController = liveSbcs.first { it.id == AppState.draftController.id }
                AppServices.sbcDetailFragment().refresh()
                return
            }
        }
    }

    fun saveSbcGroups() {
        // Categories are reapplied before serializing, so the stored JSON always holds the
        // rule-based categories.
        updateCategories()
        PrefsStore.put(sbcGroups.map { it -> it.toMap() }, StorageKey.sbcGroups)
    }

    fun saveLiveSbcs() {
        // Writes the full liveSbcs list as maps; the init block reads this key back through the
        // LiveSbc map constructor.
        PrefsStore.put(liveSbcs.map { it -> it.toMap() }, StorageKey.liveSBCs)
    }

    fun saveCompletedCounts() {
        // Each masked count is unwrapped with get(), so storage holds plain Int values under the
        // same keys, matching the HashMap of Int to Int read in init.
        PrefsStore.put(buildMap {
            completedCounts.forEach { (key, value) ->
                this[key] = value.get()
            }
        }, StorageKey.sbcsCompleted)
    }

    companion object {
        @JvmStatic
        fun notifySbcsUpdated(type: NotificationsHelper.Section, hasNewData: Boolean) {
            AppServices.mainMenuFragment?.refreshBadges()
            val launchCount = PrefsStore.getInt(6, StorageKey.launchTimes)
            val shouldAddNewIcon = launchCount > 1 && hasNewData
            if (shouldAddNewIcon) {
                if (AppServices.mainMenuFragment?.isHomeViewActive == true) {
                    AppServices.notificationsHelper().addNewIcon(type)
                } else if (type == NotificationsHelper.Section.liveSBCs) {
                    AppServices.mainMenuFragment?.hasNewLiveSbcs = true
                } else {
                    AppServices.mainMenuFragment?.hasNewSbcGroups = true
                }
            }
            // The groups screen shows only groups whose category equals AppState.pageState, so the
            // filter is rerun on the repository's current list before the adapter is told to
            // redraw.
            if (AppState.lastValue == "SBCGroups") {
                AppServices.sbcGroupsFragment.adapter.groups = AppServices.sbcRepository().sbcGroups.filter { it ->
                    it.category == AppState.pageState
                }
                AppServices.sbcGroupsFragment.adapter.notifyDataSetChanged()
            }
            // The live list screen is refreshed only while its page state is the live kind; it is
            // given visibleLiveSbcs as last rebuilt by updateActiveLiveSbcs.
            if (AppState.lastValue == "SBCList" && AppState.pageState == SbcGroup.LeagueKind.live) {
                AppServices.sbcListFragment?.sbcAdapter()?.sbcs = AppServices.sbcRepository().visibleLiveSbcs
                AppServices.sbcListFragment?.sbcAdapter()?.notifyDataSetChanged()
            }
            // The SBC menu reloads itself instead of receiving data from here.
            if (AppState.lastValue == "SBCMenu") {
                AppServices.sbcMenuFragment?.reloadMenu()
            }
        }
    }
}
