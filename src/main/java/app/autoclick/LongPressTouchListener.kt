package app.autoclick

import android.view.MotionEvent
import android.view.View
import app.sbc.TickCallback
import app.ui3.containsTouch
import app.ui3.scaleViewDefault
import app.ui3.HandlerUtils.secondsSince
import com.jaldavan.madfut.R

/**
 * [CardTouchListener] with long-press detection.
 *
 * ACTION_DOWN: scales view to 0.95 and starts a [PreciseCountdownTimer] with 100 ms ticks, which
 * invoke [onLongPress] once the press has lasted 0.4 s.
 * ACTION_UP/CANCEL or ACTION_MOVE outside bounds: scales back, cancels the timer and,
 * if the press lasted less than 0.4 s, invokes [onClick].
 */
class LongPressTouchListener(
    val onLongPress: () -> Unit,
    val onClick: () -> Unit,
) : CardTouchListener {

    /**
     * Timer for the current press; it is null between presses.
     */
    var timer: PreciseCountdownTimer? = null
    /**
     * Wall-clock time of the last DOWN in ms, compared on release.
     */
    var pressTime = 0L

    fun cancelTimer() {
        timer?.stop()
        timer = null
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        val v = view ?: return false
        val e = event ?: return false
        if (v.alpha == 0f) return false
        val inBounds  = v.containsTouch(e)
        val isPressed = v.getTag(R.id.scale_effect_id) as? Boolean ?: false
        return when {
            e.action == MotionEvent.ACTION_DOWN -> {
                if (!isPressed) scaleViewDefault(v, 0.95f, 70, null, null, null, null, 0x4 or 0x8 or 0x20 or 0x40)
                pressTime = System.currentTimeMillis()
                // Stops any timer left from an earlier press so that only one ticks.
                cancelTimer()
                // 100 ms ticks for up to 24 hours (86,400,000 ms); release stops it.
                timer = PreciseCountdownTimer(
                    86_400_000L,
                    100L,
                    TickCallback(this, 9),
                )
                timer?.start()
                true
            }
            e.action == MotionEvent.ACTION_UP ||
                e.action == MotionEvent.ACTION_CANCEL ||
                (e.action == MotionEvent.ACTION_MOVE && !inBounds) -> {
                scaleViewDefault(v, 1f, 70, null, null, null, null, 0x4 or 0x8 or 0x20 or 0x40)
                val wasActive = timer != null
                cancelTimer()
                // Dragging out counts too. Release at 350 ms calls onClick, release at 450 ms does
                // not. A cancelled gesture never calls it.
                if (wasActive && e.action != MotionEvent.ACTION_CANCEL && secondsSince(pressTime) < 0.4f) onClick()
                true
            }
            else -> false
        }
    }
}
