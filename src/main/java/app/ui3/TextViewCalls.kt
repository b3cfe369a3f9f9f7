package app.ui3

import android.view.View
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui5.KeyboardUtils

/*
 * The helpers of TextViewUtils, ViewExtensions, KeyboardUtils and HandlerUtils in the forms their
 * callers write them: on the receiver (label.animateNumber(0, 10, 500)) or imported by name.
 */

/** Counts the label from `from` to `to`; see TextViewUtils.animateNumber. */
@JvmName("animateNumberOn")
fun TextView.animateNumber(from: Number, to: Number, duration: Number, interpolator: BaseInterpolator? = null, onEnd: (() -> Unit)? = null) =
    animateNumber(this, from, to, duration, interpolator, onEnd)

fun animateNumber(view: TextView, from: Number, to: Number, duration: Number, interpolator: BaseInterpolator? = null, onEnd: (() -> Unit)? = null) {
    if (onEnd == null) TextViewUtils.animateNumber(view, from.toInt(), to.toInt(), duration.toInt(), interpolator ?: DecelerateInterpolator())
    else TextViewUtils.animateNumber(view, from.toInt(), to.toInt(), duration.toInt(), interpolator ?: DecelerateInterpolator(), onAnimationComplete = onEnd)
}

/** Blends the text colour to `color`; see TextViewUtils.animateTextColor. */
fun TextView.animateTextColor(color: Int, duration: Number, delay: Number = 0, onEnd: (() -> Unit)? = null) =
    if (onEnd == null) TextViewUtils.animateTextColor(this, color, duration.toInt(), delay.toInt())
    else TextViewUtils.animateTextColor(this, color, duration.toInt(), delay.toInt(), onEnd)

fun TextView.applyTextColor(color: Int) = TextViewUtils.applyTextColor(this, color)

/** The label's digits as a number; see TextViewUtils.parseDigits. */
@JvmName("parseDigitsOf")
fun TextView.parseDigits(): Int = TextViewUtils.parseDigits(this)

fun parseDigits(view: TextView): Int = TextViewUtils.parseDigits(view)

fun View.getCenterY(): Float = ViewExtensions.getCenterY(this)

/** Property form of setTouchEnabled. */
var View.isTouchEnabled: Boolean
    get() = touchEnabled
    set(value) { touchEnabled = value }

fun View.show() = setInvisible(false)

/** Fades the view out and hides it when hide is set, else shows it and fades it in. */
fun View.fade(duration: Number, startDelay: Number = 0, hide: Boolean = false, onEnd: () -> Unit = {}) =
    fadeAlpha(duration, startDelay, DecelerateInterpolator(), !hide, onEnd)

fun RecyclerView.reloadData() = adapter?.notifyDataSetChanged()

fun ListView.reloadData() = (adapter as? BaseAdapter)?.notifyDataSetChanged()

/** Drops the pending runs of the task; see HandlerUtils.cancel. */
fun Runnable.cancel() = HandlerUtils.cancel(this)
