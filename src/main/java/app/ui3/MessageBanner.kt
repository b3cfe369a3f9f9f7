/*
 * Bottom-anchored banner that slides up from below the screen to show a text message, then hides
 * itself after a set time or when tapped. Showing different text while it is attached first hides
 * the current banner, and the hide callback shows it again with the new text. Hiding cancels the
 * pending timer, slides the banner off and removes it from its parent. One shared runnable acts as
 * both the timeout and the tap action, and it clears the app's banner-up flag.
 */
package app.ui3

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.sbc.cancelPosted
import app.ui5.getIntTag
import app.sbc.postDelayed
import app.ui5.runOnNextLayout
import app.ui5.setClickAction
import app.ui5.translateY
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class MessageBanner(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val message: TextView by lazy { findViewById(R.id.TV_message) }

    var duration: Long = 1500
    var runnable = Runnable {
        hide {}
        AppState.isMessageBannerUp = false
    }

    fun hide(onHidden: () -> Unit) {
        runnable.cancelPosted()
        // Slides from the current y down to the screen height over 200 ms. Removal and the
        // callback wait until the animation ends.
        translateY(y, ScreenMetrics.getViewHeight().toFloat(), 200, onEnd = {
            (parent as? ViewGroup)?.removeView(this)
            onHidden()
        })
    }

    fun show(string: String) = show(1500, string)
    /** The toast form: the text first, then how long it shows. */
    fun showToast(string: String, duration: Long) = show(duration, string)

    fun show(duration: Long = 1500, string: String) {
        // Repeating the text already set while the banner is attached returns early and does not restart the timer.
        if(parent != null && string == message.text.toString()) return
        // The new text is shown from the hide callback, which runs only after the banner has slid
        // off and been removed. By then the parent is null, so that call does not loop back here.
        if(parent != null) {
            hide {
                show(
                    duration,
                    string
                )
            }
            return
        }
        runnable.cancelPosted()
        message.text = string
        this.duration = duration
        if (parent == null) {
            AppServices.mainActivity.rootLayout().addView(this)
        }

        // Lift the banner above a visible ad
        val offset =
            if(AppState.adView?.getIntTag() == 1) ScreenMetrics.getRowCount()
            else 0

        // A banner that has not been laid out has zero height, so the slide waits for the next
        // layout; otherwise it runs on the next post. Either way it ends spacing3x above the
        // bottom, less the row count when the ad view's int tag is 1.
        if(height == 0) runOnNextLayout {
            translateY(ScreenMetrics.getViewHeight().toFloat(), (-ScreenMetrics.spacing3x + offset).toFloat(), 200)
        }
        else post {
            translateY(ScreenMetrics.getViewHeight().toFloat(), (-ScreenMetrics.spacing3x + offset).toFloat(), 200)
        }

        runnable.postDelayed(duration)
    }

    init {

        LayoutInflater.from(activity).inflate(R.layout.view_message_banner, this)
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.BOTTOM
        layoutParams = lp
        setClickAction {
            runnable.run()
        }
    }

    companion object {
        /** The static form its callers use: [banner] shows [string] for [duration] ms; [mask] is the call's flags word. */
        @JvmStatic fun show(banner: MessageBanner, string: String, duration: Long, mask: Int) = banner.show(duration, string)
    }
}
