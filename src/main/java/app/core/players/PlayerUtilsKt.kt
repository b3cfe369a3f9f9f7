/*
 * Helpers over lists of Player that pick the best or worst, turn card views into players, filter
 * by position group or club and league flags, count distinct attributes, add up attack, control
 * and defense stats, sort by a chosen mode and build a Player from a map. calculateFormationScore
 * is the central path. It either gets nation, club and league counts from buildFormationMaps and
 * scores each player with ChemistryCalculator.calculateChemistry, or asks the chemistry helper for
 * link and position levels per slot. Both paths write each player's score into reservedA. Several
 * functions read global AppState (debugEnabled, level, tokenModel.sortType), so their results
 * depend on that state.
 */
package app.core.players

import app.core.ads.ChemistryCalculator
import app.draft.AppServices
import app.state.AppState
import app.state.DateMode
import app.state.Focus
import app.state.PositionGroups
import app.model.Location
import app.stats.StatMath
import app.ui5.CoroutineHelpers
import app.util.ValueConverter as ValueParsers
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.realm.Player
import kotlin.math.roundToInt

/**
 * Ranks players by getMaxBoostedStat. An empty list yields null, and on a tie maxByOrNull keeps
 * the first player it finds.
 */
fun findBestPlayerByRating(players: List<Player>): Player? = players.maxByOrNull { it.getMaxBoostedStat() }

// Encuentra al jugador con el menor valor de getMaxBoostedStat
fun findWorstPlayerByRating(players: List<Player>): Player? = players.minByOrNull { it.getMaxBoostedStat() }

// Convierte lista de CardSmall a ArrayList<Player>
fun cardsToPlayers(cards: Collection<CardSmall>): ArrayList<Player> = cards.mapTo(ArrayList()) { it.player }

// Convierte lista de CardWithPosition a ArrayList<Player>
fun cardPositionsToPlayers(cards: List<CardWithPosition>): ArrayList<Player> =
    cards.mapTo(ArrayList()) { it.card.player }

// Filtra jugadores con id desde CardWithPosition
fun filterAvailablePlayers(cards: List<CardWithPosition>): ArrayList<Player> =
    cardPositionsToPlayers(cards).filterTo(ArrayList()) { !it.isIdEmpty() }

// Calcula la química de la formación
fun calculateFormationScore(
    formationTag: String,
    players: Collection<Player>,
): Int {
    val chemistry = AppServices.chemistryHelper()
    // The copy is a new list, but it holds the same Player objects, so the reservedA values
    // written below are visible to the caller.
    val lineup = ArrayList(players)
    var total = 0
    // The debug path scores only the first 11 players. A player with an empty id, or one flagged
    // by isNotAltPositionOf, gets 0 and adds nothing to the total.
    if (AppState.debugEnabled) {
        val subset = lineup.take(11)
        // buildFormationMaps sets lastQuery on every player in the subset before this loop calls
        // isNotAltPositionOf on them.
        val counts = buildFormationMaps(formationTag, subset)
        subset.forEach { player ->
            if (player.isIdEmpty() || player.isNotAltPositionOf()) {
                player.reservedA = 0
            } else {
                // An id missing from a map counts as 0, for example a nation that only excluded
                // players share.
                val nat = counts.first.getOrDefault(player.nationId, 0)
                val club = counts.second.getOrDefault(player.clubId, 0)
                val league = counts.third.getOrDefault(player.leagueId, 0)
                val value = ChemistryCalculator.calculateChemistry(player, nat, club, league)
                player.reservedA = value
                total += value
            }
        }
        // This path caps the total at 33, so a raw sum of 40 returns 33; the other path caps at
        // 100.
        return total.coerceAtMost(33)
    }

    // The loop reads exactly slots 0 to 10, so a lineup with fewer than 11 players throws
    // IndexOutOfBoundsException. Empty-id slots are skipped and keep whatever reservedA they
    // already had.
    for (i in 0 until 11) {
        val player = lineup[i]
        if (player.isIdEmpty()) continue
        // The link and position levels come from the slot index and the whole lineup, and
        // lookupChemistry combines the two into one score.
        val link = chemistry.getLinkLevel(i, formationTag, lineup)
        val position = chemistry.assignPositionChemistry(i, formationTag, lineup)
        val score = ChemistryCalculator.lookupChemistry(link, position)
        lineup[i].reservedA = score
        total += score
    }
    return total.coerceAtMost(100)
}

// Cuenta los puntos de nación, club y liga de los jugadores en la formación
fun buildFormationMaps(
    formationTag: String,
    players: List<Player>
): Triple<HashMap<Int, Int>, HashMap<Int, Int>, HashMap<Int, Int>> {
    val onFormation = mutableListOf<Player>()

    // The index picks the slot in formationPositions for the tag. An unknown tag fails on !!, and
    // more players than positions throws. lastQuery is set even for empty players.
    players.forEachIndexed { index, player ->
        val pos = AppServices.chemistryHelper().formationPositions[formationTag]!![index]
        player.lastQuery = pos
        if (!player.isIdEmpty() && !player.isNotAltPositionOf()) {
            onFormation.add(player)
        }
    }

    val nations = HashMap<Int, Int>()
    val clubs = HashMap<Int, Int>()
    val leagues = HashMap<Int, Int>()

    // Icon and special-club players add a fixed weight: 1 at level 27 or higher, 2 below that.
    val icon = if (AppState.level >= 27) 1 else 2
    val special = if (AppState.level >= 27) 1 else 2

    // Icon-league players add the icon weight to their nation and nothing to club or league.
    // Special-club players add nothing to club and add the special weight to their league.
    // Everyone else adds getChemLevel for each category. Example below level 27: an icon plus one
    // other player from nation 5 gives nations[5] = 2 + that player's nation level.
    onFormation.forEach { p ->
        if (p.isIconLeague) {
            val nationId = p.nationId
            nations[nationId] = (nations[nationId] ?: 0) + icon
        } else {
            val nationId = p.nationId
            nations[nationId] = (nations[nationId] ?: 0) + p.getChemLevel("nation")
        }
        if (!p.isIconLeague && !p.isSpecialClub()) {
            val clubId = p.clubId
            clubs[clubId] = (clubs[clubId] ?: 0) + p.getChemLevel("club")
        }
        if (p.isSpecialClub()) {
            val leagueId = p.leagueId
            leagues[leagueId] = (leagues[leagueId] ?: 0) + special
        } else if (!p.isIconLeague) {
            val leagueId = p.leagueId
            leagues[leagueId] = (leagues[leagueId] ?: 0) + p.getChemLevel("league")
        }
    }

    // Cada jugador de liga de iconos suma 1 a todas las ligas
    filterIconLeaguePlayers(onFormation).forEach { leagues.entries.forEach { leagues[it.key] = it.value.inc() } }

    return Triple(nations, clubs, leagues)
}

// Ordena jugadores por rating (descendente)
fun sortPlayersByRating(players: MutableList<Player>): Unit =
    players.sortWith(Comparator { first, second -> second.rating.compareTo(first.rating) })

// Cuenta nacionalidades diferentes
fun List<Player>.countDistinctNations(): Int =
    filter { !it.isIdEmpty() }.map { p -> p.nationId }.toSet().size

// Cuenta colores diferentes
fun List<Player>.countDistinctColors(): Int =
    filter { !it.isIdEmpty() }.map { p -> p.color }.toSet().size

// Cuenta clubes diferentes
fun List<Player>.countDistinctClubs(): Int =
    filter { !it.isIdEmpty() }.map { p -> p.clubId }.toSet().size

// Cuenta ligas diferentes
fun countDistinctLeagues(players: Collection<Player>): Int =
    players.filter { !it.isIdEmpty() }.map { p -> p.leagueId }.toSet().size

/**
 * The extension and the top-level function take the same parameter type, so without a distinct JVM
 * name they would clash on the JVM.
 */
@JvmName("countDistinctLeaguesOf")
fun Collection<Player>.countDistinctLeagues(): Int = countDistinctLeagues(this)

// Filtra jugadores del grupo de posiciones A
fun filterGroupAPositionPlayers(players: Collection<Player>): ArrayList<Player> =
    players.filterTo(ArrayList()) { it.isGroupAPosition() }

// Filtra jugadores del grupo de posiciones B
fun filterGroupBPositionPlayers(players: Collection<Player>): ArrayList<Player> =
    players.filterTo(ArrayList()) { it.isGroupBPosition() }

// Filtra jugadores del grupo de posiciones E
fun filterGroupEPositionPlayers(players: Collection<Player>): ArrayList<Player> =
    players.filterTo(ArrayList()) { it.isGroupEPosition() }

// Filtra jugadores del grupo de posiciones C
fun filterGroupCPositionPlayers(players: Collection<Player>): ArrayList<Player> =
    players.filterTo(ArrayList()) { it.isGroupCPosition() }

// Filtra jugadores del grupo de posiciones F
fun filterGroupFPositionPlayers(players: Collection<Player>): ArrayList<Player> =
    players.filterTo(ArrayList()) { it.isGroupFPosition() }

// Filtra jugadores con club especial
fun filterSpecialClubPlayers(players: ArrayList<Player>): ArrayList<Player> =
    players.filterTo(ArrayList()) { it.isSpecialClub() }

// Filtra jugadores de liga de iconos
fun filterIconLeaguePlayers(players: Collection<Player>): ArrayList<Player> =
    players.filterTo(ArrayList()) { it.isIconLeague }

// Filtra jugadores por categorías de posiciones
fun filterAttackPositionPlayers(players: Collection<Player>): ArrayList<Player> =
    players.filterTo(ArrayList()) { it.position in PositionGroups.wingersAndStrikers }

/**
 * Sorts players into the control group by membership in widePositions.
 */
fun filterControlPositionPlayers(players: Collection<Player>): ArrayList<Player> =
    players.filterTo(ArrayList()) { it.position in PositionGroups.widePositions }

/**
 * Sorts players into the defense group by membership in defensivePositions.
 */
fun filterDefensePositionPlayers(players: Collection<Player>): ArrayList<Player> =
    players.filterTo(ArrayList()) { it.position in PositionGroups.defensivePositions }

// Agrega atributos específicos por categoría de posiciones
fun sumFatalDefenseOfDefenders(players: Collection<Player>): Int =
    StatMath.aggregate(filterDefensePositionPlayers(players).map { it.defense }).roundToInt()

/**
 * Passes the control value of each wide-position player to StatMath.aggregate and rounds the
 * result to the nearest Int.
 */
fun sumFatalControlOfMidfield(players: Collection<Player>): Int =
    StatMath.aggregate(filterControlPositionPlayers(players).map { it.control }).roundToInt()

/**
 * Passes the attack value of each winger or striker to StatMath.aggregate and rounds the result to
 * the nearest Int.
 */
fun sumFatalAttackOfForwards(players: Collection<Player>): Int =
    StatMath.aggregate(filterAttackPositionPlayers(players).map { it.attack }).roundToInt()

// Calcula promedio de stats con fórmula especial
fun meanRatingDeviationAboveAverage(players: Collection<Player>): Float {
    // Example with ratings 80 and 90: the total is 170 and the average 85. Only 90 is above
    // average, so extra is 5. (170 + 5) / 2 gives 87.5. An empty collection divides 0 by 0 and
    // gives NaN.
    val total = players.sumOf { it.rating }
    val totalFloat = total.toFloat()
    val average = total.toFloat() / players.size
    val extra = players.filter { it.rating > average }.map { it.rating - average }.sum()
    // The sum is rounded to a whole number before the division, and the result is then rounded to
    // two decimals.
    val result = (totalFloat + extra).roundToInt().toFloat() / players.size
    return CoroutineHelpers.roundToDecimals(result, 2)
}

/**
 * Pairs card i with player i, so players needs at least as many entries as cards. Any extra
 * players are ignored.
 */
fun assignPlayersToCards(
    cards: List<CardWithPosition>,
    players: List<Player>
) {
    cards.forEachIndexed { index, cardPosition ->
        cardPosition.card.set(players[index])
    }
}

fun sumAttackBySide(
    players: Collection<Player>,
    side: Location
): Int {
    // Aggregates getTotalBonus for the given side with the attack focus, over attack-position
    // players only.
    return StatMath.aggregate(
        filterAttackPositionPlayers(players)
            .map { it.getTotalBonus(side, Focus.attack) }
    ).roundToInt()
}

fun sumControlBySide(
    players: Collection<Player>,
    side: Location
): Int {
    // Aggregates getTotalBonus for the given side with the control focus, over wide-position
    // players only.
    return StatMath.aggregate(
        filterControlPositionPlayers(players)
            .map { it.getTotalBonus(side, Focus.control) }
    ).roundToInt()
}

fun sumDefenseBySide(
    players: Collection<Player>,
    side: Location
): Int {
    // Aggregates getTotalBonus for the given side with the defense focus, over defensive-position
    // players only.
    return StatMath.aggregate(
        filterDefensePositionPlayers(players)
            .map { it.getTotalBonus(side, Focus.defense) }
    ).roundToInt()
}

fun insertSortedByRating(
    players: MutableList<Player>,
    player: Player
) {
    // The comparison treats higher-rated entries as smaller, so the list must already be sorted by
    // rating in descending order. Example: inserting 87 into [90, 85, 80] lands at index 1.
    val index = players.binarySearch {
        player.rating.compareTo(it.rating)
    }

    // A miss gives -(insertion point) - 1, which this line converts back. On equal ratings the
    // player goes wherever the search found a match.
    val insertPos = if (index >= 0) index else -(index + 1)

    players.add(insertPos, player)
}

/**
 * Clears only the three boost fields; reservedA and the other fields are left as they are.
 */
fun resetPlayerCounters(players: List<Player>) {
    players.forEach {
        it.attackBoost = 0
        it.controlBoost = 0
        it.defenseBoost = 0
    }
}

/**
 * Gathers each player's id in input order and keeps duplicates.
 */
fun collectPlayerNames(players: Collection<Player>): ArrayList<String> =
    players.mapTo(ArrayList()) { it.id }

/**
 * Collects baseIds into a set, so players sharing a baseId count once.
 */
fun collectUniqueIds(players: ArrayList<Player>): HashSet<Int> =
    players.mapTo(ArrayList()) { it.baseId }.toHashSet()

/**
 * Every branch returns a new list. Kotlin's sorts are stable, so players that tie keep their input
 * order unless a second key is given.
 */
fun sortPlayers(list: List<Player>, sortType: DateMode): List<Player> = when (sortType) {
    DateMode.rating -> list.sortedByDescending { it.rating }
    // Sorts by getCachedCount, and equal counts fall back to rating, highest first.
    DateMode.duplicates -> list.sortedWith(
        compareByDescending<Player> { it.getCachedCount() }
            .thenByDescending { it.rating }
    )
    DateMode.date -> list.sortedWith(
        compareByDescending<Player> { it.date }
            .thenByDescending { it.rating }
    )
    DateMode.fatalAttack -> list.sortedByDescending { it.attack }
    DateMode.fatalControl -> list.sortedByDescending { it.control }
    DateMode.fatalDefense -> list.sortedByDescending { it.defense }
    DateMode.fatalTotal -> list.sortedByDescending { it.getTotalStats() }
    DateMode.likes -> {
        // Each likes entry is comma-separated text, and only the part before the first comma is
        // parsed. A player with no entry sorts as 0.
        val likesCache = AppServices.firebaseHelper.likes
        val likeValues: MutableMap<String, Int> =
            likesCache.mapValues { entry -> ValueParsers.parseInt(0, entry.value.split(",")[0]) }.toMutableMap()
        list.sortedByDescending { likeValues[it.id] ?: 0 }
    }
}

fun sortByDefaultOrder(players: List<Player>): List<Player> =
    players.sortedWith(ValueComparator(0))

/**
 * This and the three functions after it sort only when the global sortType matches their mode.
 * Otherwise they return the same list instance unchanged.
 */
fun sortByFatalTotal(players: List<Player>): List<Player> =
    if (AppState.tokenModel.sortType == DateMode.fatalTotal) {
        players.sortedByDescending { it.getTotalStats() }
    } else players

fun sortByFatalDefense(players: List<Player>): List<Player> =
    if (AppState.tokenModel.sortType == DateMode.fatalDefense) {
        players.sortedByDescending { it.defense }
    } else players

fun sortByFatalControl(players: List<Player>): List<Player> =
    if (AppState.tokenModel.sortType == DateMode.fatalControl) {
        players.sortedByDescending { it.control }
    } else players

fun sortByFatalAttack(players: List<Player>): List<Player> =
    if (AppState.tokenModel.sortType == DateMode.fatalAttack) {
        players.sortedByDescending { it.attack }
    } else players

/**
 * Applies the same ordering as the DateMode.date branch of sortPlayers.
 */
fun sortByDateThenRating(players: List<Player>): List<Player> =
    players.sortedWith(
        compareByDescending<Player> { it.date }
            .thenByDescending { it.rating }
    )

fun playerFromMap(map: Map<String, Any?>): Player? {
    // Only a missing or null "id" yields null. Any other missing text key becomes the string
    // "null", because toString on a null value gives that text.
    if (map["id"] == null) return null

    // The arguments are positional, so their order must match the Player constructor exactly.
    return Player(
        map["name"].toString(),
        map["id"].toString(),
        ValueParsers.parseInt(0, map["baseId"]),
        ValueParsers.parseInt(0, map["rating"]),
        map["position"].toString(),
        map["altPositions"].toString(),
        map["color"].toString(),
        ValueParsers.parseInt(0, map["clubId"]),
        ValueParsers.parseInt(0, map["leagueId"]),
        ValueParsers.parseInt(0, map["nationId"]),
        ValueParsers.toBoolean(map["url"]),
        ValueParsers.toBoolean(map["man"]),
        ValueParsers.toBoolean(map["tradable"]),
        ValueParsers.toBoolean(map["inTokens"]),
        ValueParsers.toBoolean(map["inPicks"]),
        map["specialChem"].toString(),
        ValueParsers.parseInt(0, map["totwNumber"]),
        ValueParsers.parseInt(0, map["packable"]),
        ValueParsers.parseInt(0, map["date"]),
        ValueParsers.parseInt(0, map["PAC"]),
        ValueParsers.parseInt(0, map["SHO"]),
        ValueParsers.parseInt(0, map["PAS"]),
        ValueParsers.parseInt(0, map["DRI"]),
        ValueParsers.parseInt(0, map["DEF"]),
        ValueParsers.parseInt(0, map["PHY"]),
        ValueParsers.parseInt(0, map["attack"]),
        ValueParsers.parseInt(0, map["control"]),
        ValueParsers.parseInt(0, map["defense"]),
        ValueParsers.parseInt(0, map["itemId"])
    )
}

/**
 * Holds the known card type keys. Membership checks compare whole strings exactly.
 */
val cardTypeKeys = setOf(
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
