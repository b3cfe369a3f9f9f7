package app.players

import com.jaldavan.madfut.realm.Player

/** Small list helpers the pack opener and rewards use. */
object PlayerLists {
    /** A one-player list. */
    @JvmStatic fun of(player: Player): ArrayList<Player> = arrayListOf(player)

    /** The players' ids, in list order. */
    @JvmStatic fun ids(players: List<Player>): List<String> = players.map { it.id }

    /** The order opened cards are shown in: highest rating first (stable for equal ratings). */
    @JvmStatic fun sortForOpening(players: List<Player>): List<Player> = players.sortedByDescending { it.rating }

    /** Sorts the list in place in the same order (pack duos' bottom pack). */
    @JvmStatic fun sortPlayers(players: MutableList<Player>) = players.sortByDescending { it.rating }

    /** The same order as a new list. */
    @JvmStatic fun sortedPlayers(players: List<Player>): List<Player> = sortForOpening(players)
}
