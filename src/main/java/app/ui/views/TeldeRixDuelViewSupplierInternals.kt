/*
 * Returns, by selector, one view of the duel screen, a list of its three right-side cards, or the
 * result of starting its randomizers. Any other selector is passed to a new
 * TeldeRixDuelViewSupplier for the same screen, and that supplier's invoke result is returned.
 */
package app.ui.views

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.Focus
import app.ui3.viewId
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

/**
 * The view lookups and the randomizer start of TeldeRixDuelViewSupplier (selectors 0 to 8), which
 * no caller constructs; any other selector is handed to TeldeRixDuelViewSupplier.
 */
class TeldeRixDuelViewSupplierInternals(val screen: TeldeRixDuelScreen, val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> screen.findViewById<ProgressBar>(R.id.countdownProgressBar)
            1 -> screen.findViewById<ImageView>(R.id.coverOverlay)
            2 -> screen.findViewById<ImageView>(R.id.cardChallenger)
            3 -> screen.findViewById<ImageView>(R.id.cardFatalPlayer)
            4 -> screen.findViewById<TextView>(R.id.fatalPlayerNumber)
            5 -> screen.findViewById<ImageView>(R.id.fatalTypeOverlay)
            // The list holds cardsRight1, cardsRight2 and cardsRight3, in that order.
            6 -> (1..3).map { screen.findViewById<CardSmall>("cardsRight$it".viewId()) }
            7 -> screen.findViewById<ConstraintLayout>(R.id.duelArea)
            // Both randomizers start with the control focus.
            8 -> screen.startRandomizers(Focus.control, Focus.control)
            else -> TeldeRixDuelViewSupplier(screen, selector)()
        }
    }
}
