/*
 * Turns a marker number into one action or view lookup on a duel screen, so each instance works as
 * a no-argument function; actions return Unit and lookups return the views they find.
 */
package app.melrenex

import android.widget.ImageView
import app.util.runDelayed
import app.ui3.setTouchEnabled
import app.ui3.toViewId
import com.jaldavan.madfut.customViews.CardWithPosition

class DuelScreenLookup(
    val screen: DuelScreenFragment,
    val marker: Int,
) : () -> Any? {
    override operator fun invoke(): Any? = when (marker) {
        0 -> {
            screen.sliderArea.setTouchEnabled(false)
            runDelayed(200) { screen.sliderArea.setTouchEnabled(true) }
            // Pages 0 and 1 are swapped with animation, and any page other than 0 goes to 0;
            // slider touch stays off for the 200 ms before the delayed re-enable.
            screen.pager.setCurrentItem(if (screen.pager.currentItem == 0) 1 else 0, true)
            Unit
        }
        // Ids come from the names cardLeft1 to cardLeft11, and the list keeps that order.
        1 -> Array(11) { "cardLeft${it + 1}" }.map {
            screen.view.findViewById<CardWithPosition>(it.toViewId())
        }
        2 -> screen.view.findViewById<ImageView>(2131297935)
        3 -> {
            screen.jumpToResult()
            Unit
        }
        else -> screen.view.findViewById<ImageView>(2131298457)
    }
}
