/*
 * Indices 0 and 1 return views found in the owner fragment's layout, and requireView throws if no
 * view exists. Any other index hides the goal animation and returns Unit.
 */
package app.draft3

import app.ui5.setGone
import android.widget.ImageView
import android.widget.TextView
import com.jaldavan.madfut.R

class GoalLoader(val owner: GaldeRexMatchFragment, val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        val r = owner
        when (index) {
            0 -> {
                return r.requireView().findViewById<ImageView>(R.id.boostsChoiceIV)
            }
            1 -> {
                return r.requireView().findViewById<TextView>(R.id.alert1)
            }
            else -> {
                r.lottieGoal.setGone(true)
            }
        }
        return Unit
    }
}
