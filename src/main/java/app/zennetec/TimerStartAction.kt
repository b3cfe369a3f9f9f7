/*
 * Starts a countdown on the screen's timer after resetting its label. The ring gets a two-colour
 * gradient and animates from gradient down to 0, while the label counts from seconds to 0.
 */
package app.zennetec

import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.animateCounter
import android.view.animation.LinearInterpolator

internal class TimerStartAction(
    private val screen: ZenneTecFragment,
    private val gradient: Float,
    private val seconds: Int
) : () -> Unit {
    override fun invoke() {
        with(screen) {
            resetTimerLabel()
            timerRing.setGradient(
                ResourceUtils.parseColorOrDefault("#EC5929"),
                ResourceUtils.parseColorOrDefault("#EFBC40")
            )
            // Ring and label share the same duration and linear interpolator, so they move in
            // step. With seconds = 5, both run over 5000.
            timerRing.animateRing(gradient, 0F, seconds * 1000, LinearInterpolator())
            timerBackground.setImageOrResource(ResourceUtils.getDrawableId("pack_duos_timer_background"))
            timerLabel.animateCounter(seconds, 0, seconds * 1000, LinearInterpolator())
        }
    }
}
