/*
 * Tints an ImageView with a color filter while it is pressed, and clears the filter on release,
 * cancel or drag-out. onClick runs only when the finger lifts inside the view.
 */
package app.market

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.ui5.ResourceUtils
import app.ui5.isTouchInside

/**
 * An OnTouchListener that handles press/release states by applying a color filter.
 */
class ColorTouchListener(private val onClick: () -> Unit) : FeedbackTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v == null || event == null || v.alpha == 0f) return false

        // Both branches cast the view to ImageView, so attaching this listener to any other view
        // type throws ClassCastException.
        val isInside = v.isTouchInside(event)

        when {
            (event.action == MotionEvent.ACTION_DOWN) || (event.action == MotionEvent.ACTION_MOVE && isInside) -> {
                // The color is parsed again on each DOWN and each inside MOVE.
                val pressedColor = ResourceUtils.parseColorOrDefault("#80000000")
                (v as ImageView).setColorFilter(pressedColor)

                return true
            }
            (event.action == MotionEvent.ACTION_UP) || (event.action == MotionEvent.ACTION_CANCEL) || (event.action == MotionEvent.ACTION_MOVE && !isInside) -> {
                (v as ImageView).clearColorFilter()

                // Fire the action only on a valid "up" inside the view's bounds
                if (isInside) {
                    // CANCEL clears the tint but never clicks.
                    if (event.action != MotionEvent.ACTION_CANCEL) {
                        onClick()
                    }
                    return true
                }
                return true
            }
        }

        // Actions outside both branches are left unconsumed.
        return false
    }
}
