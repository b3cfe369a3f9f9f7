package app.core.players

import app.player.utils.sortInPlace
import com.jaldavan.madfut.realm.Player

/** The bench in display order (the squad lists' rank order), as a new list. */
fun sortedForBench(players: List<Player>): List<Player> = ArrayList(players).also { sortInPlace(it) }
