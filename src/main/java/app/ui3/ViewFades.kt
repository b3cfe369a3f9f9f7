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

/**
 * AnimationsKt's fadeAlpha in its full form on the view, each argument whose bit is set in mask left
 * at its default (2 delay, 4 interpolator, 8 alpha 1, 0x10 hidden false, 0x20 animate true, 0x40
 * no callback): view.fadeAlpha(300, null, null, 0f, true, false, done, 46) fades in from 0.
 */
fun View.fadeAlpha(
    duration: Number,
    delay: Number?,
    interpolator: BaseInterpolator?,
    alpha: Float,
    hidden: Boolean,
    animate: Boolean,
    callback: (() -> Any?)?,
    mask: Int,
) = fadeAlpha(this, duration, delay, interpolator, alpha, hidden, animate, callback?.let { c -> { c(); Unit } }, mask)
