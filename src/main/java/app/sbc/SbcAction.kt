/*
 * Runs one of three fixed screen actions as a no-argument function, picked by actionId and applied
 * to receiver. The receiver must be the fragment type that the id expects, or the cast throws
 * ClassCastException.
 */
package app.sbc

import app.fragments.MyClubSquadFragment
import app.fragments.SimSquadFragment
import app.main.chemistryHelper
import app.main.switchCardsHelper
import app.state.AppState
import app.ui3.setHidden

class SbcAction(private val actionId: Int, private val receiver: Any) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> (receiver as SbcFragment).submitClicked()
            // Removes the blinking card's player from the squad, then clears the selection, the
            // chemistry links (with no rating bar), the top area and the card buttons.
            1 -> {
                (receiver as MyClubSquadFragment).apply {
                    cardIds.remove(AppState.blinkingCard.player.id)
                    AppState.blinkingCard.reset()
                    switchCardsHelper().clearSelection()
                    chemistryHelper().update(cards, linksArea, formationName, null)
                    topArea.clear()
                    refreshPlayerNames()
                    deleteButton.setHidden(true)
                    cardInfoButton.setHidden(true)
                }
            }
            else -> (receiver as SimSquadFragment).confirmBuildNew()
        }
    }
}
