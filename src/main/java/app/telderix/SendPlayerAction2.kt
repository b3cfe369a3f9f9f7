/*
 * Passes the blinking card's player, the fragment's cards converted to players, and its formation
 * to the card sender.
 */
package app.telderix

import app.cards.CardUtils
import app.draft.AppServices
import app.state.AppState

class SendPlayerAction2(private val fragment: FatalMyClubSquadFragment) : () -> Unit {
	override fun invoke() {
		AppServices.cardSender().send(AppState.blinkingCard.player, CardUtils.toPlayers(fragment.cards()), fragment.formation)
	}
}
