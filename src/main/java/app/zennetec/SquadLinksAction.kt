/*
 * Works like the chemistry action, picking one squad-screen task by kind. Kinds 0, 2 and 3 and any
 * other value return the undo button, player header, confirm button and reset button views from
 * the owner. Kind 1 removes the blinking card from the squad and returns Unit.
 */
package app.zennetec

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaldavan.madfut.R
import app.draft.AppServices
import app.state.AppState
import app.ui5.setGone

class SquadLinksAction(
    private val kind: Int,
    private val owner: ZenneTecSquadFragment
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> owner.contentView.findViewById<View>(R.id.squad_undoButton)
        1 -> {
            // The player id is read here, before clear() runs on the same card.
            owner.favoritePlayerArchetypeIdsUsed.remove(
                AppState.blinkingCard.player.playerId()
            )
            AppState.blinkingCard.clear()
            AppServices.cardSelection.reset()
            AppServices.chemistryLinks.draw(owner.cards, owner.linksArea, owner.formation, null)
            owner.deleteButton.setGone(true)
            owner.cardInfoButton.setGone(true)
            AppServices.squadToolbar.setActive(false)
            Unit
        }
        2 -> owner.contentView.findViewById<TextView>(R.id.squad_playerHeaderTextView)
        3 -> owner.contentView.findViewById<ImageView>(R.id.squad_confirmButton)
        else -> owner.contentView.findViewById<View>(R.id.squad_resetButton)
    }
}
