package app.core.players

import app.state.PositionGroups
import com.jaldavan.madfut.realm.Player

// The receiver forms of the position filters and the default sort, as the match dialogs call them.

/** The wingers and strikers of the list. */
fun Collection<Player>.filterAttackCandidates(): ArrayList<Player> = filterAttackPositionPlayers(this)

/** The defenders of the list. */
fun Collection<Player>.filterDefenceCandidates(): ArrayList<Player> = filterDefensePositionPlayers(this)

/** Everyone in the list but the wingers and strikers. */
fun Collection<Player>.filterNonAttackers(): ArrayList<Player> = filterTo(ArrayList()) { it.position !in PositionGroups.wingersAndStrikers }

/** The list in the default position order. */
fun List<Player>.sortByDefaultOrder(): List<Player> = sortByDefaultOrder(this)
