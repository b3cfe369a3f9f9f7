/*
 * Supplies SquadBuilderFragment's lazy views by selector, and for selector 1 an action that takes
 * the blinking card out of the squad. It drops that player's id from cardIds, stops the blinking,
 * resets card switching, recomputes chemistry and rating, hides the delete and info buttons, and
 * shows the save button only when the squad is not saved.
 */
package app.squad2

import android.view.View
import android.widget.ImageView
import app.draft.AppServices
import app.state.AppState
import app.util.NumberCompare
import app.ui3.setInvisible

internal class SquadActionLazy(val owner: SquadBuilderFragment, val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> owner.requireRootView.findViewById<View>(2131296672)
            1 -> {
                owner.cardIds.remove(AppState.blinkingCard.getPlayer().getId())
                AppState.blinkingCard.stopBlinking()
                AppServices.switchCardsHelper.reset()
                AppServices.chemistryHelper.updateFormationChemistry(owner.cards, owner.linksArea, owner.squadName, owner.ratingChemistryBar)
                AppServices.ratingHelper
                NumberCompare.updateRating(owner.cards, owner.ratingChemistryBar)
                owner.deleteButton.setInvisible(true)
                owner.cardInfoButton.setInvisible(true)
                (owner.saveSquadButton.value as ImageView).setInvisible(AppState.saveState.isSaved())
                Unit
            }
            2 -> owner.requireRootView.findViewById<ImageView>(2131297998)
            else -> owner.requireRootView.findViewById<ImageView>(2131297191)
        }
    }
}
