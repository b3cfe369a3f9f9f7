/*
 * Models one squad-building requirement: a type, a "min", "max" or "exactly" comparison, an
 * attribute and a target value. The requirement is built directly or from a key/value map, and
 * toMap writes back the same keys. evaluate computes a number for the type and passes it to
 * matches, which records it in count and sets isMet. Most numbers are counted from the companion
 * playerPool, which all instances share. Chemistry, rating, full-chemistry and formation instead
 * read the draft or SBC fragment chosen by AppState. The title, valueText, cardTitle, describe and
 * iconRes getters turn the same fields into display text and icons, and describe shows the count
 * from the last evaluation.
 */
package app.challenge3

import app.draft.AppServices
import app.util.NumberCompare
import app.state.AppState
import app.state.GameMode
import app.player.utils.countDistinctClubs
import app.player.utils.countDistinctColors
import app.player.utils.countDistinctLeagues
import app.player.utils.countDistinctNations
import app.player.utils.filterPlayable
import app.ui5.getDrawableId as drawableByName
import app.squad.CardThemes
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

class SbcCondition() {
    /**
     * Holds the last number passed to matches. It stays 0 until an evaluation reaches matches, and
     * describe and targetAmount show it.
     */
    var count: Int = 0

    var type: String = ""
    var minMax: String = ""
    var attribute: String = ""
    /**
     * Is -1 only after the no-argument constructor. The other constructors set it, and the map
     * forms read it through NumberCompare.intOrDefault with 0 as the first argument.
     */
    var value: Int = -1

    /**
     * Is written by evaluate on every call and restored by the map constructors. Nothing else in
     * this class sets it.
     */
    var isMet: Boolean = false

    /**
     * matches recognises only "min", "max" and "exactly" for minmax. Any other value makes the
     * condition never met.
     */
    constructor(type: String, minmax: String, attribute: String, value: Int) : this() {
        this.type = type
        this.minMax = minmax
        this.attribute = attribute
        this.value = value
    }

    /**
     * Builds a condition that is met when at least one card fits the attribute.
     */
    constructor(pType: String, pAttribute: String) : this() {
        this.type = pType
        this.minMax = "min"
        this.attribute = pAttribute
        this.value = 1
    }

    /**
     * Reads the same keys that toMap writes, including lowercase "minmax". A missing text key
     * becomes the string "null", because toString is called on a null value.
     */
    constructor(encodedData: Map<String, Any?>) : this() {
        this.type = encodedData["type"].toString()
        this.minMax = encodedData["minmax"].toString()
        this.attribute = encodedData["attribute"].toString()
        this.value = NumberCompare.intOrDefault(0, encodedData["value"])
        this.isMet = NumberCompare.asBoolean(encodedData["isMet"])
    }

    /**
     * Is an overload with the same body. Kotlin picks it over the Map form for HashMap arguments,
     * so the two bodies must be changed together.
     */
    constructor(json: HashMap<String, Any?>) : this() {
        this.type = json["type"].toString()
        this.minMax = json["minmax"].toString()
        this.attribute = json["attribute"].toString()
        this.value = NumberCompare.intOrDefault(0, json["value"])
        this.isMet = NumberCompare.asBoolean(json["isMet"])
    }

    /**
     * Returns Any because the branches mix R.drawable ids with the results of drawableByName and
     * CardThemes.getMicroIcon. Unknown types give 0.
     */
    val iconRes: Any get() = when (this.type) {
        "nation" -> {
            // Builds the resource name from the id in attribute. For example, attribute "14" looks
            // up "nation_small_14".
            drawableByName("nation_small_" + this.attribute)
        }
        "league" -> {
            // When AppState.iconStyle is 0, the generic same-league icon is used instead of one
            // specific to the league.
            drawableByName(
                if (AppState.iconStyle == 0)
                    "sbc_condition_ic_same_league"
                else
                    "league_small_" + this.attribute
            )
        }
        "club" -> {
            drawableByName(
                if (AppState.iconStyle == 0)
                    "sbc_condition_ic_same_club"
                else
                    "club_small_" + this.attribute
            )
        }
        "position" -> R.drawable.sbc_condition_ic_position
        "formation" -> R.drawable.sbc_condition_ic_position
        "same_nation" -> R.drawable.sbc_condition_ic_same_nation
        "same_club" -> R.drawable.sbc_condition_ic_same_club
        "same_league" -> R.drawable.sbc_condition_ic_same_league
        "icons_and_heroes" -> R.drawable.sbc_condition_ic_icon_card
        "clubs" -> R.drawable.sbc_condition_ic_clubs
        "leagues" -> R.drawable.sbc_condition_ic_leagues
        "nations" -> R.drawable.sbc_condition_ic_nations
        "silver_cards" -> R.drawable.sbc_condition_ic_silver_card
        "bronze_cards" -> R.drawable.sbc_condition_ic_bronze_card
        "full_chem_cards" -> R.drawable.sbc_condition_ic_chemistry
        "special_cards" -> R.drawable.sbc_condition_ic_special_card
        "player_rating_exact" -> drawableByName("sbc_condition_ic_" + attribute)
        "player_rating" -> drawableByName("sbc_condition_ic_" + attribute)
        "chemistry" -> R.drawable.sbc_condition_ic_chemistry
        "icon_cards" -> R.drawable.sbc_condition_ic_icon_card
        "colors" -> R.drawable.sbc_condition_ic_color
        "players" -> R.drawable.sbc_condition_ic_players
        "rating" -> R.drawable.sbc_condition_ic_rating
        "player" -> R.drawable.sbc_condition_ic_player
        "color" -> CardThemes.getMicroIcon(attribute)
        else -> 0
    }

    /**
     * Returns true if the card count meets the condition.
     */
    fun matches(i: Int): Boolean {
        // Stores the count before comparing, so describe shows the real number even when the
        // condition fails.
        this.count = i
        // For example, with "max" and value 3, an input of 2 gives true and an input of 4 gives
        // false. An unrecognised minMax always gives false.
        return when (this.minMax) {
            "min" -> i >= this.value
            "max" -> i <= this.value
            "exactly" -> i == this.value
            else -> false
        }
    }

    fun toKey(): String {
        // Joins the four fields with commas and leaves out count and isMet. For example,
        // nation/min/14/3 becomes "nation,min,14,3". A "player" attribute already contains a
        // comma, so its key has five parts.
        return "" + this.type + "," + this.minMax + "," + this.attribute + "," + this.value
    }

    fun toMap(): Map<String, Any?> {
        // Uses the keys the map constructors read, so feeding the result back restores every field
        // except count.
        return mapOf(
            "type" to this.type,
            "minmax" to this.minMax,
            "attribute" to this.attribute,
            "value" to this.value,
            "isMet" to this.isMet
        )
    }

    /**
     * Gives text only for the seven types listed. Team names are looked up with a type prefix such
     * as "club_", and a missing name yields "ERROR".
     */
    val cardTitle: String
        get() = when (this.type) {
            "colors" -> {
                "Card Type"
            }
            "nation" -> {
                (TeamNames.namesById["nation_" + this.attribute] ?: "ERROR") + " card"
            }
            "league" -> {
                (TeamNames.namesById["league_" + this.attribute] ?: "ERROR") + " card"
            }
            "club" -> {
                (TeamNames.namesById["club_" + this.attribute] ?: "ERROR") + " card"
            }
            "color" -> {
                // Appends " card" to the display name that cardColorHelper gives for the colour id
                // held in attribute.
                AppServices.cardColorHelper.getDisplayName(this.attribute) + " card"
            }
            "nations" -> {
                "Nation"
            }
            else -> ""
        }

    /**
     * Combines title, valueText and the last count. For example, a "nations" condition with min 3
     * and count 2 gives "Nations: Min 3 (2)".
     */
    fun describe(): String {
        var title = this.title + ": " + this.valueText
        // Leaves out the count suffix for formations and when AppState.lastValue is "Objectives",
        // "DraftCupsMenu" or "PastDotds". Elsewhere the suffix shows 0 until evaluate has reached
        // matches.
        if (this.type != "formation"&&AppState.lastValue != "Objectives"&&AppState.lastValue != "DraftCupsMenu"&&AppState.lastValue != "PastDotds") {
            title += " (" + count + ")"
        }
        return title
    }

    val valueText: String
        get() {
            // "exactly" has no prefix, so exactly 5 shows as just "5".
            val minmax_: String = when (this.minMax) {
                "min" -> "Min "
                "max" -> "Max "
                else -> ""
            }
            // Formation conditions compare names rather than numbers, so the formation name in
            // attribute is shown instead of value.
            if (this.type == "formation")
            {
                return minmax_ + this.attribute
            }
            return minmax_ + this.value.toString()
        }

    val title: String
        get(): String {
            // Unknown types give an empty string, so describe would then start with ": ".
            return when (this.type) {
                "player" ->  {
                    // attribute holds "name,id"
                    attribute.split(",")[0] + " Cards"
                }
                "icon_cards" -> "Icon Cards"
                "silver_cards" -> "Silver Cards"
                "bronze_cards" -> "Bronze Cards"
                "rating" -> "Team Rating"
                "players" -> "Number of Players"
                "color" -> AppServices.cardColorHelper.getDisplayName(this.attribute)
                "special_cards" -> "Special Cards"
                "formation" -> "Formation"
                "same_league" -> "Same League"
                "same_nation" -> "Same Nation"
                "same_club" -> "Same Club"
                "nations" -> "Nations"
                "colors" -> "Card Types"
                "icons_and_heroes" -> "Icons and Heroes"
                "clubs" -> "Clubs"
                "position" -> this.attribute + " Cards"
                "full_chem_cards" -> "Cards with " + (if (AppState.debugEnabled) "3" else "9+") + " Chemistry"
                "club" -> TeamNames.namesById["club_" + this.attribute] ?: "ERROR"
                "leagues" -> "Leagues"
                "league" -> TeamNames.namesById["league_" + this.attribute] ?: "ERROR"
                "nation" -> TeamNames.namesById["nation_" + this.attribute] ?: "ERROR"
                "ucl_cards" -> "UCL Cards"
                "player_rating_exact" -> this.attribute + "-Rated Cards" // e.g. 86-Rated Cards
                "player_rating" -> this.attribute + "+ Cards"
                "chemistry" -> "Chemistry"
                else -> ""
            }
        }

    /**
     * Returns false for the ten listed types and true for every other type, including unknown
     * ones.
     */
    val isFilterable: Boolean
        get() {
            // Is rebuilt on every read of the property.
            val non_filterable = listOf(
                "league",
                "nation",
                "club",
                "color",
                "special_cards",
                "ucl_cards",
                "icon_cards",
                "silver_cards",
                "bronze_cards",
                "icons_and_heroes",
            )
            return !non_filterable.contains(this.type)
        }

    /**
     * Returns nothing useful; callers read the outcome from isMet and count afterwards.
     */
    fun check(players: List<Player>?) = evaluate(players)

    /** The count the last check made (what a duels objective adds). */
    val targetAmount: Int get() = count

    /**
     * Count-based types go through matches, which updates count. The formation branch and the
     * non-SBC fallbacks set isMet directly, so count keeps its previous value there.
     */
    fun evaluate(newPlayerPool: List<Player>?) {
        // a non-null pool replaces the shared one used by all conditions
        if (newPlayerPool != null) {
            // playerPool lives in the companion object. Passing null reuses whatever pool the last
            // call on any condition stored.
            playerPool = newPlayerPool
        }
        this.isMet = when (this.type) {
            "chemistry" -> {
                // A lastValue of "Draft" is checked before AppState.mode, so the draft fragment
                // wins even if mode is sbc.
                if (AppState.lastValue == "Draft") {
                    matches(AppServices.draftFragment.getRatingChemistry().chemistryValue)
                } else {
                    // Outside the draft, only GameMode.sbc supplies stats. In any other mode the
                    // condition is unmet without calling matches.
                    when (AppState.mode) {
                        GameMode.sbc -> {
                            matches(AppServices.sbcFragment.squadStats().chemistryValue)
                        }
                        else -> {
                            false
                        }
                    }
                }
            }
            "rating" -> {
                // Follows the same draft-first, then SBC-only order as chemistry, but uses the
                // rating value.
                if (AppState.lastValue == "Draft") {
                    matches(AppServices.draftFragment.getRatingChemistry().ratingValue)
                } else {
                    when (AppState.mode) {
                        GameMode.sbc -> {
                            matches(AppServices.sbcFragment.squadStats().ratingValue)
                        }
                        else -> {
                            false
                        }
                    }
                }
            }
            "nations" -> {
                val nations = countDistinctNations(playerPool)
                matches(nations)
            }
            "players" -> {
                // Counts every entry in the pool, so duplicate players each add one.
                val player_count = playerPool.size
                this.matches(player_count)
            }
            "clubs" -> {
                val clubs = countDistinctClubs(playerPool)
                this.matches(clubs)
            }
            "player_rating" -> {
                // Counts players at or above the rating in attribute. For example, with "85" and
                // ratings 84, 85 and 90, the count is 2. The attribute is parsed again for every
                // player.
                this.matches(
                    playerPool.filter { player: Player ->
                        player.rating >= NumberCompare.intOrDefault(0, this.attribute)

                    }.count()
                )
            }
            "color" -> {
                // Needs an exact string match between the card colour and attribute.
                matches(
                    playerPool.filter { player: Player ->
                        player.color == this.attribute

                    }.count()
                )
            }
            "ucl_cards"-> {
                // Is a prefix test on the first three characters, so any colour starting with
                // "ucl" counts. A colour shorter than three characters is compared whole.
                matches(
                    playerPool.filter { player: Player ->
                        player.color.take(3) == "ucl"

                    }.count()
                )
            }
            "special_cards"-> {
                matches(
                    playerPool.filter { player: Player ->
                        player.isNotStandardColor
                    }.count()
                )
            }
            "colors" -> {
                val cardTypes = countDistinctColors(playerPool)
                this.matches(cardTypes)
            }
            "bronze_cards" -> {
                // Counts the players whose isBronze() returns true.
                val bronze_cards = playerPool.filter {
                        player -> player.isBronze()
                }.count()
                matches(bronze_cards)
            }
            "silver_cards" -> {
                val silverCards = playerPool.filter {
                        player -> player.isSilver()
                }.count()
                matches(silverCards)
            }
            "full_chem_cards" -> {
                // Counts cards from the fragment rather than from playerPool. The threshold is 9,
                // or 3 with debug enabled, which matches the wording in title.
                if (AppState.lastValue == "Draft") {
                    val chemistry = AppServices.draftFragment.cards.filter {
                            card -> card.card.chemistry >= (if (AppState.debugEnabled) 3 else 9)
                    }.toList()
                    matches(
                        chemistry.count()
                    )
                } else {
                    when (AppState.mode) {
                        GameMode.sbc -> {
                            // In SBC mode the cards come from cardsWithPositions, and the same
                            // chemistry threshold applies.
                            val chemistry = AppServices.sbcFragment.cardsWithPositions().filter {
                                    card -> card.card.chemistry >= (if (AppState.debugEnabled) 3 else 9)
                            }.toList()
                            matches(
                                chemistry.count()
                            )
                        }
                        else -> {
                            false
                        }
                    }
                }

            }
            "nation" -> {
                matches(
                    playerPool.filter {
                            // attribute holds a numeric id as text and is parsed through
                            // intOrDefault before being compared with nationId.
                            player -> player.nationId == NumberCompare.intOrDefault(0, this.attribute)
                    }.count()
                )
            }
            "player_rating_exact" -> {
                // For example, with "86" and ratings 86, 86 and 87, the count is 2.
                matches(
                    playerPool.filter { player ->
                        player.rating == NumberCompare.intOrDefault(0, this.attribute)
                    }.count()
                )
            }
            "icons_and_heroes" -> {
                // A player with both flags still counts once.
                matches(
                    playerPool.filter { player ->
                        player.isSpecialLeague || player.isSpecialClub
                    }.count()
                )

            }
            "icon_cards" -> {
                // Counts however many players filterPlayable returns from the pool.
                matches(filterPlayable(playerPool).size)
            }
            "club" -> {
                matches(
                    playerPool.filter {
                            // Compares clubId with the id parsed from attribute, in the same way
                            // as nation.
                            player -> player.clubId == NumberCompare.intOrDefault(0, this.attribute)
                    }.count()
                )
            }
            "league" -> {
                matches(
                    playerPool.filter {
                            // Compares leagueId with the id parsed from attribute, in the same way
                            // as nation.
                            player -> player.leagueId == NumberCompare.intOrDefault(0, this.attribute)
                    }.count()
                )
            }
            "position" -> {
                matches(
                    playerPool.filter {
                            // Needs an exact string match between the position and attribute.
                            player -> player.position == this.attribute
                    }.count()
                )
            }
            "same_club" -> {
                // size of the largest group of players sharing a club
                val club_counts = HashMap<Int, Int>()
                // For example, clubs 5, 5 and 7 give the counts {5:2, 7:1}.
                for (player in playerPool) {
                    club_counts[player.clubId] = (club_counts[player.clubId] ?: 0) + 1
                }
                // Only the largest count is used, so ties do not matter. An empty pool gives 0.
                val best_count = club_counts.maxByOrNull { it.value }?.value ?: 0
                this.matches(best_count)
            }
            "same_league" -> {
                // Uses the same largest-group counting as same_club, keyed by leagueId.
                val league_counts = HashMap<Int, Int>()
                for (player in playerPool) {
                    league_counts[player.leagueId] = (league_counts[player.leagueId] ?: 0) + 1
                }
                val best_count = league_counts.maxByOrNull { it.value }?.value ?: 0
                this.matches(best_count)
            }
            "same_nation" -> {
                // Uses the same largest-group counting as same_club, keyed by nationId.
                val nation_counts = HashMap<Int, Int>()
                for (player in playerPool) {
                    nation_counts.put(player.nationId, (nation_counts[player.nationId] ?: 0) + 1)
                }
                val best_count = nation_counts.maxByOrNull { it.value }?.value ?: 0
                this.matches(best_count)
            }
            "leagues" -> {
                val leagues = countDistinctLeagues(playerPool)
                this.matches(leagues)
            }
            "player" -> {
                // attribute holds "name,id"
                matches(
                    playerPool.filter { player ->
                        player.baseId == NumberCompare.intOrDefault(0, this.attribute.split(",")[1])
                    }.count()
                )
            }
            "formation" -> {
                // Yields a boolean directly from a string comparison of formation names and never
                // calls matches.
                if (AppState.lastValue == "Draft") {
                    AppServices.draftFragment.formation == this.attribute
                } else {
                    when (AppState.mode) {
                        GameMode.sbc -> {
                            AppServices.sbcFragment.formation == this.attribute
                        }
                        else -> {
                            false
                        }
                    }
                }
            }
            else -> false
        }
    }

    companion object {
        /**
         * Is shared mutable state for every instance. It starts empty, so evaluating before any
         * pool has been supplied counts zero players.
         */
        var playerPool: List<Player> = emptyList()
    }
}
