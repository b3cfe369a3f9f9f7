/*
 * Tints an ImageView with a dark colour filter while a touch is inside it and clears the filter on
 * release, cancel or a drag out. onClick is called only for an ACTION_UP inside bounds.
 */
package app.autoclick

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.ui3.containsTouch

/**
 * Press-tint [CardTouchListener]: darkens the touched [ImageView] while pressed and
 * invokes [onClick] on ACTION_UP inside bounds.
 */
class TintTouchListener(val onClick: () -> Unit) : CardTouchListener {

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        val v = view ?: return false
        val e = event ?: return false
        if (v.alpha == 0f) return false
        val inBounds = v.containsTouch(e)
        return when {
            // Moving back inside reapplies the filter, so dragging out and back in restores the
            // pressed look.
            e.action == MotionEvent.ACTION_DOWN ||
                (e.action == MotionEvent.ACTION_MOVE && inBounds) -> {
                (v as ImageView).setColorFilter(Color.parseColor("#80000000"))
                true
            }
            e.action == MotionEvent.ACTION_UP ||
                e.action == MotionEvent.ACTION_CANCEL ||
                (e.action == MotionEvent.ACTION_MOVE && !inBounds) -> {
                (v as ImageView).clearColorFilter()
                if (inBounds) {
                    // A cancel inside bounds only clears the tint.
                    if (e.action == MotionEvent.ACTION_CANCEL) return true
                    onClick()
                }
                true
            }
            else -> false
        }
    }
}
