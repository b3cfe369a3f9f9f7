package app.lineup

import app.model.Location
import com.jaldavan.madfut.realm.Player

/**
 * A rating and role, with a starter and three substitutes.
 */
class LineupSlot {
	var rating: Int = 0
	var role: Location = Location.none
	/** The match minute the duel was recorded at; a minute gets one goal entry. */
	var priority: Int = 0
	var startingPlayer = Player()
	var firstSubstitute = Player()
	var secondSubstitute = Player()
	var thirdSubstitute = Player()

	// The duel's four players under the names the match list reads them by: the main pair first,
	// then the assisting pair, each left before right.
	val mainLeftPlayer: Player get() = startingPlayer
	val mainRightPlayer: Player get() = firstSubstitute
	val assistLeftPlayer: Player get() = secondSubstitute
	val assistRightPlayer: Player get() = thirdSubstitute
}
