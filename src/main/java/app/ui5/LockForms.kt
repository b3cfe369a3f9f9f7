@file:JvmName("LockForms")

package app.ui5

import android.view.View

/** A locked view takes no touches; unlocking makes it touchable again. */
fun setLocked(view: View, locked: Boolean) = view.setInteractive(!locked)

/** A dimmed view is drawn at the faded alpha the screens use for unavailable buttons (0.3). */
fun setDimmed(view: View, dimmed: Boolean) {
    view.alpha = if (dimmed) 0.3f else 1.0f
}

/**
 * A size factor of the screen width: the phone value as given, scaled by tabletFactor on tablets
 * (deviceScale(0.037f, 0.8f) * width is a logo's side).
 */
fun deviceScale(value: Float, tabletFactor: Float): Float =
    if (app.state.ScreenMetrics.isTablet()) value * tabletFactor else value
