package app.market

import android.annotation.SuppressLint
import android.os.Build
import android.view.MotionEvent
import android.view.View
import app.auth.ViewTaskHelper
import app.state.AppState
import app.ui5.isTouchInside

class AlphaTouchListener(
    private val pressedAlpha: Float,
    private val hapticFeedback: Boolean,
    private val alphaTargetView: View?,
    private val onClick: () -> Unit
) : FeedbackTouchListener {

    private val secondaryViews: List<View> = emptyList() // Default to empty list

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Dimming can go to a separate view; without one, the touched view itself is dimmed.
        val targetView = alphaTargetView ?: v

        // A fully transparent target ignores a touch that starts on it, leaving the gesture to
        // other handlers; a target this listener itself dimmed to 0 on the press still gets the
        // release.
        if (targetView == null || event == null || (targetView.alpha == 0f && event.action == MotionEvent.ACTION_DOWN)) return false

        val isInside = targetView.isTouchInside(event)

        when {
            // --- START & MOVE ---
            event.action == MotionEvent.ACTION_DOWN ||
                    (event.action == MotionEvent.ACTION_MOVE && isInside) -> {

                // If a list is provided, dim ALL of them. Otherwise, dim the single target.
                if (secondaryViews.isNotEmpty()) {
                    for (view in secondaryViews) {
                        // No need to check visibility, setting alpha on a GONE view is harmless.
                        view.alpha = pressedAlpha
                    }
                } else {
                    targetView.alpha = pressedAlpha
                }

                // Returning true on DOWN is what makes Android deliver the later MOVE and UP
                // events to this listener.
                return true
            }
            // --- END & CANCEL ---
            event.action == MotionEvent.ACTION_UP ||
                    event.action == MotionEvent.ACTION_CANCEL ||
                    (event.action == MotionEvent.ACTION_MOVE && !isInside) -> {

                // If a list is provided, reset ALL of them. Otherwise, reset the one.
                if (secondaryViews.isNotEmpty()) {
                    for (view in secondaryViews) {
                        view.alpha = 1.0f
                    }
                } else {
                    targetView.alpha = 1.0f
                }

                // Only an UP inside the bounds clicks: a MOVE outside has isInside false, and
                // CANCEL is excluded.
                if (isInside) {
                    if (event.action != MotionEvent.ACTION_CANCEL) {
                        // Haptics need API 31 or later, the constructor flag, and the global
                        // switch off.
                        if (hapticFeedback && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !AppState.hapticsDisabled) {
                            ViewTaskHelper.performHaptic(8)
                        }
                        onClick()
                    }
                    return true
                }
                return true
            }
        }
        return false
    }
}
