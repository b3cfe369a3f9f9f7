/*
 * Carries out a delayed automatic pick: finds the select cell holding the chosen player and picks
 * it. When the target is a bench slot (tag 11 or more) and the gain is positive, it also puts the
 * player into the starting slot at slotIndex, moves the replaced starter to the bench slot, and
 * refreshes the right side's rating and chemistry. ZalbeDorManager.autoPickPlayer passes in the
 * gain and position it scored.
 */
package app.dalmetra

import app.draft.AppServices
import app.state.AppState
import app.model.Location
import app.ui5.getIntTag
import com.jaldavan.madfut.realm.Player
import java.util.NoSuchElementException

class ZalbeDorSwapAction(
    val gain: Int,
    val slotIndex: Int,
    val manager: ZalbeDorManager,
    val player: Player
) : Function0<Unit> {

    override fun invoke() {
        for (cell in AppServices.playerSelect.cells) {
            if (cell.card.player.id == player.id) {
                cell.pickCard()
                // autoPickPlayer passes a gain of 0 when no option beats the formation score, so
                // the pick stays where it landed.
                if (AppState.blinkingCard.getIntTag() >= 11 && gain > 0) {
                    val startingCards = AppServices.zalbeDorFragment.rightCardsList
                    if (!startingCards[slotIndex].card.player.hasNoId()) {
                        val tag = AppState.blinkingCard.getIntTag()
                        val replaced = AppServices.zalbeDorFragment.rightCardsList[slotIndex].card.player
                        // Picked player goes into the starting slot, the replaced starter to the target slot
                        AppServices.zalbeDorFragment.rightCardsList[slotIndex].card.set(player)
                        // The bench target is among the 23 cards (rightCards), not the 11 starters.
                        AppServices.zalbeDorFragment.rightCards[tag].set(replaced)
                        AppServices.zalbeDorFragment.updateRatingBar(Location.right)
                        AppServices.zalbeDorFragment.updateChemistry(Location.right)
                    }
                }
                return
            }
        }
        // Reached only when no select cell holds the player's id.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }
}
