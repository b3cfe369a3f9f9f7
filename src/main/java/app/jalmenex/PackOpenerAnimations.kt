/*
 * Forwards to the ui3 animation helpers: each optional argument that is left out is filled with a
 * fixed value and its mask bit is set, while each given argument passes through with its bit
 * clear. Callbacks with any result are wrapped to return Unit, and a null callback stays null.
 * translateY always sets bit 8, and a fadeAlpha call with only a view and a duration sends mask
 * 0x7E.
 */
package app.jalmenex

import android.view.View
import android.view.animation.BaseInterpolator
import app.model.Location

/*
 * The animations of app.ui3.AnimationsKt in the short form the pack opener writes them: each
 * argument left out is marked in the mask, so AnimationsKt uses its own default for it.
 */

fun fadeAlpha(
    view: View,
    duration: Number,
    delay: Number? = null,
    interpolator: BaseInterpolator? = null,
    alpha: Float? = null,
    hidden: Boolean? = null,
    makeVisible: Boolean? = null,
    callback: (() -> Any?)? = null,
) = app.ui3.fadeAlpha(
    view, duration, delay, interpolator, alpha ?: 1f, hidden ?: false, makeVisible ?: true,
    callback?.let { { it(); Unit } },
    (if (delay == null) 2 else 0) or (if (interpolator == null) 4 else 0) or (if (alpha == null) 8 else 0) or
        (if (hidden == null) 0x10 else 0) or (if (makeVisible == null) 0x20 else 0) or (if (callback == null) 0x40 else 0)
)

/**
 * Bit 0x10 is set on every call here, since no parameter of this wrapper maps to it; a call with
 * only a view and a duration also sends 0x7E, with alpha 0 and animate true.
 */
fun fadeAlphaTo(
    view: View,
    duration: Number,
    delay: Number? = null,
    interpolator: BaseInterpolator? = null,
    alpha: Float? = null,
    animate: Boolean? = null,
    callback: (() -> Any?)? = null,
) = app.ui3.fadeAlphaTo(
    view, duration, delay, interpolator, alpha ?: 0f, animate ?: true,
    callback?.let { { it(); Unit } },
    (if (delay == null) 2 else 0) or (if (interpolator == null) 4 else 0) or (if (alpha == null) 8 else 0) or
        0x10 or (if (animate == null) 0x20 else 0) or (if (callback == null) 0x40 else 0)
)

/**
 * Delay, interpolator, pivot and callback use bits 4, 8, 0x20 and 0x40, so a call with only view,
 * scale and duration sends mask 0x6C; a left-out pivot is passed on as null.
 */
fun scaleViewDefault(
    view: View,
    scale: Float,
    duration: Number,
    delay: Number? = null,
    interpolator: BaseInterpolator? = null,
    pivot: Location? = null,
    callback: (() -> Any?)? = null,
) = app.ui3.scaleViewDefault(
    view, scale, duration, delay, interpolator, pivot,
    callback?.let { { it(); Unit } },
    (if (delay == null) 4 else 0) or (if (interpolator == null) 8 else 0) or (if (pivot == null) 0x20 else 0) or
        (if (callback == null) 0x40 else 0)
)

/** Moves the view's y from topPositionUp to topPositionDown, with no start delay. */
fun translateY(
    view: View,
    topPositionUp: Number,
    topPositionDown: Number,
    duration: Number,
    interpolator: BaseInterpolator? = null,
    callback: (() -> Any?)? = null,
) = app.ui3.translateY(
    view, topPositionUp, topPositionDown, duration, interpolator,
    callback?.let { { it(); Unit } },
    8 or (if (interpolator == null) 0x10 else 0) or (if (callback == null) 0x40 else 0)
)
