/*
 * Supplies SquadBuilderFragment's lazy values, chosen by selector: it finds views, clears the
 * squad and lays the cards out again, or builds a gesture detector that uses the fragment's
 * DirectionListener.
 */
package app.squad2

import android.view.GestureDetector
import android.widget.ImageView
import app.draft.AppServices
import app.ui5.getViewId
import com.jaldavan.madfut.customViews.CardSmall

internal class CardsLazy(val owner: SquadBuilderFragment, val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (selector) {
            // Builds the names card12 through card23 (index 0 gives card12, index 11 gives card23)
            // and resolves each one, in order, to its CardSmall view.
            0 -> Array(12) { "card${it + 12}" }.map { owner.requireRootView.findViewById<CardSmall>(it.getViewId()) }
            1 -> owner.requireRootView.findViewById<ImageView>(2131298320)
            2 -> {
                // Each card is reset and the rating bar and card id set are emptied before the
                // layout helper places the cards again; this branch returns Unit.
                owner.cards.iterator().forEach { it.reset() }
                owner.ratingChemistryBar.clear()
                owner.cardIds.clear()
                AppServices.drawLinksHelper.layoutCards(owner.cards, owner.squadName, owner.linksArea)
                Unit
            }
            else -> GestureDetector(AppServices.mainActivity, SquadBuilderFragment.DirectionListener(owner))
        }
    }
}
