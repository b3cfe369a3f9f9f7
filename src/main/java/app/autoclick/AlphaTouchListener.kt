package app.autoclick

import android.os.Build
import android.view.MotionEvent
import android.view.View
import app.draft.AppServices
import app.state.AppState
import app.ui3.containsTouch

/**
 * Alpha-only [CardTouchListener].
 *
 * Sets [view]'s (or the touched view's, when [view] is null) alpha to [alpha] on ACTION_DOWN
 * and on ACTION_MOVE when the touch is within bounds, and restores alpha to 1 on ACTION_UP,
 * ACTION_CANCEL, or when the finger drifts outside bounds.
 *
 * When [children] is non-empty, the alpha change is applied to every child view instead
 * of the view itself.
 *
 * On ACTION_UP inside bounds, [onClick] is invoked.
 */
class AlphaTouchListener(
    val alpha: Float,
    val enableHaptics: Boolean,
    val view: View?,
    val onClick: () -> Unit,
) : CardTouchListener {

    /** When non-empty, alpha is applied to each child instead of [view]. */
    val children: List<View> = emptyList()

    override fun onTouch(touchedView: View?, event: MotionEvent?): Boolean {
        // The constructor's view takes precedence over the touched view; with both null the event
        // is not consumed.
        val view    = view ?: touchedView ?: return false
        val e       = event ?: return false
        // A fully transparent view ignores a touch that starts on it, so hidden controls cannot be
        // pressed; a view this listener itself dimmed to 0 on the press still gets the release.
        if (view.alpha == 0f && e.action == MotionEvent.ACTION_DOWN) return false
        val inBounds = view.containsTouch(e)
        // MOVE inside bounds reapplies the pressed alpha, so dragging back in restores the pressed
        // look.
        return when {
            e.action == MotionEvent.ACTION_DOWN ||
                (e.action == MotionEvent.ACTION_MOVE && inBounds) -> {
                if (children.isEmpty()) view.alpha = alpha else children.forEach { it.alpha = alpha }
                true
            }
            e.action == MotionEvent.ACTION_UP ||
                e.action == MotionEvent.ACTION_CANCEL ||
                (e.action == MotionEvent.ACTION_MOVE && !inBounds) -> {
                if (children.isEmpty()) view.alpha = 1f else children.forEach { it.alpha = 1f }
                // MOVE outside bounds also resets alpha but fails inBounds, so onClick runs only
                // on UP inside bounds; CANCEL inside bounds is consumed without a click.
                if (inBounds) {
                    if (e.action == MotionEvent.ACTION_CANCEL) return true
                    // Haptics only on API 31 and later, and only when enabled both here and in
                    // AppState.
                    if (enableHaptics && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !AppState.hapticsDisabled)
                        AppServices.mainActivity.frameContainer.performHapticFeedback(8)
                    onClick()
                }
                true
            }
            else -> false
        }
    }
}
