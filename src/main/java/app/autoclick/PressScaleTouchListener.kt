/*
 * Scales a view toward alpha while pressed and back to 1 on release, cancel or a drag out, passing
 * target to scaleViewDefault each time. onPress runs on ACTION_DOWN before the tag check, so it
 * fires even when no scale animation starts. onRelease runs only on an ACTION_UP inside bounds.
 */
package app.autoclick

import android.os.Build
import android.view.MotionEvent
import android.view.View
import app.draft.AppServices
import app.state.AppState
import app.model.Location
import app.ui3.containsTouch
import app.ui3.scaleViewDefault
import com.jaldavan.madfut.R

/**
 * [CardTouchListener] that scales the touched view to [alpha].
 *
 * Scale animation is driven by [scaleViewDefault].
 * On ACTION_DOWN, [onPress] is invoked; on ACTION_UP within bounds, [onRelease] is invoked.
 */
class PressScaleTouchListener(
    val alpha: Float,
    val enableHaptics: Boolean,
    val target: Location?,
    val onPress: () -> Unit,
    val onRelease: () -> Unit,
) : CardTouchListener {

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        val v = view ?: return false
        val e = event ?: return false
        if (v.alpha == 0f) return false
        val inBounds  = v.containsTouch(e)
        // Reads as false when the scale_effect_id tag is absent; a true value suppresses the press
        // and drag-out animations but not the release one.
        val isPressed = v.getTag(R.id.scale_effect_id) as? Boolean ?: false
        return when {
            e.action == MotionEvent.ACTION_DOWN ||
                (e.action == MotionEvent.ACTION_MOVE && inBounds) -> {
                if (e.action == MotionEvent.ACTION_DOWN) onPress()
                if (!isPressed) scaleViewDefault(v, alpha, 70, null, null, target, null, 0x4 or 0x8 or 0x40)
                true
            }
            e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL -> {
                scaleViewDefault(v, 1f, 70, null, null, target, null, 0x4 or 0x8 or 0x40)
                if (inBounds) {
                    // A cancel inside bounds restores the scale but fires neither haptics nor
                    // onRelease.
                    if (e.action == MotionEvent.ACTION_CANCEL) return true
                    if (enableHaptics && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !AppState.hapticsDisabled)
                        AppServices.mainActivity.frameContainer.performHapticFeedback(8)
                    onRelease()
                }
                true
            }
            // Dragging out is still consumed, so the later ACTION_UP reaches this listener,
            // animates back again and, being outside bounds, skips onRelease.
            e.action == MotionEvent.ACTION_MOVE && !inBounds -> {
                if (!isPressed) scaleViewDefault(v, 1f, 70, null, null, target, null, 0x4 or 0x8 or 0x40)
                true
            }
            else -> false
        }
    }
}
