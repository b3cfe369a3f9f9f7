/*
 * Top-level helpers that turn card views into Player lists, filter them by position group or flag,
 * sort them, sum their stats and compute squad chemistry. Most functions return new lists, but
 * sortInPlace, insertSortedByRating, resetRatingBonuses, assignPlayersToCards,
 * calculateFormationScore and buildFormationMaps change their arguments or the players in them.
 * Several sorts read the global AppState.tokenModel.sortType, and calculateFormationScore picks
 * its path from AppState.debugEnabled. In the debug path, calculateFormationScore first runs
 * buildFormationMaps, which labels each player with its formation slot and counts links, and then
 * uses those counts to score each player.
 */
@file:JvmName("PlayerUtilsKt")

package app.player.utils

import app.draft.AppServices
import app.backup2.RankComparator
import app.state.AppState
import app.state.Focus
import app.model.Location
import app.model.PositionGroups
import app.model.SortMode
import app.core.ads.ChemistryCalculator
import app.ui5.CoroutineHelpers
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.realm.Player
import market.SortKeyComparator
import app.stats.StatMath as StatAggregator
import app.util.NumberCompare

/**
 * A read-only set of rarity keys, so a membership check on it matches the exact, case-sensitive
 * string.
 */
val cardRarities = setOf(
    "rare_gold",
    "gold",
    "rare_silver",
    "silver",
    "rare_bronze",
    "bronze",
    "ucl_rare",
    "ucl",
    "libertadores",
    "sudamericana"
)

// ============ CARD OPERATIONS ============

fun toPlayersFromSmallCards(cards: Collection<CardSmall>): ArrayList<Player> {
    // The result is a new ArrayList, so callers can change it without touching the card
    // collection.
    return ArrayList(cards.map { it.player })
}

fun toPlayersFromCardsWithPosition(cards: List<CardWithPosition>): ArrayList<Player> {
    return ArrayList(cards.map { it.card.player })
}

fun filterAvailable(players: Collection<Player>): ArrayList<Player> {
    return players.filterTo(ArrayList()) { it.isAvailable() }
}

fun filterInjured(players: Collection<Player>): ArrayList<Player> {
    return filterDefenders(players)
}

/**
 * Team rating: the rating sum plus every rating's excess over the average,
 * divided by the player count and rounded to two decimals.
 */
fun ratingSpread(players: Collection<Player>): Float {
    // The sum is computed twice, once for the total and once for the average. A float average
    // keeps fractional excesses. For example, ratings 80 and 90 give a total of 170, an average of
    // 85 and an excess of 5, so 175 / 2 = 87.5.
    val total = players.sumOf { it.rating }.toFloat()
    val size = players.size
    val average = players.sumOf { it.rating }.toFloat() / size
    val sumAbove = players
        .filter { it.rating > average }
        .map { it.rating - average }
        .sum()
    // The sum is made an integer before the division, so any fraction in the result comes only
    // from dividing by the player count.
    return CoroutineHelpers.roundToDecimals(NumberCompare.roundToInt((total + sumAbove).toDouble()).toFloat() / size, 2)
}

// ============ PLAYER SORTING & FILTERING ============

fun insertSortedByRating(list: MutableList<Player>, player: Player) {
    // Binary search for a list sorted by rating from highest to lowest, so a lower rating moves
    // the search right. For example, inserting 82 into [90, 85, 80] compares with 85 (go right),
    // then 80 (go left), ends with low = 2 and gives [90, 85, 82, 80]. On an equal rating, the
    // player goes in at the matched index, ahead of that player.
    var index = 0
    var low = 0
    var high = list.size - 1
    while (true) {
        if (low <= high) {
            val mid = (low + high) / 2
            val midVal = list.get(mid)
            val cmp = player.rating.compareTo(midVal.rating)
            if (cmp < 0) {
                low = mid + 1
                continue
            } else if (cmp > 0) {
                high = mid - 1
                continue
            } else {
                index = mid
            }
        } else {
            index = low
        }
        list.add(index, player)
        return
    }
}

fun resetRatingBonuses(list: List<Player>) {
    for (player in list) {
        player.attackBoost = 0
        player.controlBoost = 0
        player.defenseBoost = 0
    }
}

/**
 * Pairs cards and players by index, so players needs at least as many entries as cards or the
 * lookup throws, and any extra players are ignored.
 */
fun assignPlayersToCards(cards: List<CardWithPosition>, players: List<Player>) {
    var i = 0
    for (next in cards) {
        next.card.set(players[i])
        i++
    }
}

fun sortInPlace(list: ArrayList<Player>) {
    // Sorts the caller's list itself, unlike the other sort helpers, which return new lists.
    list.sortWith(RankComparator(0))
}

fun sortByDateThenRating(list: List<Player>): List<Player> {
    // Newest date first, with the higher rating first among players of the same date.
    return list.sortedWith(compareByDescending<Player> { it.date }.thenByDescending { it.rating })
}

fun sortByFatalAttack(list: List<Player>): List<Player> {
    // Sorts only when the global sort type is fatalAttack, and otherwise returns the same list
    // instance unchanged. The three functions below follow the same rule for their own modes.
    return if (AppState.tokenModel.sortType == SortMode.fatalAttack) {
        list.sortedByDescending { it.attack }
    } else {
        list
    }
}

fun sortByFatalControl(list: List<Player>): List<Player> {
    return if (AppState.tokenModel.sortType == SortMode.fatalControl) {
        list.sortedByDescending { it.control }
    } else {
        list
    }
}

fun sortByFatalDefense(list: List<Player>): List<Player> {
    return if (AppState.tokenModel.sortType == SortMode.fatalDefense) {
        list.sortedByDescending { it.defense }
    } else {
        list
    }
}

fun sortByFatalTotal(list: List<Player>): List<Player> {
    return if (AppState.tokenModel.sortType == SortMode.fatalTotal) {
        list.sortedByDescending { it.getTotalStats() }
    } else {
        list
    }
}

fun sortDescending(list: List<Player>): List<Player> {
    return list.sortedWith(SortKeyComparator(3))
}

/**
 * Sort players by the given sort type.
 */
fun sortPlayers(list: List<Player>, sortType: SortMode): List<Player> {
    // The when covers every SortMode. Every branch orders from highest to lowest and returns a new
    // list.
    return when (sortType) {
        SortMode.rating -> list.sortedByDescending { it.rating }
        SortMode.duplicates -> list.sortedWith(compareByDescending<Player> { it.getCachedCount() }.thenByDescending { it.rating })
        SortMode.date -> list.sortedWith(compareByDescending<Player> { it.date }.thenByDescending { it.rating })
        SortMode.fatalAttack -> list.sortedByDescending { it.attack }
        SortMode.fatalControl -> list.sortedByDescending { it.control }
        SortMode.fatalDefense -> list.sortedByDescending { it.defense }
        SortMode.fatalTotal -> list.sortedByDescending { it.getTotalStats() }
        SortMode.likes -> {
            // The likes map is keyed by player id, and each value is a comma-separated string.
            val likes = AppServices.firebaseHelper.likes
            // The like count is the first comma-separated value
            val likeCounts = likes.mapValues { entry ->
                NumberCompare.intOr(0, entry.value.split(",")[0])
            }
            // Players with no entry count as zero likes, and the stable sort keeps such ties in
            // input order.
            list.sortedByDescending { player -> likeCounts.get(player.id) ?: 0 }
        }
    }
}

fun sumAttackBySide(players: Collection<Player>, side: Location): Int {
    // Keeps only striker and wing players and sums their side- and attack-focused bonuses through
    // StatAggregator before rounding. The control and defense versions below do the same with
    // their own position groups.
    return NumberCompare.roundToInt(StatAggregator.aggregate(filterAttackers(players).map { it.getTotalBonus(side, Focus.attack) }))
}

fun sumControlBySide(players: Collection<Player>, side: Location): Int {
    return NumberCompare.roundToInt(StatAggregator.aggregate(filterControllers(players).map { it.getTotalBonus(side, Focus.control) }))
}

fun sumDefenseBySide(players: Collection<Player>, side: Location): Int {
    return NumberCompare.roundToInt(StatAggregator.aggregate(filterDefenders(players).map { it.getTotalBonus(side, Focus.defense) }))
}

fun calculateFormationScore(formation: String, players: Collection<Player>): Int {
    // Fetched before the branch but used only in the non-debug path.
    val chem = AppServices.getChemistryHelper()
    val list = ArrayList(players)
    return if (AppState.debugEnabled) {
        var limit: Int

        // Only the first eleven players count. An empty-id or untagged player gets a boost of 0
        // and adds nothing to the total.
        val it = list.take(11)
        val maps = buildFormationMaps(formation, it)
        limit = 0
        for (item in it) {
            if (item.isIdEmpty() || item.isNotTagged()) {
                item.unusedBoost = 0
            } else {
                // Looks up the link counts for this player's nation, club and league from the maps
                // built by buildFormationMaps, with a missing key counting as 0.
                val nationCount = maps.first[item.nationId] ?: 0
                val clubCount = maps.second[item.clubId] ?: 0
                val leagueCount = maps.third[item.leagueId] ?: 0
                val chemistry = ChemistryCalculator.calculateChemistry(item, nationCount, clubCount, leagueCount)
                item.unusedBoost = chemistry
                limit += chemistry
            }
        }
        // The debug total is capped at 33.
        kotlin.math.min(limit, 33)
    } else {
        var sum = 0

        // Reads indices 0 to 10 directly, so the list must hold at least eleven players. An
        // empty-id slot is skipped and keeps its earlier unusedBoost.
        for (index in 0..10) {
            if (!list[index].isIdEmpty()) {
                val linkLevel = chem.getLinkLevel(index, formation, list)
                val positionChemistry = chem.assignPositionChemistry(index, formation, list)
                val chemistry = ChemistryCalculator.lookupChemistry(linkLevel, positionChemistry)
                list[index].unusedBoost = chemistry
                sum += chemistry
            }
        }
        // The total is capped at 100.
        kotlin.math.min(sum, 100)
    }
}

/**
 * Builds a Player from a map. Returns null if the map has no id.
 */
fun playerFromMap(map: HashMap<String, Any?>): Player? {
    // Null is returned only when the id key is missing or maps to null. A missing text field
    // becomes the string "null" through toString, and a missing number goes through intOr with 0
    // as the fallback.
    if (map.get("id") == null) return null
    // The arguments are positional, so their order has to match the Player constructor exactly.
    val player = Player(
        map["name"].toString(),
        map["id"].toString(),
        NumberCompare.intOr(0, map["baseId"]),
        NumberCompare.intOr(0, map["rating"]),
        map["position"].toString(),
        map["altPositions"].toString(),
        map["color"].toString(),
        NumberCompare.intOr(0, map["clubId"]),
        NumberCompare.intOr(0, map["leagueId"]),
        NumberCompare.intOr(0, map["nationId"]),
        NumberCompare.orNull(map["url"]),
        NumberCompare.orNull(map["man"]),
        NumberCompare.orNull(map["tradable"]),
        NumberCompare.orNull(map["inTokens"]),
        NumberCompare.orNull(map["inPicks"]),
        map["specialChem"].toString(),
        NumberCompare.intOr(0, map["totwNumber"]),
        NumberCompare.intOr(0, map["packable"]),
        NumberCompare.intOr(0, map["date"]),
        NumberCompare.intOr(0, map["PAC"]),
        NumberCompare.intOr(0, map["SHO"]),
        NumberCompare.intOr(0, map["PAS"]),
        NumberCompare.intOr(0, map["DRI"]),
        NumberCompare.intOr(0, map["DEF"]),
        NumberCompare.intOr(0, map["PHY"]),
        NumberCompare.intOr(0, map["attack"]),
        NumberCompare.intOr(0, map["control"]),
        NumberCompare.intOr(0, map["defense"]),
        NumberCompare.intOr(0, map["itemId"])
    )
    return player
}

// ============ AGGREGATIONS ============

fun filterListed(players: Collection<Player>): ArrayList<Player> {
    // Keeps the players whose isLeftWing check is true.
    return players.filterTo(ArrayList()) { it.isLeftWing() }
}

fun sumFatalAttack(players: Collection<Player>): Int {
    // Sums the players' raw stats rather than the side bonuses used by sumAttackBySide. As above,
    // only the players in the matching position group count.
    return NumberCompare.roundToInt(StatAggregator.aggregate(filterAttackers(players).map { it.attack }))
}

fun sumFatalControl(players: Collection<Player>): Int {
    return NumberCompare.roundToInt(StatAggregator.aggregate(filterControllers(players).map { it.control }))
}

fun sumFatalDefense(players: Collection<Player>): Int {
    return NumberCompare.roundToInt(StatAggregator.aggregate(filterDefenders(players).map { it.defense }))
}

/**
 * Unique base ids of the players.
 */
fun uniqueCardIds(list: ArrayList<Player>): HashSet<Int> {
    // Players that share a baseId collapse into one entry.
    return list.map { it.baseId }.toHashSet()
}

/** uniqueCardIds on the list, as the super round and the fatal boost write it. */
fun Collection<Player>.uniqueCardIds(): HashSet<Int> = mapTo(HashSet()) { it.baseId }

fun countDistinctClubs(list: List<Player>): Int {
    // Empty-id placeholders are dropped first, so empty slots are not counted as a club. The
    // color, league and nation counts below do the same.
    return list.filter { !it.isIdEmpty() }.map { it.clubId }.distinct().size
}

fun countDistinctColors(list: List<Player>): Int {
    return list.filter { !it.isIdEmpty() }.map { it.color }.distinct().size
}

fun filterCentral(players: Collection<Player>): ArrayList<Player> {
    return players.filterTo(ArrayList()) { it.isCentral() }
}

// ============ POSITION FILTERS ============

fun filterAttackers(players: Collection<Player>): ArrayList<Player> {
    // Tests only each player's main position, not altPositions.
    return players.filterTo(ArrayList()) { PositionGroups.strikerAndWingPositions.contains(it.position) }
}

fun filterControllers(players: Collection<Player>): ArrayList<Player> {
    return players.filterTo(ArrayList()) {
       PositionGroups.widePositions.contains(it.position)
    }
}

fun filterDefenders(players: Collection<Player>): ArrayList<Player> {
    return players.filterTo(ArrayList()) { PositionGroups.deepPositions.contains(it.position) }
}

// ============ FLAGS ============

fun filterStarred(list: ArrayList<Player>): ArrayList<Player> {
    return list.filterTo(ArrayList()) { it.isSpecialClub }
}

fun filterPlayable(players: Collection<Player>): ArrayList<Player> {
    return players.filterTo(ArrayList()) { it.isSpecialLeague }
}

fun namesOf(players: Collection<Player>): ArrayList<String?> {
    // Collects each player's id, in iteration order.
    return players.mapTo(ArrayList()) { it.id }
}

/**
 * Both forms compile to a static method that takes one Collection, so this JvmName keeps their JVM
 * signatures apart. The renamed wrappers at the end of the file need it for the same reason.
 */
@JvmName("namesOfReceiver")
fun Collection<Player>.namesOf(): ArrayList<String?> = namesOf(this)

fun countDistinctLeagues(players: Collection<Player>): Int {
    return players.filter { !it.isIdEmpty() }.map { it.leagueId }.distinct().size
}

fun filterPromoted(players: Collection<Player>): ArrayList<Player> {
    return players.filterTo(ArrayList()) { it.isAttacking() }
}

fun countDistinctNations(list: List<Player>): Int {
    return list.filter { !it.isIdEmpty() }.map { it.nationId }.distinct().size
}

/**
 * Gives each player its formation position and counts the nation, club and
 * league links of the players that take part.
 */
fun buildFormationMaps(
    formation: String,
    list: List<Player>
): Triple<HashMap<Int, Int>, HashMap<Int, Int>, HashMap<Int, Int>> {
    val players = ArrayList<Player>()
    var index = 0
    for (next in list) {
        val player = next
        // The formation name must be a key in formationPositions, or the !! throws. Its slot list
        // must also be at least as long as list.
        val indexOfFormation = (AppServices.getChemistryHelper().formationPositions as Map<String, List<String>>).get(formation)!![index]
        // Every player gets its slot label, including those that are later left out of the counts.
        player.boostAmountString = (indexOfFormation)
        // Only players with an id that are also tagged take part in the link counts.
        if (!player.isIdEmpty() && !player.isNotTagged()) {
            players.add(next)
        }
        index++
    }
    val nationScores = HashMap<Int, Int>()
    val clubScores = HashMap<Int, Int>()
    val leagueScores = HashMap<Int, Int>()
    for (next in players) {
        // A special-league player adds a flat 2 to its nation. Other players add their nation
        // chemistry level.
        if (next.isSpecialLeague) {
            nationScores[next.nationId] = (nationScores[next.nationId] ?: 0) + 2
        } else {
            nationScores[next.nationId] = (nationScores[next.nationId] ?: 0) + next.getChemLevel("nation")
        }
        // Club links come only from players that are neither special-league nor special-club.
        if (!next.isSpecialLeague && !next.isSpecialClub) {
            clubScores[next.clubId] = (clubScores[next.clubId] ?: 0) + next.getChemLevel("club")
        }
        // A special-club player adds a flat 2 to its league. A special-league player adds nothing
        // here and is handled by the loop below.
        if (next.isSpecialClub) {
            leagueScores[next.leagueId] = (leagueScores[next.leagueId] ?: 0) + 2
        } else if (!next.isSpecialLeague) {
            leagueScores[next.leagueId] = (leagueScores[next.leagueId] ?: 0) + next.getChemLevel("league")
        }
    }
    // Every special-league player adds one to each league count
    for (next in filterPlayable(players)) {
        // Only leagues that already have an entry are raised. For example, two special-league
        // players turn {A: 3, B: 1} into {A: 5, B: 3}.
        for ((key, value) in leagueScores) {
            val intValue = value + 1
            leagueScores.put(key, intValue)
        }
    }
    return Triple(nationScores, clubScores, leagueScores)
}

// ============ UTILITY OPERATIONS ============

fun nonInjuredFromCards(list: List<CardWithPosition>): ArrayList<Player> {
    // Drops cards whose player has an empty id, keeping the rest in card order.
    return toPlayersFromCardsWithPosition(list).filterTo(ArrayList()) { !it.isIdEmpty() }
}

fun maxByTotal(list: List<Player>): Player? {
    // Returns null for an empty list. On a tie, the first of the tied players is returned, and the
    // same holds for minByTotal.
    return list.maxByOrNull { it.getMaxBoostedStat() }
}

fun minByTotal(list: List<Player>): Player? {
    return list.minByOrNull { it.getMaxBoostedStat() }
}

/** The card-list and player-list functions in the receiver forms the squad views call them by. */
@JvmName("nonInjuredFromCardsOf")
fun List<CardWithPosition>.nonInjuredFromCards(): ArrayList<Player> = nonInjuredFromCards(list = this)
@JvmName("toPlayersFromCardsWithPositionOf")
fun List<CardWithPosition>.toPlayersFromCardsWithPosition(): ArrayList<Player> = toPlayersFromCardsWithPosition(cards = this)
@JvmName("ratingSpreadOf")
fun Collection<Player>.ratingSpread(): Float = ratingSpread(players = this)
