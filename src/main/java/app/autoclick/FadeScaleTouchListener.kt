/*
 * Gives a pressed view animated feedback through scaleViewDefault and the fade helpers. A press or
 * a move back inside animates it toward the pressed look, and a release, a cancel or a drag out
 * animates it back to rest. A release inside bounds may trigger haptics and then calls onRelease.
 */
package app.autoclick

import android.os.Build
import android.view.MotionEvent
import android.view.View
import app.draft.AppServices
import app.state.AppState
import app.ui3.containsTouch
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.scaleViewDefault
import com.jaldavan.madfut.R

/**
 * [CardTouchListener] that scales and fades the touched view.
 *
 * On ACTION_DOWN:  scaleViewDefault(view, alpha, 70), fadeAlphaTo(view, 70, scale)
 * On ACTION_UP/CANCEL: scaleViewDefault(view, 1, 70), fadeAlpha(view, 70, 0), then [onRelease]
 * when released inside bounds.
 */
class FadeScaleTouchListener(
    val alpha: Float,
    val scale: Float,
    val enableHaptics: Boolean,
    val onRelease: () -> Unit,
) : CardTouchListener {

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        val v = view ?: return false
        val e = event ?: return false
        // A fully transparent view refuses every event, so up and cancel skip the restore
        // animations too.
        if (v.alpha == 0f) return false
        val inBounds  = v.containsTouch(e)
        // A missing or non-Boolean scale_effect_id tag reads as false; while it reads true, the
        // press and drag-out branches start no animation.
        val isPressed = v.getTag(R.id.scale_effect_id) as? Boolean ?: false
        return when {
            e.action == MotionEvent.ACTION_DOWN ||
                (e.action == MotionEvent.ACTION_MOVE && inBounds) -> {
                if (!isPressed) {
                    scaleViewDefault(v, alpha, 70, null, null, null, null, 0x4 or 0x8 or 0x20 or 0x40)
                    fadeAlphaTo(v, 70, null, null, scale, false, null, 0x2 or 0x4 or 0x10 or 0x20 or 0x40)
                }
                true
            }
            // Unlike the drag-out branch, release always animates back, whatever the tag says.
            e.action == MotionEvent.ACTION_UP || e.action == MotionEvent.ACTION_CANCEL -> {
                scaleViewDefault(v, 1f, 70, null, null, null, null, 0x4 or 0x8 or 0x20 or 0x40)
                fadeAlpha(v, 70, null, null, 0f, false, false, null, 0x2 or 0x4 or 0x10 or 0x20 or 0x40)
                if (inBounds) {
                    if (e.action == MotionEvent.ACTION_CANCEL) return true
                    // Feedback needs enableHaptics, Android 12 (API 31, S) or later, and haptics
                    // not disabled app-wide; it runs on the activity's frameContainer, not on v.
                    if (enableHaptics && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !AppState.hapticsDisabled)
                        AppServices.mainActivity.frameContainer.performHapticFeedback(8)
                    onRelease()
                }
                true
            }
            e.action == MotionEvent.ACTION_MOVE && !inBounds -> {
                if (!isPressed) {
                    scaleViewDefault(v, 1f, 70, null, null, null, null, 0x4 or 0x8 or 0x20 or 0x40)
                    fadeAlpha(v, 70, null, null, 0f, false, false, null, 0x2 or 0x4 or 0x10 or 0x20 or 0x40)
                }
                true
            }
            else -> false
        }
    }
}
