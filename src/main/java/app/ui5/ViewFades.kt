package app.ui5

import android.view.View
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator

/*
 * The fades and slides of AnimationsKt in the form callers write them, on the view:
 * view.fadeAlpha(200) fades the view out, view.fadeTo(200) fades it in.
 */

fun View.fadeAlpha(
    duration: Number,
    startDelay: Number = 0,
    interpolator: BaseInterpolator = DecelerateInterpolator(),
    fadeIn: Boolean = false,
    onEnd: () -> Unit = {},
) = if (fadeIn) fadeTo(this, duration, startDelay, interpolator, callback = onEnd)
    else fadeAlpha(this, duration, startDelay, interpolator, callback = onEnd)

fun View.fadeTo(
    duration: Number,
    startDelay: Number = 0,
    interpolator: BaseInterpolator = DecelerateInterpolator(),
    fadeIn: Boolean = true,
    onEnd: () -> Unit = {},
) = if (fadeIn) fadeTo(this, duration, startDelay, interpolator, callback = onEnd)
    else fadeAlpha(this, duration, startDelay, interpolator, callback = onEnd)

/**
 * Shows the view and fades it in; fromZero starts it from fully transparent.
 */
fun View.fadeIn(
    duration: Number,
    startDelay: Number = 0,
    makeVisible: Boolean = true,
    fromZero: Boolean = false,
    onEnd: () -> Unit = {},
) = fadeTo(this, duration, startDelay, initialize = fromZero, hasVisibility = makeVisible, callback = onEnd)

fun View.fadeOut(duration: Number, onEnd: () -> Unit = {}) = fadeAlpha(this, duration, callback = onEnd)

fun View.translateX(
    from: Number,
    to: Number,
    duration: Number,
    startDelay: Int = 0,
    interpolator: BaseInterpolator = DecelerateInterpolator(),
    onEnd: () -> Unit = {},
) = translateX(this, from, to, duration, startDelay, interpolator, onEnd = onEnd)

fun View.translateY(
    from: Number,
    to: Number,
    duration: Number,
    startDelay: Number = 0,
    interpolator: BaseInterpolator = DecelerateInterpolator(),
    onEnd: () -> Unit = {},
) = translateY(this, from, to, duration, startDelay, interpolator, onEnd)
