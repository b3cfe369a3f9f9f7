package app.lineup

import app.model.Location
import com.jaldavan.madfut.realm.Player

/**
 * A rating and role, with a starter and three substitutes.
 */
class LineupSlot {
	var rating: Int = 0
	var role: Location = Location.none
	var startingPlayer = Player()
	var firstSubstitute = Player()
	var secondSubstitute = Player()
	var thirdSubstitute = Player()
}
