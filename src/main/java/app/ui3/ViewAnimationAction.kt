/*
 * Function that runs one UI animation step selected by an integer kind, casting its view and
 * payload to the types that kind needs. Kind 1 also schedules later steps through the navigator.
 */
package app.ui3

import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.market.FragmentNavigator
import app.ui4.CardSlotUpdateTask
import app.ui4.GaldeRexOneOnOneDialog
import app.ui4.ViewBindingAction
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.setInteractive
import app.ui5.clearPulse
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne

class ViewAnimationAction(
    private val kind: Int,
    private val view: View,
    private val payload: Any
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            // Both text views fade over 300 ms.
            0 -> {
                val view = view as TextView
                val label = payload as TextView
                view.fadeAlpha(300)
                label.fadeAlpha(300)
            }
            1 -> {
                val view = view as GaldeRexOneOnOneDialog
                val pickedCell = payload as CellGaldeRexOneOnOne
                // There are three separate passes over the top cells. First, every cell is made
                // non-interactive, unpulsed and given flipCard(false). Then every highlight fades
                // out over 800 ms. Last, every cell but the picked one dims to 0.3 alpha.
                val iterator: Iterator<*> = view.topCells.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next() as CellGaldeRexOneOnOne
                    next.setInteractive(false)
                    next.clearPulse()
                    with(GaldeRexOneOnOneDialog) { next.flipCard(false) }
                }
                val iterator2: Iterator<*> = view.topCells.iterator()
                while (iterator2.hasNext()) {
                    val next = iterator2.next() as CellGaldeRexOneOnOne
                    next.getHighlight().fadeTo(800, fadeIn = false)
                }
                val iterator3: Iterator<*> = view.topCells.iterator()
                while (iterator3.hasNext()) {
                    val next = iterator3.next() as CellGaldeRexOneOnOne
                    if (next != pickedCell) {
                        fadeAlpha(next, 800, ending = 0.3f)
                    }
                }
                // The follow-ups fire 1100 and 2000 ms after this call, after the 800 ms fades
                // end.
                FragmentNavigator.postDelayed(
                    1100,
                    CardSlotUpdateTask(0, view, pickedCell)
                )
                FragmentNavigator.postDelayed(
                    2000,
                    ViewBindingAction(view, 3)
                )
            }
            else -> {
                // Every kind other than 0 and 1 lands here and expects a ListView plus a callback;
                // the callback runs once the 250 ms fade ends.
                val view = view as ListView
                val target = payload as Function0<Unit>
                view.fadeTo(250, onEnd = { target() })
            }
        }
    }
}
