package app.ui4

import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.draft.CurrentCardFinder
import app.state.AppState

/**
 * The kind of ViewActionFunction4 that no caller constructs (moved out of it as the Round 4 recipe
 * says); left out of the build.
 */
class ViewActionFunction4Internals(val target: ConstraintLayout, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            else -> {
                val target = target as CurrentCardFinder
                // Toggling flagG before the refresh makes every card on screen and in the draft
                // ranks list redraw under the new value; running this kind twice restores the
                // previous state.
                AppState.flagG = !AppState.flagG
                target.cells.forEach { cell ->
                    cell.card?.updateFatalStats()
                    cell.card?.updateAltLabels()
                }
                AppServices.getZallaLinHelper().cardList.forEach { card ->
                    card.updateFatalStats()
                    card.updateAltLabels()
                }
                return Unit;
            }
        }
    }
}
