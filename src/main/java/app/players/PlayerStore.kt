package app.players

import app.squad.PlayerCache
import app.state.AppState
import com.jaldavan.madfut.realm.Player

/**
 * The player pools that pack odds draw from, built from the loaded database (PlayerCache): the
 * cards of each colour group, highest rated first, per database year, and the current team of
 * the week.
 */
object PlayerStore {

    class LatestTotw(val players: List<Player>)

    class Pools {
        /** Colour group -> its cards by rating, per database year (AppState.level). */
        val teamsByMode = HashMap<Int, HashMap<String, ArrayList<Player>>>()

        /** Groups whose list changed since it was last sorted, per database year. */
        val selectedByMode = HashMap<Int, HashSet<String>>()

        fun byName(): HashMap<String, ArrayList<Player>> = teamsByMode.getOrPut(AppState.level) {
            PlayerCache.allPlayers.groupByTo(HashMap()) { it.color }.mapValuesTo(HashMap()) { (_, players) ->
                ArrayList(players.sortedByDescending { it.rating })
            }
        }

        fun refreshableNames(): HashSet<String> = selectedByMode.getOrPut(AppState.level) { HashSet() }
    }

    private val pools = Pools()

    fun pools(): Pools = pools

    /** The cards of the latest team of the week: the highest totw number in the database. */
    fun latestTotw(): LatestTotw = LatestTotw(PlayerCache.allPlayers.filter { it.totwNumber == PlayerCache.maxRating })
}
