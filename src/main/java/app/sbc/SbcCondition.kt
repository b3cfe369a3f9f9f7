/*
 * Models one squad-building requirement: a type, a bound kind in minmax, an attribute and a target
 * value. evaluate() sets isMet by counting matching cards in the players list shared by all
 * instances, or by reading formation, rating or chemistry from the draft or the SBC squad,
 * depending on AppState. Each count goes through matchesCount, which also stores it in count for
 * display. title, valueText, icon and description build display data from type and attribute.
 * toMap and the map constructors round-trip every field except count.
 */
package app.sbc

import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player
import app.draft.AppServices
import app.squad.CardThemes
import app.ui5.ResourceUtils
import app.player.utils.countDistinctClubs
import app.player.utils.countDistinctColors
import app.player.utils.countDistinctLeagues
import app.player.utils.countDistinctNations
import app.player.utils.filterPlayable
import app.state.AppState
import app.state.GameMode
import app.util.ValueConverter

class SbcCondition {

    /**
     * Selects the branch taken by evaluate, title, icon and categoryName; an unknown type never
     * counts as met and has an empty title.
     */
    var type = ""
    /**
     * Expected to be "min", "max" or "exactly"; any other text makes matchesCount return false and
     * leaves valueText without a prefix.
     */
    var minmax = ""
    /**
     * Its meaning depends on type: a numeric id in text form for club, league and nation, or a
     * color, formation, position or rating. For "player" it is a comma-separated pair with the
     * base id second.
     */
    var attribute = ""
    var value = -1
    var isMet = false
    /**
     * Holds the last count given to matchesCount. Formation conditions and branches that return
     * false without counting never update it, so it can keep an earlier value.
     */
    var count = 0

    constructor()

    constructor(type: String, minmax: String, attribute: String, value: Int) {
        this.type = type
        this.minmax = minmax
        this.attribute = attribute
        this.value = value
    }

    /**
     * Shorthand for "at least one card of this kind"; conditions built this way report
     * isMinimumOne.
     */
    constructor(type: String, attribute: String) {
        this.type = type
        minmax = "min"
        this.attribute = attribute
        value = 1
    }

    /**
     * A missing key makes toString() yield the text "null" for the string fields. count is not
     * restored and starts at 0.
     */
    constructor(json: HashMap<String, Any?>) {
        type = json["type"].toString()
        minmax = json["minmax"].toString()
        attribute = json["attribute"].toString()
        value = ValueConverter.toInt(0, json["value"])
        isMet = ValueConverter.toBoolean(json["isMet"])
    }

    /**
     * Reads the same keys as the HashMap constructor and is picked for read-only maps.
     */
    constructor(encodedData: Map<String, Any?>) {
        type = encodedData["type"].toString()
        minmax = encodedData["minmax"].toString()
        attribute = encodedData["attribute"].toString()
        value = ValueConverter.toInt(0, encodedData["value"])
        isMet = ValueConverter.toBoolean(encodedData["isMet"])
    }

    /**
     * Writes the four definition fields in constructor order, leaving out isMet and count.
     */
    fun toCsv() = "$type,$minmax,$attribute,$value"

    val isMinimumOne: Boolean
        get() {
            return minmax == "min" && value == 1
        }

    /** The rank panel's names: a per-card ("each") condition, its count, whether it has no count to show (a formation), its icon, title and description. */
    fun isAsterisk(): Boolean = isMinimumOne
    val amount: Int get() = count
    val isBinary: Boolean get() = type == "formation"
    fun icon(): Any = icon
    fun conditionTypeString(): String = title
    fun getHumanDescription(): String = description
    /** A cup's boost as its menu cell shows it: lit while the condition is met, with its description. */
    fun isActive(): Boolean = isMet
    /** The same, as the cup match reads it before picking its boosts. */
    val enabled: Boolean get() = isMet
    fun label(): String = description
    /** Whether the condition counts players (its icon is then tinted). */
    fun playerBased(): Boolean = isPlayerBased

    /**
     * Only the listed card-kind types are excluded, so formation, rating and chemistry also count
     * as player-based here.
     */
    val isPlayerBased: Boolean
        get() {
            return type !in setOf("league", "nation", "club", "color", "special_cards", "ucl_cards", "icon_cards", "silver_cards", "bronze_cards", "icons_and_heroes")
        }

    /**
     * A club, league or nation id with no entry in TeamNames gives "ERROR card".
     */
    val categoryName: String
        get() = when (type) {
            "league" -> (TeamNames.names["league_${attribute}"] ?: "ERROR") + " card"
            "club" -> (TeamNames.names["club_${attribute}"] ?: "ERROR") + " card"
            "nation" -> (TeamNames.names["nation_${attribute}"] ?: "ERROR") + " card"
            "color" -> AppServices.cardColorHelper.getDisplayName(attribute) + " card"
            "nations" -> "Nation"
            "colors" -> "Card Type"
            else -> ""
        }
    val title: String
        get() = when (type) {
            "formation" -> "Formation"
            "rating" -> "Team Rating"
            "chemistry" -> "Chemistry"
            "icon_cards" -> "Icon Cards"
            "silver_cards" -> "Silver Cards"
            "bronze_cards" -> "Bronze Cards"
            "icons_and_heroes" -> "Icons and Heroes"
            "special_cards" -> "Special Cards"
            "ucl_cards" -> "UCL Cards"
            "color" -> AppServices.cardColorHelper.getDisplayName(attribute)
            "club" -> TeamNames.names["club_${attribute}"] ?: "ERROR"
            "league" -> TeamNames.names["league_${attribute}"] ?: "ERROR"
            "nation" -> TeamNames.names["nation_${attribute}"] ?: "ERROR"
            "colors" -> "Card Types"
            "nations" -> "Nations"
            "same_club" -> "Same Club"
            "same_league" -> "Same League"
            "same_nation" -> "Same Nation"
            "clubs" -> "Clubs"
            "leagues" -> "Leagues"
            "full_chem_cards" -> "Cards with ${if (AppState.debugEnabled) "3" else "9+"} Chemistry"
            "position" -> "$attribute Cards"
            "player" -> attribute.split(",")[0] + " Cards"
            "player_rating_exact" -> "$attribute-Rated Cards"
            "player_rating" -> "$attribute+ Cards"
            "players" -> "Number of Players"
            else -> ""
        }

    /**
     * For example, minmax "min" with value 3 gives "Min 3". Formation conditions show the
     * formation name from attribute instead of the number.
     */
    val valueText: String
        get() {
            val prefix = when (minmax) {
                "min" -> "Min "
                "max" -> "Max "
                else -> ""
            }
            return if (type == "formation") prefix + attribute
                   else prefix + value
        }

    /**
     * Returns either a drawable resource id or whatever drawableByName or getMicroIcon returns,
     * and 0 for unknown types. While AppState.counter is 0, league and club conditions use the
     * generic same-league and same-club icons instead of per-id ones.
     */
    val icon: Any
        get() = when (type) {
            "league" -> ResourceUtils.drawableByName(if (AppState.counter == 0) "sbc_condition_ic_same_league" else "league_small_$attribute")
            "nation" -> ResourceUtils.drawableByName("nation_small_$attribute")
            "club" -> ResourceUtils.drawableByName(if (AppState.counter == 0) "sbc_condition_ic_same_club" else "club_small_$attribute")
            "nations" -> R.drawable.sbcic_nations
            "clubs" -> R.drawable.sbcic_clubs
            "leagues" -> R.drawable.sbcic_leagues
            "icon_cards" -> { AppServices.getImageCache(); CardThemes.getMicroIcon("icon") }
            "silver_cards" -> { AppServices.getImageCache(); CardThemes.getMicroIcon("rare_silver") }
            "bronze_cards" -> { AppServices.getImageCache(); CardThemes.getMicroIcon("rare_bronze") }
            "icons_and_heroes" -> { AppServices.getImageCache(); CardThemes.getMicroIcon("icon") }
            "same_club" -> R.drawable.sbcic_same_club
            "same_league" -> R.drawable.sbcic_same_league
            "same_nation" -> R.drawable.sbcic_same_nation
            "color" -> { AppServices.getImageCache(); CardThemes.getMicroIcon(attribute) }
            "colors" -> R.drawable.sbcic_colors
            "player" -> R.drawable.sbcic_player
            "position" -> R.drawable.sbcic_position
            "special_cards" -> R.drawable.sbcic_special_cards
            "formation" -> R.drawable.sbcic_position
            "chemistry" -> R.drawable.sbcic_chemistry
            "full_chem_cards" -> R.drawable.sbcic_chemistry
            "players" -> R.drawable.sbcic_players
            "rating" -> R.drawable.sbcic_teamrating
            "player_rating" -> ResourceUtils.drawableByName("sbc_condition_ic_$attribute")
            "player_rating_exact" -> ResourceUtils.drawableByName("sbc_condition_ic_$attribute")
            else -> 0
        }

    /**
     * For example, title "Team Rating", valueText "Min 80" and count 78 give "Team Rating: Min 80
     * (78)". The count suffix is left off for formations and on the Objectives, DraftCupsMenu and
     * PastDotds screens.
     */
    val description: String
        get() {
            var typeDescr = title + ": " + valueText
            if (type != "formation" && AppState.lastValue != "Objectives" && AppState.lastValue != "DraftCupsMenu" && AppState.lastValue != "PastDotds") typeDescr += " ($count)"
            return typeDescr
        }

    /**
     * Stores the count before comparing, so a failing check still updates what description shows.
     * For example, with min 3 and teamCount 2, it returns false and count becomes 2.
     */
    fun matchesCount(teamCount: Int): Boolean {
        count = teamCount
        return when (minmax) {
            "min" -> if (teamCount >= value) true else false
            "max" -> if (teamCount <= value) true else false
            "exactly" -> if (teamCount == value) true else false
            else -> false
        }
    }

    /**
     * A non-null team replaces the companion list for every instance, so later calls without a
     * team count against it. Formation, rating, chemistry and full-chem checks ignore that list.
     * They read the draft when lastValue is "Draft", the SBC squad when the mode is sbc, and are
     * otherwise false.
     */
    fun evaluate(team: List<Player>? = null) {

        if (team != null) players = team

        isMet = when (type) {

            "formation" -> {
                when (AppState.lastValue) {
                    "Draft" -> AppServices.draftFragment.formation == attribute
                    else -> when (AppState.mode) { GameMode.sbc -> AppServices.sbcSquad().formation == attribute; else -> false }
                }
            }
            "rating" -> {
                when (AppState.lastValue) {
                    "Draft" -> matchesCount(AppServices.draftFragment.getRatingChemistry().ratingValue)
                    else -> when (AppState.mode) { GameMode.sbc -> matchesCount(AppServices.sbcSquad().squadStats().ratingValue); else -> false }
                }
            }
            "chemistry" -> {
                when (AppState.lastValue) {
                    "Draft" -> matchesCount(AppServices.draftFragment.getRatingChemistry().chemistryValue)
                    else -> when (AppState.mode) { GameMode.sbc -> matchesCount(AppServices.sbcSquad().squadStats().chemistryValue); else -> false }
                }
            }
            "full_chem_cards" -> {
                // This local shadows the value field to set the per-card chemistry threshold (9,
                // or 3 in debug). matchesCount still compares the resulting count with the field.
                val value = if (AppState.debugEnabled) 3 else 9
                when (AppState.lastValue) {
                    "Draft" -> matchesCount(AppServices.draftFragment.cards.count { it.card.chemistry >= value })
                    else -> when (AppState.mode) { GameMode.sbc -> matchesCount(AppServices.sbcSquad().cardsWithPositions().count { it.card.chemistry >= value }); else -> false }
                }
            }
            "icon_cards" -> matchesCount(filterPlayable(players).size)
            "silver_cards" -> matchesCount(players.count { it.isSilver() })
            "bronze_cards" -> matchesCount(players.count { it.rating <= 64 })
            "icons_and_heroes" -> matchesCount(players.count { it.isIconLeague || it.isSpecialClub })
            "special_cards" -> matchesCount(players.count { it.isNotStandardColor })
            "ucl_cards" -> matchesCount(players.count { it.color.take(3) == "ucl" })
            "color" -> matchesCount(players.count { it.color == attribute })
            "club" -> matchesCount(players.count { it.clubId == ValueConverter.toInt(0, attribute) })
            "league" -> matchesCount(players.count { it.leagueId == ValueConverter.toInt(0, attribute) })
            "nation" -> matchesCount(players.count { it.nationId == ValueConverter.toInt(0, attribute) })
            "player" -> { val result = attribute.split(",")
                // The second comma-separated part of attribute is the base id compared here, while
                // title uses the first part.
                matchesCount(players.count { it.baseId == ValueConverter.toInt(0, result[1]) }) }
            "player_rating" -> matchesCount(players.count { it.rating >= ValueConverter.toInt(0, attribute) })
            "player_rating_exact" -> matchesCount(players.count { it.rating == ValueConverter.toInt(0, attribute) })
            "players" -> matchesCount(players.size)
            "position" -> matchesCount(players.count { it.position == attribute })
            "colors" -> matchesCount(countDistinctColors(players))
            "leagues" -> matchesCount(countDistinctLeagues(players))
            "clubs" -> matchesCount(countDistinctClubs(players))
            "nations" -> matchesCount(countDistinctNations(players))
            "same_club" -> {
                // Counts the largest group of cards sharing one club. For example, clubs [5, 5, 9]
                // give counts {5: 2, 9: 1}, so the count is 2. An empty team gives 0.
                val clubList = players.map { it.clubId }
                val clubCounts = clubList.groupingBy { it }.eachCount()
                val maxCount = clubCounts.maxByOrNull { it.value }
                matchesCount(maxCount?.value ?: 0)
            }
            "same_league" -> {
                // Same method as same_club, grouped by league id.
                val leagueList = players.map { it.leagueId }
                val leagueCounts = leagueList.groupingBy { it }.eachCount()
                val maxCount = leagueCounts.maxByOrNull { it.value }
                matchesCount(maxCount?.value ?: 0)
            }
            "same_nation" -> {
                // Same method as same_club, grouped by nation id.
                val nationList = players.map { it.nationId }
                val nationCounts = nationList.groupingBy { it }.eachCount()
                val maxCount = nationCounts.maxByOrNull { it.value }
                matchesCount(maxCount?.value ?: 0)
            }
            else -> false
        }
    }

    /**
     * Uses the keys the map constructors read, so a condition round-trips except for count.
     */
    fun toMap() = mapOf(
        "type" to type,
        "minmax" to minmax,
        "attribute" to attribute,
        "value" to value,
        "isMet" to isMet
    )

    companion object {

        // Shared by every condition and empty at first, so evaluating before any team has been
        // passed counts zero cards.
        var players = listOf<Player>()

    }

}
