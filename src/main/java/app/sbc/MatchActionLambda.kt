/*
 * Runs one action chosen by index against the owning SbcFragment. Indexes 0, 1 and 4 and any other
 * value return views found in the fragment's root view. Index 2 fills the chemistry dialog and
 * index 3 hides the conditions area, and both return Unit.
 */
package app.sbc

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.draft.AppServices
import app.player.utils.toPlayersFromCardsWithPosition
import app.state.AppState
import app.ui3.setInvisible
import com.jaldavan.madfut.R

class MatchActionLambda(private val owner: SbcFragment, private val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (index) {
            0 -> owner.rootView.findViewById<FrameLayout>(R.id.layout2)
            1 -> owner.rootView.findViewById<View>(R.id.ad_banner_container)
            2 -> {
                val chemistryDialog = (AppServices.getPlayerChemistryDialog())
                val blinkingCardPlayer = AppState.blinkingCard.player
                // The dialog gets the global blinking card's player, the owner's cards converted
                // to positioned players, and the squad name.
                chemistryDialog.bindPlayer(blinkingCardPlayer, owner.cards.toPlayersFromCardsWithPosition(), owner.squadName)
                Unit
            }
            3 -> {
                owner.conditionsArea.setInvisible(true)
                Unit
            }
            4 -> owner.rootView.findViewById<LinearLayout>(R.id.llObjectiveDescription)
            else -> owner.rootView.findViewById<View>(R.id.layout4)
        }
    }
}
