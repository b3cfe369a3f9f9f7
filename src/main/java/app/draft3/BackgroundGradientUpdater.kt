/*
 * Indices 0 and 1 return views from the owner fragment's layout, and requireView throws when no
 * view exists. Any other index cross-fades, over 300 ms, from the goal gradient back to the
 * regular background gradient.
 */
package app.draft3

import app.ui5.fadeIn
import app.ui5.fadeOut
import android.view.View
import android.widget.TextView
import com.jaldavan.madfut.R

class BackgroundGradientUpdater(val owner: GaldeRexMatchFragment, val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        val r = owner
        when (index) {
            0 -> {
                return r.requireView().findViewById<View>(R.id.boostaChoiceLabel)
            }
            1 -> {
                return r.requireView().findViewById<TextView>(R.id.boostBoxTime)
            }
            else -> {
                r.backgroundGradient.fadeIn(300)
                r.backgroundGradientGoal.fadeOut(300)
            }
        }
        return Unit
    }
}
