/*
 * Restarts a LineupView countdown of the given seconds. The grey ring drains from 1 to 0 and the
 * label counts down to 0, both linear over the same span. The time-up task is scheduled to fire at
 * the end.
 */
package app.ui3

import android.view.animation.LinearInterpolator
import app.sbc.TrackUtils
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations

public class TimerStartAction(
    val view: LineupView,
    val seconds: Int
) : Function0<Unit> {

    override fun invoke() {

        view.resetTimer(false)

        view.timerProgressRing.setColors(
            ResourceUtils.parseColorOrDefault("#808184"),
            ResourceUtils.parseColorOrDefault("#808184")
        )
        view.timerProgressRing.animateProgress(1F, 0F, seconds * 1000, LinearInterpolator())

        TextViewAnimations.animateCounter(
            view.timerLabel,
            seconds,
            0,
            seconds * 1000,
            LinearInterpolator(),
        )

        // The delay equals the animations' length, seconds × 1000 ms (30 s gives 30000), so
        // taskTimeIsUp runs as they reach 0.
        TrackUtils.postDelayed(view.taskTimeIsUp, seconds * 1000)
    }
}
