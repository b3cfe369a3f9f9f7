package app.ui.views

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.ui5.translateY
import app.ui5.getIntTag
import app.ui3.HandlerUtils
import app.ui3.ViewExtensions
import app.ui3.runOnGlobalLayout
import app.ui3.setClickCallback
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class MessageToast(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val message: TextView by lazy { findViewById<TextView>(R.id.message) }
    var duration = 1500L
    /**
     * Auto-dismiss task. Show posts it after the duration, and slideIn cancels it.
     */
    var runnable: Runnable = Runnable { slideIn { } }

    init {
        LayoutInflater.from(activity).inflate(R.layout.message_toast, this)
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = 0x50 // Gravity.BOTTOM
        }
        setClickCallback { slideIn { } }
    }

    fun slideIn(onComplete: () -> Unit) {
        // Cancelling first stops the timer from starting a second slide-out after a tap or a
        // replacement has already dismissed the toast.
        HandlerUtils.removeCallbacks(runnable)
        // Slides off the bottom of the screen, then detaches before onComplete runs.
        translateY(y, ScreenMetrics.screenHeight(), 200) {
            (parent as? ViewGroup)?.removeView(this)
            onComplete()
        }
    }

    fun show(duration: Long = 1500, string: String) {
        // Text equal to the label's current text is dropped while the toast is attached.
        if (parent != null && string.equals(message.text.toString())) {
            return
        }

        // Hide the toast that is showing first, then show the new message
        if (parent != null) {
            slideIn {
                // By now the toast has been removed from its parent, so this call takes the
                // fresh-show path.
                show(duration, string)
            }
            return
        }

        HandlerUtils.removeCallbacks(runnable)

        translationY = 0f
        message.text = string
        this.duration = duration

        if (parent == null) {
            AppServices.mainActivity.topFrame.addView(this)
        }

        val flow = AppState.adView
        // A banner ad tagged 1 is showing, which lifts the toast above the banner. Otherwise the
        // toast keeps to the bottom edge.
        val bannerHeight = if (flow != null && flow.getIntTag() == 1) {
            ScreenMetrics.rowCount
        } else {
            0
        }

        // A zero height means no layout has happened yet, so the margin is applied after the first
        // layout pass.
        if (this.height == 0) {
            runOnGlobalLayout {
                (layoutParams as FrameLayout.LayoutParams).bottomMargin = bannerHeight
                requestLayout()
            }
        } else {
            post {
                (layoutParams as FrameLayout.LayoutParams).bottomMargin = bannerHeight
                requestLayout()
            }
        }

        // The earlier removeCallbacks leaves this as the only pending dismissal.
        HandlerUtils.postDelayed(runnable, duration)
    }

    companion object {
        /**
         * show in the form of its default-argument calls: mask bit 2 leaves the duration at the
         * toast's default, otherwise the duration given is shown.
         */
        @JvmStatic
        fun showTimed(toast: MessageToast, message: String, duration: Long, mask: Int) =
            if ((mask and 2) != 0) toast.show(string = message) else toast.show(duration, message)

        /** The callers' name for showTimed. */
        @JvmStatic
        fun show(toast: MessageToast, message: String, duration: Long, mask: Int) = showTimed(toast, message, duration, mask)
    }
}
