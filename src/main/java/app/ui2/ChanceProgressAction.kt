/*
 * Maps an index to a view lookup or to an animation on a penalty shootout dialog; lookups return
 * the view and animations return Unit.
 */
package app.ui2

import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.state.ScreenMetrics
import app.ui3.animateNumber
import app.ui3.popIn
import app.ui3.translateX
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

// Looks up a view or runs an action of the penalty shootout dialog, chosen by index.
class ChanceProgressAction(private val view: PenaltyShootoutDialog, private val actionIndex: Int) : () -> Any? {

    override fun invoke(): Any? = with(view) {
        when(actionIndex) {
        0 -> findViewById<ImageView>(R.id.close)
        1 -> findViewById<CardBig>(R.id.card)
        // Slides the whole dialog left by one screen width over 200 ms, then detaches it from its
        // parent.
        2 -> {
            translateX(
                0,
                -ScreenMetrics.screenWidth(),
                200,
                interpolator = AccelerateInterpolator()
            ) {
                (parent as? ViewGroup)?.removeView(this)
            }
            Unit
        }
        3 -> {
            // The label uses integer division and the ring uses float, so 7 correct gives 700 / 12
            // = 58 on the label and 58.33 on the ring.
            chancePercent.animateNumber(0, numCorrect * 100 / 12, 500)
            chanceProgressRing.animate(0f, numCorrect * 100f / 12, 500)
            for (i in 0 until 12) {
                // Each of the 12 targets starts 50 ms after the one before it, so the last begins
                // at 550 ms.
                targets[i].popIn(0.5f, 500, 50 * i)
            }
            Unit
        }
        4 -> findViewById<TextView>(R.id.target1)
        else -> findViewById<ImageView>(R.id.backgroundImage)
        }
    }
}
