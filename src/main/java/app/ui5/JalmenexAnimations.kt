package app.ui5

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/*
 * The animation forms the jalmenex (pack reveal) steps call, over fadeTo, fadeAlpha, scaleWithPreset,
 * translateX and translateXCentered: fadeIn picks the direction as in ViewFades (true fades to the
 * target alpha, false fades out to it), and an end action is any step object, whose result is
 * dropped.
 */

fun View.fadeTo(duration: Number, startDelay: Number = 0, fadeIn: Boolean = true, endAction: () -> Any?) =
    if (fadeIn) fadeTo(this, duration, startDelay, callback = { endAction() })
    else fadeAlpha(this, duration, startDelay, callback = { endAction() })

/** Fades the view in; with hideAtEnd false it is made visible first. */
fun View.fadeTo(duration: Number, hideAtEnd: Boolean) = fadeTo(this, duration, hasVisibility = !hideAtEnd)

fun fadeTo(
    v: View,
    duration: Number,
    startDelay: Number = 0,
    targetAlpha: Float = 1f,
    fadeIn: Boolean,
    onFinished: () -> Unit = {},
) = if (fadeIn) fadeTo(v, duration, startDelay, ending = targetAlpha, callback = onFinished)
    else fadeAlpha(v, duration, startDelay, ending = targetAlpha, callback = onFinished)

fun View.fadeIn(duration: Number, startDelay: Number = 0, fromZero: Boolean = false, endAction: () -> Any?) =
    fadeTo(this, duration, startDelay, initialize = fromZero, callback = { endAction() })

fun View.scaleWithPreset(start: Float, end: Float, duration: Number, startDelay: Number = 0, action: (() -> Any?)? = null) =
    scaleWithPreset(this, start, end, duration, startDelay, completion = { action?.invoke() })

fun View.translateXCentered(from: Number, to: Number, duration: Number, onEnd: () -> Unit = {}) =
    translateXCentered(this, from, to, duration, onEnd)

fun View.animateTo(fromX: Number, toX: Number, duration: Number) = translateX(this, fromX, toX, duration)

/** Scales the view from its current scale to scaleX by scaleY, both over the same duration. */
fun View.scaleTo(scaleX: Float, scaleY: Float, duration: Number) {
    val set = AnimatorSet()
    set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", scaleX), ObjectAnimator.ofFloat(this, "scaleY", scaleY))
    set.duration = duration.toLong()
    set.start()
}

/** scaleWithPreset under the name and argument names some steps use. */
fun View.scaleViewIn(startScale: Float, endScale: Float, duration: Number, startDelay: Number = 0, delayAction: (() -> Any?)? = null) =
    scaleWithPreset(startScale, endScale, duration, startDelay, delayAction)
