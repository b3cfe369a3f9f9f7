/*
 * Serves MatchResultView by index. Index 0 and the else branch return the double-rewards label and
 * the background, and index 1 is one countdown tick.
 */
package app.ui2

import android.view.View
import android.widget.TextView
import app.actions.ScreenAction
import app.actions.SupplierFactory
import app.util.postDelayedOnMain
import app.ui3.cancelTask
import app.ui5.loadImage
import app.ui3.slideTransition
import app.ui3.toDrawable
import com.jaldavan.madfut.R

class TimerCountdownAction(val owner: MatchResultView, val index: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> return owner.findViewById<TextView>(R.id.doubleRewardsLabel)
            1 -> {
                // The pre-decrement closes the dialog on the tick that takes second from 1 to 0.
                // Until then, each tick loads the timer drawable named for the new second and
                // restarts the timer animation.
                if (--owner.second <= 0) {
                    owner.taskCountdown.cancelTask()
                    owner.slideTransition(
                        owner.dialog,
                        owner.background,
                        reverse = false,
                        onAnimationEnd = ScreenAction(13)
                    )

                    // SupplierFactory(14) is posted 200 ms later, while the slide is still
                    // running.
                    200.postDelayedOnMain(SupplierFactory(14))
                } else {
                    with(owner.timerImage) {
                        loadImage("dialog_pre_match_timer_${owner.second}".toDrawable())
                    }
                    owner.startTimerAnimation()
                }
            }

            else -> return owner.findViewById<View>(R.id.background)
        }
        return Unit
    }
}
