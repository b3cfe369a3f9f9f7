/*
 * Gives a view press feedback by scaling it down while a finger is on it and back to 1.0 when the
 * finger leaves or lifts. onPress fires on the initial DOWN, and onRelease fires on a lift inside
 * the view. Each scale uses a 70 ms duration and the side derived from animationType.
 */
package app.market

import android.annotation.SuppressLint
import android.os.Build
import android.view.MotionEvent
import android.view.View
import com.jaldavan.madfut.R
import app.auth.ViewTaskHelper
import app.state.AppState
import app.model.Location
import app.state.Side
import app.ui5.isTouchInside
import app.ui5.scaleWithDefaults

class AnimatedTouchListener(
    private val pressedScale: Float,
    private val hapticFeedback: Boolean,
    private val animationType: Location?,
    private val onPress: () -> Unit,
    private val onRelease: () -> Unit
) : FeedbackTouchListener {
    /**
     * Location.left and Location.right map to the matching Side; any other value, including null,
     * gives null.
     */
    private val side = when (animationType) { Location.left -> Side.left; Location.right -> Side.right; else -> null }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A fully transparent view returns false, so it takes no part in the gesture.
        if (v == null || event == null || v.alpha == 0f) return false

        val isInside = v.isTouchInside(event)
        // A Boolean true under tag_no_anim skips the press and drag-out scaling; a missing or
        // non-Boolean tag counts as false.
        val isNoAnim = v.getTag(R.id.tag_no_anim) as? Boolean ?: false

        when {
            // --- PRESS & MOVE ---
            event.action == MotionEvent.ACTION_DOWN || (event.action == MotionEvent.ACTION_MOVE && isInside) -> {
                // onPress runs once per gesture; inside moves reapply the scale without calling it
                // again.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    onPress() // Fire the callback
                }
                if (!isNoAnim) {
                    scaleWithDefaults(
                        v, end = pressedScale, duration = 70, side = side
                    )
                }

                return true
            }

            // --- RELEASE & CANCEL ---
            event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL -> {
                // The restore to 1.0 runs whatever the tag says.
                scaleWithDefaults(v, end = 1.0f, duration = 70, side = side)
                // CANCEL or a lift outside still consumes the event but skips haptics and
                // onRelease. Haptics also need the flag, API level S or later, and haptics not
                // disabled in AppState.
                if (isInside) {
                    if (event.action != MotionEvent.ACTION_CANCEL) {
                        if (hapticFeedback && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !AppState.hapticsDisabled) {
                            ViewTaskHelper.performHaptic(8)
                        }
                        onRelease() // Fire the callback
                    }
                    return true
                }
                return true
            }

            // --- DRAG TO CANCEL ---
            event.action == MotionEvent.ACTION_MOVE && !isInside -> {
                // Only the scale is restored; moving back inside matches the press branch and
                // shrinks the view again.
                if (!isNoAnim) {
                    scaleWithDefaults(
                        v, end = 1.0f, duration = 70, side = side
                    )
                }
                return true
            }
        }
        // Other actions, such as extra pointers, are left unconsumed.
        return false
    }
}
