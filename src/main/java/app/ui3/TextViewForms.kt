@file:JvmName("TextViewForms")

package app.ui3

import android.view.View
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import app.ui5.KeyboardUtils

/*
 * The text animations of TextViewUtils and the keyboard call in the form callers write them, on
 * the view: label.animateNumber(0, 250, 1000) counts the label from 0 to 250 over a second.
 */

fun TextView.animateNumber(
    from: Int,
    to: Int,
    duration: Int,
    interpolator: BaseInterpolator = DecelerateInterpolator(),
    prefix: String = "",
    suffix: String = "",
    showShortNumber: Boolean = false,
    showClock: Boolean = false,
    showPercentage: Boolean = false,
    onAnimationComplete: () -> Unit = {},
) = TextViewUtils.animateNumber(this, from, to, duration, interpolator, prefix, suffix, showShortNumber, showClock, showPercentage, onAnimationComplete)

fun TextView.animateTextColor(toColor: Int, duration: Int, delay: Int = 0, onComplete: (() -> Unit)? = {}) =
    TextViewUtils.animateTextColor(this, toColor, duration, delay, onComplete)

fun View.hideKeyboard() = KeyboardUtils.hideKeyboard(this)
