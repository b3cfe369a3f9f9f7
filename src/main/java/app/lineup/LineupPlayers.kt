package app.lineup

import app.player.utils.sortInPlace
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.realm.Player

/** The players on the starting cards, in slot order. */
fun startingPlayers(cards: List<CardWithPosition>): ArrayList<Player> = cards.mapTo(ArrayList()) { it.card.player }

/** The players in the squad lists' rank order, as a new list. */
fun orderedPlayers(players: List<Player>): ArrayList<Player> = ArrayList(players).also { sortInPlace(it) }
