package app.ui3

import android.view.View
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator

/*
 * The fades of AnimationsKt in the form callers write them, on the view: view.fadeAlpha(200)
 * shows the view and fades it in, view.fadeAlphaTo(200) fades it out.
 */

fun View.fadeAlpha(
    duration: Number,
    startDelay: Number = 0,
    interpolator: BaseInterpolator = DecelerateInterpolator(),
    fadeIn: Boolean = true,
    onEnd: () -> Unit = {},
) = if (fadeIn) fadeAlpha(this, duration, startDelay, interpolator, 1f, false, true, onEnd, 0)
    else fadeAlphaTo(this, duration, startDelay, interpolator, 0f, true, onEnd, 0x10)

/**
 * Fades to the given alpha, 0 (out) unless told.
 */
fun View.fadeAlphaTo(duration: Number, alpha: Float = 0f, onEnd: () -> Unit = {}) =
    fadeAlphaTo(this, duration, 0, DecelerateInterpolator(), alpha, true, onEnd, 0x10)
