package app.players

import com.jaldavan.madfut.realm.Player

/** The players with each id once, the first of each kept. */
fun distinctPlayers(players: List<Player>): List<Player> = players.distinctBy { it.id }
