/*
 * Holds one lineup position's priority, role and four ranked player choices.
 */
package ai

import app.model.Location
import com.jaldavan.madfut.realm.Player

class LineupSlot() {
    var priority = 0
    var role = Location.none
    var firstChoice = Player()
    var secondChoice = Player()
    var thirdChoice = Player()
    var fourthChoice = Player()
}
