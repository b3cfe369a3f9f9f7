/*
 * Calls onIdle each time a RecyclerView's scroll state changes to touch scrolling.
 */
package app.ui5

import androidx.recyclerview.widget.RecyclerView

class ScrollIdleListener(val onIdle: () -> Any?) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // SCROLL_STATE_TOUCH_SCROLL == 1
        if (newState == 1) {
            onIdle()
        }
    }
}
