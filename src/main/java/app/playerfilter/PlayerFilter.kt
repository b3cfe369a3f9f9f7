package app.playerfilter

import app.model.Location
import com.jaldavan.madfut.realm.Player

/**
 * Checks one player list against one filter. attribute1 and attribute2 are raw strings whose
 * meaning depends on type, and numeric ones are parsed again on every search.
 */
class PlayerFilter(
    val type: FilterType,
    val attribute1: String,
    val attribute2: String
) {
    /**
     * topMatched and sideMatched are set by separate update calls. Each keeps its last value until
     * an update for its own side runs.
     */
    var topMatched = false
    var sideMatched = false
    var players: List<Player> = emptyList()
    /**
     * This is -1 until the first update, and again after any update that finds no match.
     */
    var index = -1

    /**
     * Stores the list and recomputes index before setting the flag, so the flag reflects this
     * call's list. Any side other than top writes sideMatched.
     */
    fun update(players: ArrayList<Player>, side: Location) {
        this.players = players
        this.index = this.findIndex()

        if (side == Location.top) {
            this.topMatched = this.index != -1
        } else {
            this.sideMatched = this.index != -1
        }
    }

    /**
     * Returns the position of the first matching player, or -1 when none match, including for an
     * empty list. A numeric attribute that is not an integer makes toInt throw
     * NumberFormatException, but only once the list has a player to test.
     */
    fun findIndex(): Int {
        return when (this.type) {
            FilterType.leagueAndRating -> this.findLeagueAndRating()
            FilterType.nationAndRating -> this.findNationAndRating()
            FilterType.clubAndRating -> this.findClubAndRating()
            FilterType.positionAndRating -> this.findPositionAndRating()
            FilterType.leagueAndNation -> this.findLeagueAndNation()
            FilterType.color -> this.findColor()
            FilterType.colorAndRating -> this.findColorAndRating()
        }
    }

    /**
     * Rating is a minimum here and in the other rating filters: with attribute2 "80", players
     * rated 80 or higher pass.
     */
    private fun findLeagueAndRating(): Int {
        // attribute1 -> league (int)
        // attribute2 -> rating (int)
        return this.players.indexOfFirst { player ->
            player.leagueId == this.attribute1.toInt() && player.rating >= this.attribute2.toInt()
        }
    }

    private fun findNationAndRating(): Int {
        // attribute1 -> nation (int)
        // attribute2 -> rating (int)
        return this.players.indexOfFirst { player ->
            player.nationId == this.attribute1.toInt() && player.rating >= this.attribute2.toInt()
        }
    }

    private fun findClubAndRating(): Int {
        // attribute1 -> club (int)
        // attribute2 -> rating (int)
        return this.players.indexOfFirst { player ->
            player.clubId == this.attribute1.toInt() && player.rating >= this.attribute2.toInt()
        }
    }

    private fun findPositionAndRating(): Int {
        // attribute1 -> position (string)
        // attribute2 -> rating (int)
        return this.players.indexOfFirst { player ->
            player.position == this.attribute1 && player.rating >= this.attribute2.toInt()
        }
    }

    /**
     * Both ids must match exactly, and rating is not checked.
     */
    private fun findLeagueAndNation(): Int {
        // attribute1 -> league (int)
        // attribute2 -> nation (int)
        return this.players.indexOfFirst { player ->
            player.leagueId == this.attribute1.toInt() && player.nationId == this.attribute2.toInt()
        }
    }

    /**
     * attribute2 is never read by this filter.
     */
    private fun findColor(): Int {
        // attribute1 -> color (string)
        return this.players.indexOfFirst { player ->
            player.color == this.attribute1
        }
    }

    private fun findColorAndRating(): Int {
        // attribute1 -> color (string)
        // attribute2 -> rating (int)
        return this.players.indexOfFirst { player ->
            player.color == this.attribute1 && player.rating >= this.attribute2.toInt()
        }
    }

    enum class FilterType(val raw: String) {
        leagueAndRating("leagueAndRating"),
        nationAndRating("nationAndRating"),
        clubAndRating("clubAndRating"),
        positionAndRating("positionAndRating"),
        leagueAndNation("leagueAndNation"),
        color("color"),
        colorAndRating("colorAndRating");

        companion object {
            /**
             * Throws NoSuchElementException when no constant's raw equals findRaw, and matching is
             * case sensitive.
             */
            fun fromRaw(findRaw: String): FilterType {
                return values().first { enumValue -> enumValue.raw == findRaw }
            }
        }
    }

    // ---- fatal: the forms the duos pack screen calls ----
    /** The players the next match test looks at (the pack screen sets the bonus slot's player). */
    var candidates: List<Player>
        get() = players
        set(value) { players = value }

    /** The local side has already made this bingo. */
    val completed: Boolean get() = sideMatched

    /** Index of the first candidate that meets the condition, or -1. */
    fun matchIndex(): Int = findIndex()

    /** The condition types by their stored names. */
    object Type {
        fun fromString(raw: String): FilterType = FilterType.fromRaw(raw)
    }
}
