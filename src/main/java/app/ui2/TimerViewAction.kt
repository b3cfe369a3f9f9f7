/*
 * Dispatches by index on a guess dialog. Indexes 0 and 2 look up the timer views, 1 tears the
 * dialog down, and any other index restarts a 10-second countdown.
 */
package app.ui2

import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.ui3.HandlerUtils
import app.ui3.animateNumber
import app.ui3.detachFromParent
import app.ui3.setTouchEnabled
import app.work.ActionDispatchRunnable
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ProgressRing

class TimerViewAction(private val owner: GaldeRexGuessDialog, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> owner.findViewById<ImageView>(R.id.dcm_guess_dialog_timer_ring)
        1 -> {
            // The countdown runnable is cancelled before the dialog and its outline are detached.
            HandlerUtils.removeCallbacks(owner.runnable)
            owner.detachFromParent()
            owner.buttonOutline?.let { it.detachFromParent() }
            Unit
        }
        2 -> owner.findViewById<ProgressRing>(R.id.dcm_guess_dialog_timer_progress_ring)
        else -> {
            val dialog = owner
            val countdownRunner: ActionDispatchRunnable = dialog.runnable
            // Removing the runnable before posting it leaves only one countdown pending. The label
            // counts from 10 to 0 and the ring from 100 to 0, both linearly over the same 10000
            // ms, and the buttons are enabled again at the start.
            HandlerUtils.removeCallbacks(countdownRunner)
            HandlerUtils.postDelayed(countdownRunner, 10000)
            animateNumber(dialog.timerLabel, 10, 0, 10000, interpolator = LinearInterpolator())
            dialog.timerProgressRing.animateProgress(100.0f, 0.0f, 10000, LinearInterpolator())
            dialog.buttons.forEach { it!!.setTouchEnabled(true) }
        }
    }
}
