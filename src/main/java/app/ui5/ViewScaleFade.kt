package app.ui5

import android.view.View

/**
 * scaleFade in the receiver form the views call: scales this view to [scale] while it fades out
 * over [duration] ms after [startDelay] (null is none), then runs [callback].
 * timerImage.scaleFade(0.5f, 200L, null, onEnd) shrinks the timer to half and hides it.
 */
fun View.scaleFade(scale: Float, duration: Number, startDelay: Number? = 0, callback: (() -> Any?)? = null) =
    scaleFade(this, scale, duration, startDelay ?: 0, callback = { callback?.invoke() })
