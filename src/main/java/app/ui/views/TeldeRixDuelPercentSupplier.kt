/*
 * A selector fixed at construction makes each call look up one view of a duel screen or the three
 * right-hand percent labels as a list. Any other value hides the goal animation view instead.
 */
package app.ui.views

import android.widget.ImageView
import android.widget.TextView
import app.ui3.setInvisible
import app.ui3.viewId
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

class TeldeRixDuelPercentSupplier(val screen: TeldeRixDuelScreen, val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> screen.findViewById<TextView>(R.id.duelTitle)
            1 -> screen.findViewById<ImageView>(R.id.coverContainer)
            2 -> screen.findViewById<ImageView>(R.id.goalLottie)
            3 -> screen.findViewById<ImageView>(R.id.duelBackground)
            4 -> screen.findViewById<TextView>(R.id.duelText)
            5 -> (1..3).map { screen.findViewById<TextView>("percentLabelsRight$it".viewId()) }
            6 -> screen.findViewById<TextView>(R.id.roleText)

            else -> screen.goalLottie.setInvisible(true)
        }
    }
}
