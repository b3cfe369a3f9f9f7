package app.ui3

import android.view.View

/** The receiver form of [pulseView]: pulses this view about its centre until cleared. */
fun View.pulseView(scale: Float, duration: Long) = pulseView(this, scale, duration)

/** Fades this view in from alpha 0 to [toAlpha] while it scales to [scaleTo]. */
fun View.fadeInScale(duration: Number, toAlpha: Float = 1f, scaleTo: Float = 1f) {
    alpha = 0f
    animate().alpha(toAlpha).scaleX(scaleTo).scaleY(scaleTo).setDuration(duration.toLong()).start()
}
