/*
 * Base view for bars that animate in from above the screen, with a close-all button shared through
 * notificationBarState. show attaches the bar if needed, calls the subclass refresh, animates the
 * bar (and optionally the button) into place and posts runnable 3000 ms later; hide cancels that
 * post, disables input and moves both back above the screen. The hiding flag makes repeated hide
 * calls do nothing until the next show. A tap on close-all sets shouldClearQueue and runs
 * runnable, and a show animation that ends with the flag set clears the bar queue.
 */
package app.ui3

import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.draft.ViewLookupAltTask
import app.sbc.TrackUtils
import app.state.ScreenMetrics
import app.text.ImageLoader
import app.ui.DotsIndicatorUpdater
import app.ui5.setClickActionWithView
import app.ui5.setInteractive
import app.ui5.setPressScale
import app.ui5.setSwipeDownAction
import app.ui5.translateY
import com.jaldavan.madfut.MainActivity

open class NotificationBar(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * Uses the same 0.2536 width ratio that the subclasses use for their layout height, so 1000 px
     * gives 253.6.
     */
    val barHeight: Float = ScreenMetrics.viewWidth * 0.2536f
    val closeAllHeight: Double = barHeight * 0.3
    @JvmField
    var hiding: Boolean = false
    var shouldClearQueue: Boolean = false
    /**
     * For a 1000 px view the button is 76.08 high (30% of the bar) and about 215.0 wide.
     */
    val closeAllWidth: Double = closeAllHeight * 2.826

    val topOffset: Float
        get() = barHeight * 0.1f

    fun hide() {
        if (hiding) {
            return
        }
        hiding = true
        // Removes the runnable posted by show so it does not run while the bar is hiding.
        TrackUtils.cancelPosted(runnable)
        setClickable(false)
        val animationDuration = 200
        if (AppServices.notificationBarState.closeAllButton != null) {
            val closeAllButton = AppServices.notificationBarState.closeAllButton!!
            closeAllButton.setInteractive(false)
            // The button moves from its current y to -closeAllHeight, just out of view.
            AppServices.notificationBarState.closeAllButton!!.translateY(AppServices.notificationBarState.closeAllButton!!.y, -closeAllHeight, animationDuration)
        }
        // The end point clears both the bar and the button height; the lookup in onEnd runs after
        // the slide finishes.
        translateY(y, -barHeight - closeAllHeight, animationDuration, onEnd = {
            app.ui2.DeferredViewLookup(this@NotificationBar, 22)()
        })
    }

    open fun refresh() = Unit

    fun show(showCloseAll: Boolean) {
        // Both flags are reset so a bar reused after hide can hide again, and an old close-all tap
        // does not clear the queue.
        shouldClearQueue = false
        hiding = false
        setClickable(false)
        // A bar that is already attached is not added a second time.
        if (parent == null) {
            AppServices.mainActivity.contentView.addView(this)
        }
        refresh()
        val animationDuration = 200
        if (showCloseAll) {
            // The button is created once and shared by every bar. It starts just above the screen,
            // with its right edge at 97.5% of the width.
            if (AppServices.notificationBarState.closeAllButton == null) {
                AppServices.notificationBarState.closeAllButton = ImageView(AppServices.mainActivity)
                AppServices.notificationBarState.closeAllButton?.let { ImageLoader.loadImage("notification_bar_close_all", it) }
                AppServices.notificationBarState.closeAllButton?.layoutParams = LayoutParams(closeAllWidth.toInt(), closeAllHeight.toInt())
                AppServices.notificationBarState.closeAllButton?.x = ScreenMetrics.viewWidth * 0.975f - closeAllWidth.toFloat()
                AppServices.notificationBarState.closeAllButton?.y = -closeAllHeight.toFloat()
            }
            // The press action is set again on each show, so it refers to the bar shown last.
            AppServices.notificationBarState.closeAllButton?.setPressScale(0.95f) {
                shouldClearQueue = true
                runnable.run()
            }
            if (AppServices.notificationBarState.closeAllButton?.parent == null) {
                AppServices.mainActivity.contentView.addView(AppServices.notificationBarState.closeAllButton)
            }
            // The button ignores input until it reaches y = barHeight, directly under the bar.
            AppServices.notificationBarState.closeAllButton?.setInteractive(false)
            AppServices.notificationBarState.closeAllButton?.translateY(-closeAllHeight, barHeight, animationDuration, onEnd = {
                AppServices.notificationBarState.closeAllButton?.setInteractive(true)
            })
        }
        translateY(-barHeight - closeAllHeight - topOffset, 0, animationDuration, onEnd = {
            this@NotificationBar.setInteractive(true)
            if (shouldClearQueue) {
                AppServices.notificationBarState.barQueue.clear()
                shouldClearQueue = false
            }
        })
        // Cancelling before posting means repeated shows leave only one pending run.
        TrackUtils.cancelPosted(runnable)
        TrackUtils.postDelayed(runnable, 3000)
    }

    val runnable: Runnable = DotsIndicatorUpdater(this, 1)

    init {
        // A tap hides the bar, and a swipe down runs the lookup with kind 22.
        this.setClickActionWithView { hide() }
        this.setSwipeDownAction(ViewLookupAltTask(this, 22))
    }
}
