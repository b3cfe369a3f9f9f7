/*
 * A zero-argument function whose selector, fixed at construction, picks one of three things to do
 * on a duel screen: look up a single view, look up its four numbered tiebreaker option images as a
 * list, or start a fade on its goal overlay. Each call repeats the lookup rather than caching it.
 */
package app.ui.views

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui3.fadeAlphaTo
import app.ui3.viewId
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

class TeldeRixDuelOverlaySupplier(val screen: TeldeRixDuelScreen, val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> screen.findViewById<TextView>(R.id.fatalRole)
            1 -> screen.findViewById<TextView>(R.id.fatalTitle)
            // Ids are resolved from their names, and the list keeps the order tiebreakerOptions1
            // to tiebreakerOptions4.
            2 -> (1..4).map { screen.findViewById<ImageView>("tiebreakerOptions$it".viewId()) }
            3 -> screen.findViewById<ConstraintLayout>(R.id.duelOverlay)
            4 -> screen.findViewById<TextView>(R.id.duelOptionText)
            5 -> screen.findViewById<LottieAnimationView>(R.id.chooseButtonOutline)
            6 -> screen.findViewById<TextView>(R.id.label)
            7 -> screen.goalOverlay.fadeAlphaTo(250, 500)

            else -> screen.findViewById<ProgressBar>(R.id.overlayProgressBar)
        }
    }
}
