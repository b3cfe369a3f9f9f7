package app.ui3

import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.ui5.fadeInLoading
import app.ui5.showLoadingText

/** Static forms of the RecyclerView helpers in app.ui5 (spacing decoration, fade-in reveal). */
object RecyclerUtils {
    /** Adds the divider decoration; spacing 5 selects the narrow one. */
    @JvmStatic fun setItemSpacing(recyclerView: RecyclerView, spacing: Int) = recyclerView.showLoadingText(spacing)
    @JvmStatic fun applyItemSpacing(recyclerView: RecyclerView, spacing: Int) = recyclerView.showLoadingText(spacing)
    @JvmStatic fun addSpacing(recyclerView: RecyclerView, spacing: Int) = recyclerView.showLoadingText(spacing)
    @JvmStatic fun addItemSpacing(recyclerView: RecyclerView, spacing: Int) = recyclerView.showLoadingText(spacing)

    /** Hides the list, refreshes its adapter and fades it in, then runs the completion. */
    @JvmStatic fun reveal(recyclerView: RecyclerView, onLeft: Boolean, spinner: ProgressBar?, completion: () -> Any?) =
        recyclerView.fadeInLoading(onLeft, spinner) { completion() }
    @JvmStatic fun animateList(recyclerView: RecyclerView, onLeft: Boolean, spinner: ProgressBar?, completion: () -> Any?) =
        recyclerView.fadeInLoading(onLeft, spinner) { completion() }

    /** The defaults form: the bits of mask set take the default argument in place of the given one. */
    @JvmStatic fun refresh(recyclerView: RecyclerView, onLeft: Boolean, spinner: ProgressBar?, completion: (() -> Any?)?, mask: Int) =
        recyclerView.fadeInLoading(
            if (mask and 1 != 0) true else onLeft,
            if (mask and 2 != 0) null else spinner,
            if (mask and 4 != 0 || completion == null) ({}) else ({ completion(); Unit })
        )

    /** Runs the action after every scroll of the list. */
    @JvmStatic fun addScrollListener(recyclerView: RecyclerView, action: () -> Unit) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = action()
        })
    }
}
