package app.extensions

import android.widget.ImageView
import app.draft.AppServices
import app.state.AppState

/** The squad builder's display flags. */
object UiFlags {
    /**
     * Set while the squad builder's (debug) chemistry button shows the per-player chemistry (0 to
     * 3 from nation, club and league, AppState.flagSR), so a reloaded squad redraws it.
     */
    @JvmField var refreshChemistry = false
}

/**
 * The squad builder's chemistry display: the debug chemistry button switches between the link
 * chemistry and the per-player chemistry, and the squad's links, position colours and chemistry
 * bar are drawn again in the chosen one.
 */
class ChemistryPanel {
    fun toggle(button: ImageView) {
        UiFlags.refreshChemistry = !UiFlags.refreshChemistry
        AppState.flagSR = UiFlags.refreshChemistry
        button.isSelected = UiFlags.refreshChemistry
        refresh()
    }

    fun refresh() {
        val squad = AppServices.getSquadBuilderFragment()
        AppServices.drawLinksHelper.layoutCards(squad.cards, squad.squadName, squad.linksArea)
        AppServices.getChemistryCalculator().updateChemistry(squad.cards, squad.linksArea, squad.squadName, squad.ratingChemistryBar)
    }
}
