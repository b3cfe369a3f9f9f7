package app.market

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

/**
 * Turns a fling into one of four directions along its longer axis and hands it to [onSwipe].
 */
abstract class SwipeListener : GestureDetector.SimpleOnGestureListener() {

    enum class SwipeDirection { up, down, left, right }

    /**
     * Returns whether the swipe was consumed.
     */
    open fun onSwipe(swipeDirection: SwipeDirection): Boolean = onSwipeDetected(swipeDirection)

    /** The same step under the name some screens override; by default the swipe is not consumed. */
    open fun onSwipeDetected(direction: SwipeDirection): Boolean = false

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (e1 == null) return false
        val dx = e2.x - e1.x
        val dy = e2.y - e1.y
        // Screen y grows downwards, so a positive dy is a swipe down.
        val direction = if (abs(dx) > abs(dy)) {
            if (dx > 0) SwipeDirection.right else SwipeDirection.left
        } else {
            if (dy > 0) SwipeDirection.down else SwipeDirection.up
        }
        return onSwipe(direction)
    }
}
