package app.ui5

import android.util.Log
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.market.FragmentNavigator

fun RecyclerView.showLoadingText(orientation: Int) {
    val decoration = androidx.recyclerview.widget.i_2(AppServices.mainActivity)
    // Only orientation 5 selects the first drawable; every other value gets the second.
    val drawableResource = if (orientation == 5) {
        2131170957
    } else {
        2131170956
    }
    decoration.a = getDrawableCompat(drawableResource)
    h(decoration)
}

fun RecyclerView.fadeInLoading(
    onLeft: Boolean,
    restoredAdapter: ProgressBar?,
    completion: () -> Unit
) {
    // The view stays hidden while the adapter refreshes, and ShowRecyclerAction continues 50 ms
    // later.
    alpha = 0.0f
    adapter?.c()
    FragmentNavigator.postDelayed(50L, ShowRecyclerAction(this, onLeft, restoredAdapter, completion))
}

fun RecyclerView.fadeInLoadingDefault(
    left: Boolean = true,
    progressBar: ProgressBar? = null,
    completion: () -> Unit = {}
) {
    fadeInLoading(left, progressBar, completion)
}

fun RecyclerView.smoothScrollWhenLaidOut(position: Int) {
    // When this returns non-null, the runnable is posted after 50 ms straight away.
    if (layoutManager?.q(position) != null) {
        postDelayed(
            ScaleOrReleaseRunnable(position, 0, this),
            50L
        )
    } else {
        // Waits for state 0, then removes itself so the runnable is posted only once.
        val listener = object : RecyclerView.r_2() {
            override fun a(recyclerView: RecyclerView, newState: Int) {
                if (newState == 0) {
                    recyclerView.q0?.remove(this)
                    this@smoothScrollWhenLaidOut.postDelayed(
                        ScaleOrReleaseRunnable(position, 0, this@smoothScrollWhenLaidOut),
                        50L
                    )
                }
            }
        }
        i(listener)
        if (!this.G) {
            if (v == null) {
                Log.e(
                    "RecyclerView",
                    "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument."
                )
            } else {
                v?.t0(this, position)
            }
        }
    }
}
