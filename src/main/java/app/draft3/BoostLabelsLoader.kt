/*
 * Index 0 returns one view from the owner's layout, and index 1 returns a list of the two text
 * views whose ids are named boostsLabel1 and boostsLabel2. Any other index hides the
 * scoring-chance animation and starts a scoring chance with the right lineup's set piece.
 */
package app.draft3

import app.draft.AppServices
import app.ui5.getViewId
import app.ui5.setGone
import android.view.View
import android.widget.TextView
import com.jaldavan.madfut.R

class BoostLabelsLoader(val owner: GaldeRexMatchFragment, val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        val r = owner
        when (index) {
            0 -> {
                return r.requireView().findViewById<View>(R.id.boostsTime)
            }
            1 -> {
                return (1..2).map { r.requireView().findViewById<TextView>("boostsLabel$it".getViewId()) }
            }
            else -> {
                r.lottieScoringChance.setGone(true)
                r.startScoringChance(AppServices.teamLineup.rightSetPiece)
            }
        }
        return Unit
    }
}
