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

/**
 * The views of type [T] in this group's content, in layout order: its own children, and the
 * children of a child group (as a scroll view holds its items in one content layout).
 */
inline fun <reified T : View> android.view.ViewGroup.children(): List<T> {
    val found = ArrayList<T>()
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child is T) {
            found.add(child)
        } else if (child is android.view.ViewGroup) {
            for (j in 0 until child.childCount) (child.getChildAt(j) as? T)?.let { found.add(it) }
        }
    }
    return found
}
