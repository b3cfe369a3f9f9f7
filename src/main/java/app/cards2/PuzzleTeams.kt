package app.cards2

import H2.FormationLayout
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import com.jaldavan.madfut.customViews.CardWithPosition

/**
 * The teams a draft puzzle is built on: every formation with the links of each slot
 * (dependencies), the position of each slot, and the drawing of its cards, links and chemistry.
 */
class PuzzleTeams {
    @Suppress("UNCHECKED_CAST")
    val dependencies: Map<String, Map<Int, List<Int>>>
        get() = AppServices.chemistryCalculator.neighbourLinks as Map<String, Map<Int, List<Int>>>
    val positions: Map<String, List<String>> get() = AppServices.chemistryCalculator.formationPositions
    val teamKeys: Set<String> get() = positions.keys

    /** Places the cards on the slots of the formation inside [area], with its links. */
    fun drawFormation(cards: List<CardWithPosition>, teamKey: String, area: FrameLayout) =
        FormationLayout.placeInFormation(cards, teamKey, area)

    /** Draws the links between the cards of the formation in [area]. */
    fun drawLinks(cards: List<CardWithPosition>, teamKey: String, area: FrameLayout) =
        AppServices.drawLinksHelper.layoutCards(cards, teamKey, area)

    /** Colours the drawn links and the cards by chemistry and returns the team chemistry. */
    fun showLinks(cards: List<CardWithPosition>, area: FrameLayout, teamKey: String, bar: ConstraintLayout?): Int =
        AppServices.chemistryCalculator.updateChemistry(cards, area, teamKey, bar)
}
