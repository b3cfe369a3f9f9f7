/*
 * Runs one step for a GaldeRexShootDialog: step 0 returns the goal-miss label view, step 1 fades
 * that label over 500 ms, step 2 re-enables touch on every target, and any other step returns the
 * overlay view.
 */
package app.ui2

import android.widget.ImageView
import android.widget.TextView
import app.ui3.fadeAlphaTo
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R

class GoalMissHelper(val owner: GaldeRexShootDialog, val step: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (step) {
            0 -> {
                return owner.findViewById<TextView>(R.id.goalMissLabel)
            }
            1 -> {
                owner.goalMissLabel.fadeAlphaTo(500)
            }
            2 -> {
                owner.targets.forEach { it.setTouchEnabled(true) }
            }
            else -> {
                return owner.findViewById<ImageView>(R.id.overlay)
            }
        }
        return Unit
    }
}
