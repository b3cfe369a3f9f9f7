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

/** The store row's background as the row opens: shown and faded in over durationMs. */
fun android.widget.ImageView.fadeInAnimated(durationMs: Long) = fadeIn(durationMs)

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

/**
 * fadeTo in its full form, each argument whose bit is set in mask left at its default: 2 startDelay
 * (0), 4 interpolator (decelerate), 8 ending (1), 0x10 initialize (false), 0x20 hasVisibility
 * (true), 0x40 callback (none). view.fadeTo(200, null, null, 0f, true, false, null, 110) fades the
 * view in from 0.
 */
fun View.fadeTo(
    duration: Number,
    startDelay: Number?,
    interpolator: BaseInterpolator?,
    ending: Float,
    initialize: Boolean,
    hasVisibility: Boolean,
    callback: (() -> Any?)?,
    mask: Int,
) = fadeTo(
    this,
    duration,
    if ((mask and 2) != 0) 0 else startDelay!!,
    if ((mask and 4) != 0) DecelerateInterpolator() else interpolator!!,
    if ((mask and 8) != 0) 1f else ending,
    if ((mask and 0x10) != 0) false else initialize,
    if ((mask and 0x20) != 0) true else hasVisibility,
    if ((mask and 0x40) != 0) { {} } else { { callback!!() } },
)

/**
 * fadeAlpha in its full form on the view; a null startDelay, interpolator or onEnd takes its
 * default: view.fadeOut(200, null, null, 0f, false, null) fades the view out and leaves it visible.
 */
fun View.fadeOut(
    duration: Number,
    startDelay: Number?,
    interpolator: BaseInterpolator?,
    ending: Float,
    updateVis: Boolean,
    onEnd: (() -> Any?)?,
) = fadeAlpha(
    this,
    duration,
    startDelay ?: 0,
    interpolator ?: DecelerateInterpolator(),
    ending,
    updateVis = updateVis,
    callback = { onEnd?.invoke() },
)

/**
 * AnimationsKt's fadeAlphaTo (Animations.fadeOut) in its full form on the view: the view fades to
 * alpha, each argument whose bit is set in mask left at its default.
 */
fun View.fadeAlpha(
    duration: Number,
    delay: Number?,
    interpolator: BaseInterpolator?,
    alpha: Float,
    animate: Boolean,
    callback: (() -> Any?)?,
    mask: Int,
) = app.ui3.fadeAlphaTo(this, duration, delay, interpolator, alpha, animate, callback?.let { c -> { c(); Unit } }, mask)
