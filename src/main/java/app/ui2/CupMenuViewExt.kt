package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.backup2.ResetTimes
import app.state.AppState
import app.ui5.AppUtils

/** The call forms the cup menu cells use, over the app's own helpers. */
fun View?.gone() { this!!.visibility = View.GONE }

fun View?.show() { this!!.visibility = View.VISIBLE }

fun secondsUntilDayReset(): Int = ResetTimes.secondsUntilDayReset()

fun Int.formatDuration(flags: Int, label: String? = null): String = AppUtils.formatDuration(this, flags, label)

fun Int.ordinalSuffix(): String = app.ui5.ordinalSuffix(this)

fun Int.clamp(min: Int, max: Int): Int = app.ui5.clamp(this, min, max)

fun ViewGroup.inflate(layout: Int, root: ViewGroup?, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflate(layout, root, attachToRoot)

fun View.asViewGroup(): ViewGroup = this as ViewGroup

/** The children in layout order, each cast to T. */
@Suppress("UNCHECKED_CAST")
fun <T : View> ViewGroup.eachChild(): List<T> = (0 until childCount).map { getChildAt(it) as T }

/** Runs the action on the main handler after the delay in ms. */
fun postDelayed(delay: Number, action: () -> Unit) {
    AppState.handler.postDelayed({ action() }, delay.toLong())
}
