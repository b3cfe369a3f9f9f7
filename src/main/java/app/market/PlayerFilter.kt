/*
 * Holds the criteria of one player search and applies them to a list of Player records. filter
 * takes one of three paths: with every criterion at its empty value it only reorders the list;
 * with tokens present it parses stat ranges from them and applies field and eligibility checks;
 * otherwise matchesWithoutTokens also applies the boolean flags and baseIds. parseTokens copies
 * rating, color, nation, league, club and positions from the tokens into the fields, so it must
 * run after tokens change and before filtering. Every path applies the same four sortByFatal
 * passes, and the likes and duplicates orderings follow AppState.tokenModel.
 */
package app.market

import app.draft.AppServices
import app.ui2.CrashReportHandler
import app.ui5.parsePair
import app.ui5.stripDiacritics
import app.ui.UiFlags
import app.core.players.FlagComparator
import app.core.players.MapCountComparator
import app.core.players.PlayerOverallComparator
import app.core.players.PlayerSecondaryComparator
import app.core.players.cardTypeKeys
import app.core.players.sortByFatalAttack
import app.core.players.sortByFatalControl
import app.core.players.sortByFatalDefense
import app.core.players.sortByFatalTotal
import app.cards.RewardUtils
import app.squad.PlayerCache
import app.state.AppState
import app.model.SortMode as DateMode
import app.state.GameMode
import app.util.ValueConverter
import com.jaldavan.madfut.realm.Player
import java.util.HashSet

class PlayerFilter {
    /**
     * Setting sortType also refreshes the navigation bar icon once UiFlags.navBarReady is set; the
     * constructor, copy and reset all assign through this setter, so each of them can change the
     * icon.
     */
    var sortType: DateMode =
        DateMode.rating
        set(value) {
            field = value
            if (UiFlags.navBarReady) {
                val menuItem = AppServices.mainActivity().navBarMenuItem
                menuItem?.setIcon(value.navBarIconImage)
            }
        }

    /**
     * Empty string, empty set, -1 and 0..0 are the no-constraint values of the criteria below;
     * filter and matchesWithoutTokens test for exactly these, and reset restores them.
     */
    var nameQuery: String = ""
    var positions: Set<String> = emptySet()
    var nation: Int = -1
    var league: Int = -1
    var club: Int = -1
    var color: String = ""
    var rating: IntRange = IntRange(0, 0)
    var ownedOnly = false
    var requireFeatured = false
    var requireAvailable = false
    var excludeInjured = false
    var requireOnLoan = false
    var excludeRetired = false
    /**
     * Players whose baseId is in this set are rejected, not selected, and only on the token-free
     * path of filter.
     */
    var baseIds: Set<Int> = emptySet()
    /**
     * Requirement strings of the form key,value; filter reads the stat keys itself, and
     * parseTokens copies the other keys into the fields above.
     */
    var tokens: List<String> = emptyList()

    constructor()

    constructor(
        name: String,
        position: Set<String>,
        nation: Int,
        league: Int,
        club: Int,
        color: String,
        rating: IntRange,
        ownedOnly: Boolean,
        requireFeatured: Boolean,
        requireAvailable: Boolean,
        excludeInjured: Boolean,
        requireOnLoan: Boolean,
        excludeRetired: Boolean,
        baseIds: Set<Int>,
        sortType: DateMode
    ) {
        this.nameQuery = name
        this.positions = position
        this.nation = nation
        this.league = league
        this.club = club
        this.color = color
        this.rating = rating
        this.ownedOnly = ownedOnly
        this.requireFeatured = requireFeatured
        this.requireAvailable = requireAvailable
        this.excludeInjured = excludeInjured
        this.requireOnLoan = requireOnLoan
        this.excludeRetired = excludeRetired
        this.baseIds = baseIds
        this.sortType = sortType
    }

    /**
     * tokens is not a constructor parameter, so the copy starts with an empty token list; the two
     * sets are assigned as the same objects, not duplicated.
     */
    fun copy(): PlayerFilter = PlayerFilter(
        nameQuery,
        positions,
        nation,
        league,
        club,
        color,
        rating,
        ownedOnly,
        requireFeatured,
        requireAvailable,
        excludeInjured,
        requireOnLoan,
        excludeRetired,
        baseIds,
        sortType
    )

    fun filter(list: List<Player>): List<Player> {
        var source: List<Player> = list

        // Fast path: when every criterion, baseIds and tokens included, is at its empty value, no
        // player is removed and the list is only reordered.
        if (nameQuery == "" &&
            rating.first == 0 && rating.last == 0 &&
            club == -1 &&
            league == -1 &&
            nation == -1 &&
            positions.isEmpty() &&
            color == "" &&
            !ownedOnly &&
            !requireFeatured &&
            !requireAvailable &&
            !excludeInjured &&
            !requireOnLoan &&
            !excludeRetired &&
            baseIds.isEmpty() &&
            tokens.isEmpty()
        ) {
            // Reads AppState.tokenModel.sortType, not this filter's own sortType.
            if (AppState.tokenModel.sortType == DateMode.likes) {
                val likeMap = AppServices.likeStore().likesByPlayer()
                // Same count map as on the token-free path below; a fresh LinkedHashMap built from
                // it is handed to MapCountComparator.
                val countMap = likeMap.mapValues { ValueConverter.toIntOrDefault(0, it.value.split(",").get(0)) }
                source = list.sortedWith(MapCountComparator<Player>(LinkedHashMap(countMap)))
            }
            if (AppState.tokenModel.sortType == DateMode.duplicates) {
                source =
                    list.sortedWith(PlayerSecondaryComparator(PlayerOverallComparator(0)))
            }
            // The four passes run innermost first: attack, then control, then defense, then total.
            return sortByFatalTotal(sortByFatalDefense(sortByFatalControl(sortByFatalAttack(source))))
        }

        // Token path: the stat ranges come from tokens, while nameQuery, rating, positions, color,
        // nation, league and club come from the fields, so parseTokens should have run first; the
        // boolean flags and baseIds are not consulted here.
        if (tokens.isNotEmpty()) {

            // Each range comes from the first token that starts with the exact, case-sensitive key
            // and is the second comma-separated field run through parsePair; a missing key gives
            // 0..0, meaning no bound.
            val pacRange = tokens.firstOrNull { it.startsWith("PAC", false) }
                ?.let { it.split(",").get(1) }
                ?.let { parsePair(it) }
                ?: IntRange(0, 0)

            val shoRange = tokens.firstOrNull { it.startsWith("SHO", false) }
                ?.let { it.split(",").get(1) }
                ?.let { parsePair(it) }
                ?: IntRange(0, 0)

            val pasRange = tokens.firstOrNull { it.startsWith("PAS", false) }
                ?.let { it.split(",").get(1) }
                ?.let { parsePair(it) }
                ?: IntRange(0, 0)

            val driRange = tokens.firstOrNull { it.startsWith("DRI", false) }
                ?.let { it.split(",").get(1) }
                ?.let { parsePair(it) }
                ?: IntRange(0, 0)

            val defRange = tokens.firstOrNull { it.startsWith("DEF", false) }
                ?.let { it.split(",").get(1) }
                ?.let { parsePair(it) }
                ?: IntRange(0, 0)

            val phyRange = tokens.firstOrNull { it.startsWith("PHY", false) }
                ?.let { it.split(",").get(1) }
                ?.let { parsePair(it) }
                ?: IntRange(0, 0)

            val attackRange = tokens.firstOrNull { it.startsWith("attack", false) }
                ?.let { it.split(",").get(1) }
                ?.let { parsePair(it) }
                ?: IntRange(0, 0)

            val controlRange = tokens.firstOrNull { it.startsWith("control", false) }
                ?.let { it.split(",").get(1) }
                ?.let { parsePair(it) }
                ?: IntRange(0, 0)

            val defenseRange = tokens.firstOrNull { it.startsWith("defense", false) }
                ?.let { it.split(",").get(1) }
                ?.let { parsePair(it) }
                ?: IntRange(0, 0)

            // Only the six ranges pacRange..phyRange count here; attack, control and defense ranges never
            // trigger the GK exclusion.
            val hasStatFilter = listOf(pacRange, shoRange, pasRange, driRange, defRange, phyRange).any { it.first > 0 || it.last > 0 }

            // Example: if only a PHY token is present and it gives 70..99, hasStatFilter is true,
            // so a GK is dropped and an ST with PHY 65 fails physicalMatch.
            val filtered = list.filter { player ->
                val nameMatch = nameQuery == "" ||
                    stripDiacritics(player.name).contains(nameQuery, true)

                // For rating and every stat range, 0..0 is the unset sentinel, so a range with
                // both ends zero always passes instead of demanding a zero value.
                val ratingMatch =
                    (rating.first == 0 && rating.last == 0) || rating.contains(player.rating)
                val positionMatch =
                    positions.isEmpty() || positions.contains(player.position)

                // Once any of pacRange..phyRange is set, players whose position is "GK" are dropped entirely.
                val gkStatMatch = !hasStatFilter || player.position != "GK"

                // Each range is tested against the getter on its own line, e.g. pasRange from the PAS
                // token against getPas().
                val paceMatch =
                    (pacRange.first == 0 && pacRange.last == 0) || pacRange.contains(player.PAC)
                val sprintMatch =
                    (shoRange.first == 0 && shoRange.last == 0) || shoRange.contains(player.SHO)
                val shootingMatch =
                    (pasRange.first == 0 && pasRange.last == 0) || pasRange.contains(player.PAS)
                val dribblingMatch =
                    (driRange.first == 0 && driRange.last == 0) || driRange.contains(player.DRI)
                val defendingMatch =
                    (defRange.first == 0 && defRange.last == 0) || defRange.contains(player.DEF)
                val physicalMatch =
                    (phyRange.first == 0 && phyRange.last == 0) || phyRange.contains(player.PHY)

                val attackMatch =
                    (attackRange.first == 0 && attackRange.last == 0) || attackRange.contains(player.attack)
                val controlMatch =
                    (controlRange.first == 0 && controlRange.last == 0) || controlRange.contains(player.control)
                val defenseMatch =
                    (defenseRange.first == 0 && defenseRange.last == 0) || defenseRange.contains(player.defense)

                // Passes on an exact color match or when color names an all_* group that contains
                // the player's color, e.g. all_silver accepts rare_silver.
                val colorMatch =
                    (color == "") ||
                            (color == player.color) ||
                            matchesCardGroup(color, player.color)

                val attributesMatch =
                    nameMatch &&
                            ratingMatch &&
                            positionMatch &&
                            gkStatMatch &&
                            paceMatch &&
                            sprintMatch &&
                            dribblingMatch &&
                            ((shootingMatch && defendingMatch) && physicalMatch) &&
                            attackMatch &&
                            controlMatch &&
                            defenseMatch && colorMatch

                // Nation, league and club are checked only after every attribute test passes, each
                // only after the previous one matches; any failure falls through to the false at
                // the end of the lambda.
                if (attributesMatch) {
                    val nationMatch =
                        (nation == -1) || (nation == player.nationId)
                    if (nationMatch) {
                        val leagueMatch =
                            (league == -1) || (league == player.leagueId)
                        if (leagueMatch) {
                            val clubMatch =
                                (club == -1) || (club == player.clubId)
                            // Final eligibility: LTM players, players with packable value -5 and
                            // packable-special players other than those with packable -7 are
                            // rejected, as is any color listed in the config's excludedColors.
                            return@filter clubMatch &&
                                    !player.isLtm() &&
                                    (player.packable != -5) &&
                                    (!player.isPackableSpecial() || (player.packable == -7)) &&
                                    !AppServices.config().excludedColors.contains(player.color)
                        }
                    }
                }
                false
            }

            val sorted = sortByFatalTotal(sortByFatalDefense(sortByFatalControl(sortByFatalAttack(filtered))))

            // In evo mode the stat-sorted list is sorted again by FlagComparator; Kotlin's
            // sortedWith is stable, so players it ranks equal keep their stat order.
            return if (AppState.mode == GameMode.evo) {
                sorted.sortedWith(FlagComparator())
            } else {
                sorted
            }
        }

        // Token-free path: matchesWithoutTokens checks every criterion, the boolean flags and
        // baseIds included, before any like or duplicate ordering is applied.
        val filteredWithoutTokens = list.filter(::matchesWithoutTokens)
        var result: List<Player> = filteredWithoutTokens

        if (AppState.tokenModel.sortType == DateMode.likes) {
            val likeMap = AppServices.likeStore().likesByPlayer()

            // Like count is the first comma-separated field of each entry
            val countMap = likeMap.mapValues { ValueConverter.toIntOrDefault(0, it.value.split(",").get(0)) }

            result = result.sortedWith(MapCountComparator<Player>(LinkedHashMap(countMap)))
        }

        if (AppState.tokenModel.sortType == DateMode.duplicates) {
            result = result.sortedWith(PlayerSecondaryComparator(PlayerOverallComparator(0)))
        }

        return sortByFatalTotal(sortByFatalDefense(sortByFatalControl(sortByFatalAttack(result))))
    }

    /**
     * Returns false on the first failed name or position test, then requires every remaining
     * clause; each clause passes when its criterion is at its empty value.
     */
    private fun matchesWithoutTokens(player: Player): Boolean {
        if (nameQuery != "" &&
            !stripDiacritics(player.name).contains(nameQuery, true)
        ) {
            return false
        }
        // Without debug, the player's position must be in the set exactly. With
        // AppState.debugEnabled the test is always redone: an exact match in plus mode, otherwise
        // a pass if player.hasPosition is true for any entry of the set.
        if (positions.isNotEmpty()) {
            if (AppState.debugEnabled || !positions.contains(player.position)) {
                if (!AppState.debugEnabled) {
                    return false
                }
                val isPlusMode = AppServices.mainActivity().isPlusMode
                val matchesPos = if (isPlusMode) {
                    positions.contains(player.position)
                } else {
                    positions.any(player::hasPosition)
                }
                if (!matchesPos) {
                    return false
                }
            }
        }
        // In melreNex mode LTM and packable-special players are dropped. ownedOnly rejects players
        // with no PlayerCache.counts entry or whose value read through
        // CrashReportHandler.getPlayerValue is zero or less.
        return !(nation != -1 && nation != player.nationId) &&
                !(league != -1 && league != player.leagueId) &&
                !(club != -1 && club != player.clubId) &&
                !(color != "" &&
                        color != player.color &&
                        !matchesCardGroup(
                            color,
                            player.color
                        )) &&
                !(AppState.mode == GameMode.melreNex &&
                        (player.isLtm() || player.isPackableSpecial())) &&
                (rating.first == 0 && rating.last == 0 || rating.contains(player.rating)) &&
                !(ownedOnly &&
                        (PlayerCache.counts[player.id] == null ||
                                (CrashReportHandler.getPlayerValue(
                                    player,
                                    PlayerCache.counts as HashMap<*, *>
                                ) as ObfuscatedInt).getValue() <= 0)) &&
                !(requireFeatured && !player.isPackable()) &&
                !(requireAvailable && !player.isUncached()) &&
                !(excludeInjured &&
                        (player.isIconLeague || player.isSpecialClubId())) &&
                !(requireOnLoan && !player.isPackableAndTradable()) &&
                !(excludeRetired && player.isNonStandardColor()) &&
                (baseIds.isEmpty() || !baseIds.contains(player.baseId))
    }

    /**
     * Restores every criterion to its empty value but leaves tokens untouched, so a later filter
     * call still takes the token path while tokens remain.
     */
    fun reset() {
        nameQuery = ""
        positions = emptySet()
        nation = -1
        league = -1
        club = -1
        color = ""
        rating = IntRange(0, 0)
        ownedOnly = false
        requireFeatured = false
        requireAvailable = false
        excludeInjured = false
        requireOnLoan = false
        excludeRetired = false
        baseIds = emptySet()
        sortType =
            DateMode.rating
    }

    /**
     * Stores the given set object itself, so later changes to ids show up in the filter.
     */
    fun setBaseIds(ids: HashSet<Int>) {
        baseIds = ids
    }

    /**
     * Keys are located with a case-sensitive contains, not startsWith; a nation, league or club
     * value that is not a number makes toInt throw NumberFormatException.
     */
    fun parseTokens() {
        this.rating =
            tokens.firstOrNull { it.contains("rating,", false) }
                ?.let { it.split(",").get(1) }
                ?.let { parsePair(it).run { first..last } }
                ?: IntRange(0, 0)
        this.color =
            tokens.firstOrNull { it.contains("color,", false) }
                ?.let { it.split(",").get(1) }
                ?: ""
        this.nation =
            tokens.firstOrNull { it.contains("nation,", false) }
                ?.let { it.split(",").get(1) }?.toInt() ?: -1
        this.league =
            tokens.firstOrNull { it.contains("league,", false) }
                ?.let { it.split(",").get(1) }?.toInt() ?: -1
        this.club =
            tokens.firstOrNull { it.contains("club,", false) }
                ?.let { it.split(",").get(1)?.toInt() } ?: -1

        val positionValue =
            tokens.firstOrNull { it.contains("position,", false) }
                ?.split(",")
                ?.getOrNull(1)

        // Example: position,midfielders gives CAM, LM, RM, CM and CDM; any value other than the
        // three group names becomes a one-element set.
        this.positions = if (positionValue == null) {
            emptySet()
        } else when (positionValue) {
            "attackers" -> setOf("ST", "LW", "RW")
            "midfielders" -> setOf("CAM", "LM", "RM", "CM", "CDM")
            "defenders" -> setOf("CB", "LB", "RB")
            else -> RewardUtils.singletonSet(positionValue)
        }
    }

    /**
     * Unknown group names return false, so the exact color comparison has to happen separately, as
     * both filter paths do; all_special accepts any color that is absent from cardTypeKeys.
     */
    companion object {
        // Whether a card color belongs to an "all_*" color group
        @JvmStatic
        fun matchesCardGroup(group: String, color: String): Boolean = when (group) {
            "all_ucl" -> color == "ucl" || color == "ucl_rare"
            "all_special" -> !cardTypeKeys.contains(color)
            "all_bronze" -> color == "bronze" || color == "rare_bronze"
            "all_silver" -> color == "silver" || color == "rare_silver"
            "all_gold" -> color == "gold" || color == "rare_gold"
            else -> false
        }
    }

    /** The requirement tokens, their parsing and the matching, under the names the evo path check uses. */
    var conditions: List<String>
        get() = tokens
        set(value) { tokens = value }
    /**
     * parse must follow any change to conditions and come before select, because select reads the
     * parsed rating, color, nation, league, club and positions fields.
     */
    fun parse() = parseTokens()
    fun select(players: List<Player>): List<Player> = filter(players)
}
