/*
 * RecyclerView helpers: adding a divider decoration, revealing the list after a data refresh, and
 * smooth-scrolling to a position, then running ScaleOrReleaseRunnable on it once it is laid out.
 */
package app.ui5

import android.util.Log
import android.widget.ProgressBar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.market.FragmentNavigator

/**
 * Despite the name, this adds a vertical divider. An orientation of 5 picks one drawable, and any
 * other value picks the other.
 */
fun RecyclerView.showLoadingText(orientation: Int) {
    val decoration = DividerItemDecoration(AppServices.mainActivity, DividerItemDecoration.VERTICAL)
    val drawableResource = if (orientation == 5) {
        2131170957
    } else {
        2131170956
    }
    decoration.setDrawable(getDrawableCompat(drawableResource))
    addItemDecoration(decoration)
}

fun RecyclerView.fadeInLoading(
    onLeft: Boolean,
    restoredAdapter: ProgressBar?,
    completion: () -> Unit
) {
    // Alpha starts at 0, and ShowRecyclerAction runs 50 ms after the refresh is requested.
    alpha = 0.0f
    adapter?.notifyDataSetChanged()
    FragmentNavigator.postDelayed(50L, ShowRecyclerAction(this, onLeft, restoredAdapter, completion))
}

fun RecyclerView.fadeInLoadingDefault(
    left: Boolean = true,
    progressBar: ProgressBar? = null,
    completion: () -> Unit = {}
) {
    fadeInLoading(left, progressBar, completion)
}

/** Without a position it scrolls to the first item once laid out. */
fun RecyclerView.smoothScrollWhenLaidOut() = smoothScrollWhenLaidOut(0)

fun RecyclerView.smoothScrollWhenLaidOut(position: Int) {
    // An item that is already laid out needs no scroll, so the runnable is simply posted after 50
    // ms.
    if (layoutManager?.findViewByPosition(position) != null) {
        postDelayed(
            ScaleOrReleaseRunnable(position, 0, this),
            50L
        )
    } else {
        // The listener removes itself on the first change to SCROLL_STATE_IDLE (0), so it fires
        // once.
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == 0) {
                    recyclerView.removeOnScrollListener(this)
                    this@smoothScrollWhenLaidOut.postDelayed(
                        ScaleOrReleaseRunnable(position, 0, this@smoothScrollWhenLaidOut),
                        50L
                    )
                }
            }
        }
        addOnScrollListener(listener)
        // When layout is suppressed or no LayoutManager is set, no scroll starts, and the listener
        // waits for some later scroll to go idle.
        if (!this.isLayoutSuppressed) {
            if (layoutManager == null) {
                Log.e(
                    "RecyclerView",
                    "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument."
                )
            } else {
                smoothScrollToPosition(position)
            }
        }
    }
}
