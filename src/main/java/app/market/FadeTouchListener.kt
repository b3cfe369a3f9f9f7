/*
 * Scales a view and fades its alpha while it is pressed, and reverses both on release, cancel or
 * drag-out. onClick runs, after optional haptics, only when the finger lifts inside the view.
 */
package app.market

import android.annotation.SuppressLint
import android.os.Build
import android.view.MotionEvent
import android.view.View
import com.jaldavan.madfut.R
import app.auth.ViewTaskHelper
import app.state.AppState
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.isTouchInside
import app.ui5.scaleWithDefaults

/**
 * An OnTouchListener that scales and fades the view while pressed.
 * On release, it reverses both animations.
 */
class FadeTouchListener(
    private val pressAlpha: Float,
    private val releaseAlpha: Float,
    private val hapticFeedback: Boolean,
    private val onClick: () -> Unit
) : FeedbackTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v == null || event == null || v.alpha == 0f) return false

        val isInside = v.isTouchInside(event)
        val isNoAnim = v.getTag(R.id.tag_no_anim) as? Boolean ?: false

        when {
            (event.action == MotionEvent.ACTION_DOWN) || (event.action == MotionEvent.ACTION_MOVE && isInside) -> {
                if (!isNoAnim) {
                    // pressAlpha is used as the scale target and releaseAlpha as the alpha target
                    // for the pressed state.
                    scaleWithDefaults(v, end = pressAlpha, duration = 70)
                    fadeAlpha(v, duration = 70, ending = releaseAlpha)
                }
                return true
            }

            (event.action == MotionEvent.ACTION_UP) || (event.action == MotionEvent.ACTION_CANCEL) -> {
                // Scale and alpha are restored even with the no-anim tag set. This leaves the view
                // at scale 1.0 whatever happened during the press.
                scaleWithDefaults(v, end = 1.0f, duration = 70)
                fadeTo(v, duration = 70, startDelay = 0f)

                if (isInside) {
                    // A cancel, or a lift outside the bounds, consumes the event without haptics
                    // or onClick. Haptics need the flag, API level S or later, and haptics not
                    // disabled in AppState.
                    if (event.action != MotionEvent.ACTION_CANCEL) {
                        if (hapticFeedback && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !AppState.hapticsDisabled) {
                            ViewTaskHelper.performHaptic(8)
                        }
                        onClick()
                    }
                    return true
                }
                return true
            }

            (event.action == MotionEvent.ACTION_MOVE && !isInside) -> {
                // Moving back inside afterwards matches the press branch and dims the view again.
                if (!isNoAnim) {
                    scaleWithDefaults(v, end = 1.0f, duration = 70)
                    fadeTo(v, duration = 70, startDelay = 0f)
                }
                return true
            }
        }

        return false
    }
}
