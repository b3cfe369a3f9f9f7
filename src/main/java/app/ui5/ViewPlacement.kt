package app.ui5

import android.view.View
import androidx.fragment.app.Fragment

/*
 * The forms callers write on the view or fragment for placing a view by its centre, the overshoot
 * scale-in of AnimationsKt and the action-mode toggle.
 */

/** Moves the view so that its horizontal centre sits at x. */
fun View.setCenterX(x: Number) {
    this.x = x.toFloat() - width / 2f
}

fun View.overshootScale(
    ending: Float,
    duration: Number,
    startDelay: Number? = 0,
    tension: Float = 2.0f,
    onComplete: () -> Any? = {},
    onStart: (() -> Any?)? = null,
) {
    // onStart, when given, runs as the scale starts, after startDelay.
    if (onStart != null) postDelayed({ onStart() }, (startDelay ?: 0).toLong())
    overshootScale(this, ending, duration, startDelay ?: 0, tension, callback = { onComplete() })
}

fun Fragment.setActionMode(expanded: Boolean) = toggleActionMode(expanded)


/** The view's horizontal centre, x plus half its width. */
fun View.getCenterX(): Float = centerX

/** The view's vertical centre, y plus half its height. */
fun View.getCenterY(): Float = centerY
