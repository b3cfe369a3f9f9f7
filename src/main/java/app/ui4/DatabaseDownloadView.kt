/*
 * Builds a full-screen overlay from the circle_for_login layout and shows download progress in it.
 * The child views are looked up lazily, so findViewById only runs after init has inflated the
 * layout. showDownloading resets the texts and the bar, attaches the overlay to the main container
 * if it is not already attached, and fades it in. fadeOut hides it again.
 */
package app.ui4

import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

/**
 * Full-screen overlay showing the progress of the database download.
 */
class DatabaseDownloadView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    private val titleLazy = lazy { findViewById<TextView>(R.id.sbcTitle) }
    val title: TextView get() = titleLazy.value
    private val labelLazy = lazy { findViewById<TextView>(R.id.centerText) }
    val label: TextView get() = labelLazy.value
    private val percentLazy = lazy { findViewById<TextView>(R.id.warning) }
    val percent: TextView get() = percentLazy.value

    private val progressBarLazy = lazy { findViewById<ProgressBar>(R.id.progressBar) }
    val progressBar: ProgressBar get() = progressBarLazy.value

    init {
        LayoutInflater.from(activity).inflate(R.layout.circle_for_login, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * Passes the defaults, duration 200 and alpha 0, straight on to fadeAlpha.
     */
    fun fadeOut(duration: Int = 200, alpha: Number = 0) {
        fadeAlpha(duration, alpha)
    }

    fun showDownloading() {
        title.text = "Please Wait"
        label.text = "Downloading Database"
        percent.text = "0%"
        progressBar.progress = 0
        // A view that already has a parent cannot be added again, so repeated calls reuse the
        // attached overlay.
        if (parent == null) {
            AppServices.mainActivity.mainContainer.addView(this)
        }
        fadeTo(100)
    }
}
