package app.ui4

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/** Presses and releases the view at its centre, as a tap would, so its touch handler runs. */
fun View.perform() {
    val time = SystemClock.uptimeMillis()
    for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(time, time, action, width / 2f, height / 2f, 0)
        dispatchTouchEvent(event)
        event.recycle()
    }
}
