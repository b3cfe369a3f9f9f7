/*
 * Groups squad-screen tasks behind one zero-argument function chosen by kind. Kind 0 returns the
 * back button, 1 opens the chemistry popup and 2 empties the squad. Any other value returns the
 * eleven card views. Callers cast the Any result to the type their branch produces.
 */
package app.zennetec

import android.view.View
import com.jaldavan.madfut.R
import app.draft.AppServices
import app.squad.squadPlayersOf
import app.ui3.rotateBy
import app.ui3.viewIdByName
import com.jaldavan.madfut.customViews.CardWithPosition

class SquadChemistryAction(
    private val kind: Int,
    private val owner: ZenneTecSquadFragment
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> owner.contentView.findViewById<View>(R.id.squad_backButton)
        1 -> {
            owner.chemistryArrow.rotateBy(180f, 200)
            AppServices.chemistryPopup.show(squadPlayersOf(owner.cards), owner.formation, owner.chemistryArrow)
            Unit
        }
        2 -> {
            // Cards and the favourite-archetype set are both emptied before the refresh, so links
            // are redrawn for an empty squad.
            owner.cards.forEach { it.clear() }
            owner.favoritePlayerArchetypeIdsUsed.clear()
            AppServices.squadLinks.refresh(owner.cards, owner.formation, owner.linksArea)
            AppServices.squadToolbar.setActive(true)
            Unit
        }
        else -> {
            // Card views are looked up by their resource names card1..card11
            val names = Array(11) { "card" + (it + 1) }
            names.map { owner.contentView.findViewById<CardWithPosition>(viewIdByName(it)) }
        }
    }
}
