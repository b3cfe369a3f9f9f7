/*
 * Shows a full-screen loading overlay with a label and a spinner. show() sets the label, attaches
 * the overlay to the main activity's top frame if it has no parent, and fades it in. With autoHide
 * set, it also posts taskDisconnect to run after 5000 ms. hide() cancels that task, fades out over
 * 200 ms and removes the overlay from its parent when the fade ends.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.ui3.HandlerUtils
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class LoadingOverlay(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val label by lazy { findViewById<TextView>(R.id.loadingLabel) }
    val spinner by lazy { findViewById<ProgressBar>(R.id.loadingSpinner) }
    var taskDisconnect: Runnable = DisconnectDeadline()

    init {
        LayoutInflater.from(activity).inflate(R.layout.loading_overlay, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
    }

    fun hide() {
        HandlerUtils.cancel(taskDisconnect)
        fadeAlphaTo(200, 0.0f, onEnd = {
            (parent as? ViewGroup)?.removeView(this)
        })
    }

    fun show(message: String?, autoHide: Boolean) {
        label.text = message
        // The parent check keeps repeated show() calls from adding the same view twice, which
        // addView rejects with an exception.
        if (parent == null) {
            AppServices.mainActivity.topFrame.addView(this)
        }
        fadeAlpha(100)
        if (autoHide) {
            HandlerUtils.postDelayed(taskDisconnect, 5000)
        }
    }

    companion object {
        @JvmField
        val defaultCount: Int = 0
    }
}
