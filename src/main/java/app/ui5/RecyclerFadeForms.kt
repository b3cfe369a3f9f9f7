package app.ui5

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView

/** fadeInLoading with nothing to run once the list has faded in. */
fun RecyclerView.fadeInLoading(onLeft: Boolean, restoredAdapter: ProgressBar?) = fadeInLoading(onLeft, restoredAdapter) {}
