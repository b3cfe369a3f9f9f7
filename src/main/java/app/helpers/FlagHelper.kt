package app.helpers

import android.widget.FrameLayout
import app.backup2.FormationSetup
import app.draft.AppServices
import com.jaldavan.madfut.customViews.CardWithPosition

/**
 * Places a formation's cards: each card takes its position of the formation (as the squad screens'
 * formation layout does before it shows the cards), then the link lines are laid between them (the
 * chemistry pass then colours them).
 */
object FlagHelper {
    fun place(cards: List<CardWithPosition>, formation: String, linksArea: FrameLayout) {
        FormationSetup.assignPositions(formation, cards)
        AppServices.drawLinksHelper.layoutCards(cards, formation, linksArea)
    }
}
