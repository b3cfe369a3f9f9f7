/*
 * Runs one action chosen by index against the owning SbcFragment. Indexes 0, 1, 2 and 4 return
 * views, and any other index returns the rating and chemistry bar. Index 3 empties the squad: it
 * resets every card and the bar, clears playerIds, re-renders the formation, and updates submit
 * state.
 */
package app.sbc

import android.view.View
import app.draft.AppServices
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RatingChemistryBar

class MatchViewLookup(private val owner: SbcFragment, private val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            0 -> owner.rootView.findViewById<View>(R.id.llInfo)
            1 -> owner.rootView.findViewById<View>(R.id.btnTeamBuilder)
            2 -> owner.rootView.findViewById<View>(R.id.butClean)
            3 -> {
                for (card in owner.cards) {
                    card.reset()
                }
                owner.ratingChemistryBar.reset()
                owner.playerIds.clear()
                // The formation is re-rendered only after all cards are reset, so it draws the
                // empty squad.
                AppServices.getFormationRenderer().render(owner.cards, owner.squadName, owner.linksArea)
                owner.updateSubmitState()
                Unit
            }
            4 -> owner.rootView.findViewById<View>(R.id.contentLayout)
            else -> owner.rootView.findViewById<RatingChemistryBar>(R.id.ratingAndChemistryBar)
        }
    }
}
