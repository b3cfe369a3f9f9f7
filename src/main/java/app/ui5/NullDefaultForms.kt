package app.ui5

import android.view.View
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/*
 * The forms the view lookups call the animations in: every argument written out, with null for the
 * ones left at their defaults (the delay, interpolator, spinner or completion), and the defaults
 * mask of the Java form where they pass one.
 */

fun fadeInLoadingDefault(view: RecyclerView, left: Boolean, progressBar: ProgressBar?, completion: (() -> Unit)?, defaultsMask: Int = 0) =
    view.fadeInLoadingDefault(left, progressBar, completion ?: {})

fun fadeTo(
    v: View,
    duration: Number,
    startDelay: Number?,
    interpolator: BaseInterpolator?,
    ending: Float = 1f,
    initialize: Boolean = false,
    hasVisibility: Boolean = true,
    callback: (() -> Any?)? = null,
) = fadeTo(v, duration, startDelay ?: 0, interpolator ?: DecelerateInterpolator(), ending, initialize, hasVisibility) { callback?.invoke() }

fun fadeAlpha(
    v: View,
    duration: Number,
    startDelay: Number?,
    interpolator: BaseInterpolator?,
    ending: Float = 0f,
    updateVis: Boolean = true,
    callback: (() -> Any?)? = null,
) = fadeAlpha(v, duration, startDelay ?: 0, interpolator ?: DecelerateInterpolator(), ending, v.alpha, updateVis) { callback?.invoke() }

fun translateX(v: View, l: Number, r: Number, duration: Number, startDelay: Int?, interpolator: BaseInterpolator?, onEnd: (() -> Any?)?, defaultsMask: Int = 0) =
    translateX(v, l, r, duration, startDelay ?: 0, interpolator ?: DecelerateInterpolator(), 0) { onEnd?.invoke() }
