/*
 * Holds one squad condition (filter type, comparison, value, label, count, met flag) and, in the
 * companion, turns a filter type plus value into a display name, matching player ids, an icon
 * resource or a short text. The alias properties share storage with the primary fields. Player
 * matching reads the shared companion list `players`, so that list must be filled before
 * filtering, or every filter returns an empty set.
 */
package app.dotd

import app.challenge3.TeamNames
import app.state.AppState
import app.model.FilterType
import app.ui3.StringUtils
import app.util.NumberCompare
import com.jaldavan.madfut.realm.Player

class SquadCondition {
    var key = ""
    var type = FilterType.none
    var comparison = FilterType.none
    var value = ""
    var label = ""
    var count = 0
    var checked = false

    constructor()

    /** The objectives' names for the fields above (a pack condition is stored under these keys). */
    var color: String get() = key; set(value) { key = value }
    /**
     * Each alias reads and writes the same backing field, so setting type1 also changes type and
     * vice versa.
     */
    var type1: FilterType get() = type; set(value) { type = value }
    var type2: FilterType get() = comparison; set(value) { comparison = value }
    var attribute1: String get() = value; set(value) { this.value = value }
    var attribute2: String get() = label; set(value) { label = value }
    var amount: Int get() = count; set(value) { count = value }
    var isMet: Boolean get() = checked; set(value) { checked = value }

    /**
     * Note the argument order: value comes before comparisonName. Unknown enum names fall back to
     * FilterType.none instead of throwing, and count starts at 1.
     */
    constructor(key: String, typeName: String, value: String, comparisonName: String, label: String) {
        this.key = key
        val parsedType = try { FilterType.valueOf(typeName) } catch (e: IllegalArgumentException) { null }
        type = (parsedType ?: FilterType.none)
        val parsedComparison = try { FilterType.valueOf(comparisonName) } catch (e: IllegalArgumentException) { null }
        comparison = (parsedComparison ?: FilterType.none)
        this.value = value
        this.label = label
        count = 1
    }


    companion object {
        /**
         * Shared by every instance; replacing it changes the result of all later filterPlayers
         * calls.
         */
        var players = listOf<Player>()
        /**
         * Built once on first access, under a lock, so concurrent callers see the same result.
         */
        val nationNames = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NationNames.nationNames
        }

        fun getDisplayName(type: FilterType, value: String): String {
            return when (type) {
                FilterType.league -> TeamNames.namesById["league_$value"] ?: "ERROR"
                // The number from the value is looked up in nationNames first, then under
                // "nation_<value>" in TeamNames; if both miss, "ERROR" is shown.
                FilterType.nation -> (nationNames.value[NumberCompare.toIntOr(0, value)]) ?: TeamNames.namesById["nation_$value"] ?: "ERROR"
                FilterType.club -> TeamNames.namesById["club_$value"] ?: "ERROR"
                FilterType.rating -> "$value+"
                FilterType.position -> value.uppercase()
                else -> ""
            }
        }

        fun matchingIds(type: FilterType, value: String): Set<String> = filterPlayers(type, value)

        /**
         * Rating matches at or above the value, so "85" keeps players rated 85 and 90. Special
         * ignores the value. Any type not listed yields an empty set, and duplicate ids collapse
         * in the set.
         */
        fun filterPlayers(type: FilterType, value: String): Set<String> {
            val iterable = when (type) {
                FilterType.league -> {
                    val value = NumberCompare.toIntOr(0, value)
                    players.filter { it.leagueId == value }
                }
                FilterType.nation -> {
                    val value = NumberCompare.toIntOr(0, value)
                    players.filter { it.nationId == value }
                }
                FilterType.club -> {
                    val value = NumberCompare.toIntOr(0, value)
                    players.filter { it.clubId == value }
                }
                FilterType.rating -> {
                    val value = NumberCompare.toIntOr(0, value)
                    players.filter { it.rating >= value }
                }
                FilterType.position -> players.filter { it.position == value }
                FilterType.color -> players.filter { it.color == value }
                FilterType.special -> players.filter { it.isNotStandardColor }
                else -> emptyList<Player>()
            }
            val idList = iterable.map { it.id }
            return idList.toSet()
        }

        fun getLabelResource(type: FilterType, value: String): Int {
            return when (type) {
                // A counter of 0 gives the generic same-league icon; any other counter gives the
                // league's own large icon. The club branch works the same way.
                FilterType.league -> if (AppState.counter == 0) StringUtils.getDrawableId("sbc_condition_ic_same_league") else StringUtils.getDrawableId("league_large_$value")
                FilterType.nation -> StringUtils.getDrawableId("nation_large_$value")
                FilterType.club -> if (AppState.counter == 0) StringUtils.getDrawableId("sbc_condition_ic_same_club") else StringUtils.getDrawableId("club_large_$value")
                else -> 0
            }
        }

        /**
         * Only rating and position have a short form. Position is returned as given here, not
         * uppercased as in getDisplayName.
         */
        fun formatValue(type: FilterType, value: String): String? {
            return when (type) {
                FilterType.rating -> "$value+"
                FilterType.position -> value
                else -> null
            }
        }
    }
}
