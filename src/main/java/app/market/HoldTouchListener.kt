package app.market

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.jaldavan.madfut.R
import app.ui5.isTouchInside
import app.ui5.scaleWithDefaults
import app.ui2.ViewBinder
import app.ui3.HandlerUtils

/**
 * A listener that gives press feedback, runs a hold timer while pressed
 * and reports a tap when the press ends quickly.
 */
class HoldTouchListener(
    val onPress: () -> Unit,
    val onTap: () -> Unit,
) : FeedbackTouchListener {

    /**
     * Kept between events so UP, CANCEL or a drag-out can stop the timer that DOWN started.
     */
    var holdTimer: PreciseCountdownTimer? = null
    var pressTime: Long = 0
    /** When the press began, under the name the hold tick reads it by. */
    val pressStart: Long get() = pressTime

    fun cancelTimer() {
        holdTimer?.stop()
        holdTimer = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v == null || event == null || v.alpha == 0f) return false

        val isInside = v.isTouchInside(event)
        val isNoAnim = v.getTag(R.id.tag_no_anim) as? Boolean ?: false

        when (event.action) {
            // --- PRESS ---
            MotionEvent.ACTION_DOWN -> {
                onPress()
                if (!isNoAnim) {
                    scaleWithDefaults(v, end = 0.95f, duration = 70)
                }
                pressTime = System.currentTimeMillis()
                // Stops any timer left from an earlier DOWN so two are not left running.
                cancelTimer()
                // Runs 1 * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, ticking every 100 ms.
                holdTimer = PreciseCountdownTimer(
                    1 * 1000 * 60 * 60 * 24.toLong(), 100.toLong(), ViewBinder(this, 25)
                )
                holdTimer?.start()
                return true
            }

            // --- RELEASE & CANCEL ---
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                scaleWithDefaults(v, end = 1.0f, duration = 70)
                cancelTimer()
                // Under 0.4 from secondsSince counts as a tap; CANCEL never counts as a tap
                // here.
                val pressDuration = HandlerUtils.secondsSince(pressTime)
                if (event.action == MotionEvent.ACTION_UP && pressDuration < 0.4f) {
                    onTap()
                }
                return true
            }

            // --- DRAG OUTSIDE ---
            MotionEvent.ACTION_MOVE -> {
                // In-bounds MOVEs fall through and return false.
                if (!isInside) {
                    scaleWithDefaults(v, end = 1.0f, duration = 70)
                    cancelTimer()
                    val pressDuration = HandlerUtils.secondsSince(pressTime)
                    if (pressDuration < 0.4f) {
                        onTap()
                    }
                    pressTime = 0
                    return true
                }
            }
        }
        return false
    }
}
