@file:JvmName("ViewAnimationForms")

package app.ui3

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

/*
 * More of AnimationsKt's animations in the form callers write them, on the view, with the delay
 * passed after the duration: view.fadeAlphaTo(500, 100) fades the view out after 100 ms.
 */

/** Scales the view to [scale] while it fades out, starting after [delay] ms. */
fun View.scaleFade(scale: Float, duration: Number, delay: Number) = scaleFade(this, scale, duration, delay, null, 0x10)

/** Jumps to [startScale], then scales to [endScale] after [delay] ms. */
fun View.scaleViewIn(startScale: Float, endScale: Float, duration: Number, delay: Number) =
    scaleViewIn(this, endScale, startScale, duration, delay, null, null, 0x90)

/** Fades the view out after [delay] ms. */
fun View.fadeAlphaTo(duration: Number, delay: Int, onEnd: () -> Unit = {}) =
    fadeAlphaTo(this, duration, delay, DecelerateInterpolator(), 0f, true, onEnd, 0x10)

/** Fades the view in ([visible]) or out after [delayMillis] ms. */
fun View.fadeAlpha(duration: Number, delayMillis: Number = 0, visible: Boolean) =
    fadeAlpha(duration, delayMillis, fadeIn = visible)

/** Fades the image in while it scales from [from] to [to], starting after [delay] ms. */
fun ImageView.fadeScaleImageDefault(from: Float, to: Float, delay: Int) = fadeScaleImageDefault(this, from, to, delay, 0)

/** Fades the view out; with [goneAtEnd] false it stays in the layout, transparent. */
fun View.fadeAlphaTo(duration: Number, goneAtEnd: Boolean) =
    fadeAlphaTo(this, duration, 0, DecelerateInterpolator(), 0f, goneAtEnd, {}, 0x10)
