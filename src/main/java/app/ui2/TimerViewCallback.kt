/*
 * Gives ChooseActionView a Function0 chosen by kind. Kind 0 restarts the countdown: it cancels and
 * reposts timeoutTask for 15000 ms, animates the label from 15 to 0 and the ring from 100 to 0
 * linearly over the same time, and enables every button. Kind 1 calls finish() or resume()
 * depending on whether the owner's state is finished. Kinds 2 and above return the play icon or
 * the progress ring.
 */
package app.ui2

import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.ui3.HandlerUtils
import app.ui3.animateCount
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ProgressRing

class TimerViewCallback(@JvmField val owner: ChooseActionView, @JvmField val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // Restarts the 15-second countdown and re-enables the buttons
                val task = owner.timeoutTask
                HandlerUtils.cancel(task)
                // A single duration drives the task delay and both animations, so the label and
                // ring reach zero as the timeout is due.
                val duration = 15000
                HandlerUtils.postDelayed(task, duration)
                owner.timerLabel.animateCount(15, 0, duration, LinearInterpolator())
                owner.timerProgressRing.animateProgress(100.0f, 0.0f, duration, LinearInterpolator())
                for (layout in owner.buttons) {
                    // Elements of buttons are nullable, and the !! throws if any entry is null.
                    layout!!.setTouchEnabled(true)
                }
                return Unit
            }
            1 -> {
                if (owner.state.isFinished()) {
                    owner.finish()
                } else {
                    owner.resume()
                }
                return Unit
            }
            2 -> {
                return owner.findViewById<ImageView>(R.id.chooseActionViewPlayIcon)
            }
            else -> {
                return owner.findViewById<ProgressRing>(R.id.chooseActionViewTimerProgressRing)
            }
        }
    }
}
