/*
 * Removes the blinking card's player from the squad fragment's used ids, then clears that card and
 * the selection and redraws links, grid and buttons; the id must be read before the card is
 * cleared.
 */
package app.telderix

import app.draft.AppServices
import app.state.AppState
import app.ui5.ViewExt

class DeletePlayerAction(private val fragment: FatalMyClubSquadFragment) : () -> Unit {
	override fun invoke() {
		fragment.usedPlayerIds.remove(AppState.blinkingCard.player.id())
		AppState.blinkingCard.clear()
		AppServices.squadBuilder().clearSelection()
		AppServices.linksDrawer().drawLinks(fragment.cards(), fragment.linksArea, fragment.formation, null)
		fragment.cardGrid().update()
		fragment.updateButtons()
		ViewExt.setVisible(fragment.deleteButton, true)
		ViewExt.setVisible(fragment.cardInfoButton, true)
	}
}
