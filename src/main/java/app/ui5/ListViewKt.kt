/*
 * ListView helpers for scroll callbacks, for fetching a row view by adapter position, and for
 * revealing the list after a data refresh.
 */
package app.ui5

import android.view.View
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView
import app.market.FragmentNavigator

fun ListView.setOnIdleScrollListener(onIdle: () -> Unit) {
    setOnScrollListener(object : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            // This fires when a touch drag starts, not when scrolling settles.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                onIdle()
            }
        }
        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}
    })
}

fun ListView.getChildViewAt(position: Int): View? {
    if (adapter.isEmpty) return null
    val firstVisible = firstVisiblePosition
    // Visible rows map to child indices: first 10 with 5 children covers 10..14, so position 12 is
    // child 2. Any other position gets a new, unattached view from the adapter.
    val lastVisible = firstVisible + childCount - 1
    return if (position in firstVisible..lastVisible) {
        getChildAt(position - firstVisible)
    } else {
        adapter.getView(position, null, this)
    }
}

fun ListView.showAfterRefresh(completion: () -> Unit = {}) {
    alpha = 0.0f
    (adapter as? BaseAdapter)?.notifyDataSetChanged()
    FragmentNavigator.postDelayed(50L, ListReadyAction(this, completion))
}
