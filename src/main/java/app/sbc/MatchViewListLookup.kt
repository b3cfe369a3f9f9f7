/*
 * Runs one action chosen by index against the owning SbcFragment. Index 1 removes the blinking
 * card's player from the squad and refreshes links, ratings and submit state, and index 2 hides
 * the overlay. Index 0 and index 3 return single views. Any other index returns a list of the
 * eleven CardWithPosition views, built from the names card1 to card11 in order.
 */
package app.sbc

import app.ui3.CellFinder
import com.jaldavan.madfut.customViews.CardWithPosition
import app.draft.AppServices
import app.rating.RatingBarHelper
import app.state.AppState
import app.ui3.setInvisible
import android.view.View
import android.widget.TextView
import com.jaldavan.madfut.R

class MatchViewListLookup(private val owner: app.sbc.SbcFragment, private val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            0 -> owner.rootView.findViewById<View>(R.id.layout10)
            1 -> {
                // The player id is read from the blinking card before the card is reset.
                owner.playerIds.remove(AppState.blinkingCard.player.getId())
                AppState.blinkingCard.reset()
                AppServices.getSwitchCardsHelper().clearSelection()
                (AppServices.getChemistryHelper()).drawLinks(owner.cards, owner.linksArea, owner.squadName, owner.ratingChemistryBar)
                AppServices.updateRatings()
                RatingBarHelper.update(owner.cards, owner.ratingChemistryBar)
                owner.updateSubmitState()
                // Once nothing is selected, the delete and card-info buttons are hidden.
                owner.deleteButton.setInvisible(true)
                owner.cardInfoButton.setInvisible(true)
                Unit
            }
            2 -> {
                owner.hideOverlay()
                Unit
            }
            3 -> owner.rootView.findViewById<TextView>(R.id.txtPlayerName)
            else -> Array(11) { i -> "card${i + 1}" }.map { owner.rootView.findViewById<CardWithPosition>(CellFinder.getViewId(it)) }
        }
    }
}
