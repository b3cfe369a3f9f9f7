/*
 * Restarts the countdown display on a ZenneTecFragment. It stops the fragment's timer, recolors
 * the progress ring and animates it from startProgress to 0. It then sets the timer background and
 * counts the label down from seconds to 0, over the same duration as the ring.
 */
package app.zennetec

import android.graphics.Color
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import app.ui3.TextViewUtils
import com.jaldavan.madfut.customViews.ProgressRing

class ZenneTecTimerStart(
    private val owner: ZenneTecFragment,
    val startProgress: Float,
    val seconds: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        // stop timer
        owner.stopTimer()

        // prepare progress ring
        owner.progressRing.setColors(Color.parseColor("#EC5929"), Color.parseColor("#EFBC40"))

        // For example, 15 seconds gives 15000 ms, used by both the ring and the label, so both
        // reach 0 together; 0 seconds gives a zero duration.
        val secondsX1000 = seconds * 1000

        // For example, a startProgress of 0.5 moves the ring from 0.5 to 0 rather than from full.
        ProgressRing.animateProgress(owner.progressRing, startProgress, 0f, secondsX1000, LinearInterpolator(), 16)

        ImageViewHelper.setImageOrResource(
            owner.timerBackground.value as ImageView,
            StringUtils.getDrawableId("pack_duos_timer_background")
        )

        TextViewUtils.animateNumber(owner.timerLabel, seconds, 0, secondsX1000, LinearInterpolator(), (null), 880)
        return Unit
    }
}
