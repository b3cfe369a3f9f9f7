/*
 * Base bar that slides in from above the screen, stays until a delayed hide, tap or swipe down,
 * then slides out. show attaches it to the root layout, calls the subclass's bindContent,
 * optionally animates in a close-all button shared through AppServices.notificationBarState, and
 * schedules hideTask; dismiss cancels that task, and hiding keeps it running once per show.
 */
package app.ui.views

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.storage.Analytics
import app.state.ScreenMetrics
import app.ui3.HandlerUtils
import app.ui3.detachFromParent
import app.ui3.setClickHandler
import app.ui3.setPressScaleAndAlpha
import app.ui3.setSwipeDownListener
import app.ui3.setTouchEnabled
import app.ui5.translateY
import com.jaldavan.madfut.MainActivity

@SuppressLint("ViewConstructor")
open class NotificationBar(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    open fun bindContent() {}

    /**
     * 0.2536 of screen width, as in the subclasses' layout height; a screen width of 1080 gives
     * 273.9, then closeAllHeight 82.2 and closeAllWidth 232.2.
     */
    val barHeight = ScreenMetrics.screenWidth() * 0.2536f

    val closeAllHeight = 0.3 * barHeight
    val closeAllWidth = 2.826 * closeAllHeight

    var shouldClearQueue = false
    var hiding = false

    /**
     * One instance, so removeCallbacks cancels exactly the task postDelayed queued.
     */
    private val hideTask = Runnable { dismiss() }
    fun getRunnable(): Runnable {
        return hideTask
    }

    init {
        setClickHandler {
            dismiss()
        }
        setSwipeDownListener {
            dismiss()
        }
    }

    fun show(showCloseAll: Boolean) {
        val animationTime = 200
        shouldClearQueue = false
        hiding = false

        setClickable(false) // to prevent the user from scaling down and back up early

        if (parent == null) {
            AppServices.mainActivity.rootLayout.addView(this)
        }
        bindContent()

        if (showCloseAll) {
            // Created once and reused by later bars; with screen width 1080, x is 1053 - 232.2 =
            // 820.8 and y is -82.2, just above the top.
            if (AppServices.notificationBarState.closeAllButton == null) {
                AppServices.notificationBarState.closeAllButton = ImageView(AppServices.mainActivity)?.also {
                    Analytics.loadImage("notification_bar_close_all", it)
                }
                AppServices.notificationBarState.closeAllButton?.layoutParams = ConstraintLayout.LayoutParams(closeAllWidth.toInt(), closeAllHeight.toInt())
                AppServices.notificationBarState.closeAllButton?.x = 0.975f * ScreenMetrics.screenWidth() - closeAllWidth.toFloat()
                AppServices.notificationBarState.closeAllButton?.y = -closeAllHeight.toFloat()
            }

            // Re-registered on each show so a release dismisses the bar shown now and marks the
            // queue for clearing.
            AppServices.notificationBarState.closeAllButton?.let {
                it.setPressScaleAndAlpha(0.95f, onRelease = {
                    shouldClearQueue = true
                    dismiss()
                })
            }

            if (AppServices.notificationBarState.closeAllButton?.parent == null) AppServices.mainActivity.rootLayout.addView(AppServices.notificationBarState.closeAllButton)
            AppServices.notificationBarState.closeAllButton?.setTouchEnabled(false)

            AppServices.notificationBarState.closeAllButton?.translateY(-closeAllHeight, barHeight, animationTime, onEnd = {
                AppServices.notificationBarState.closeAllButton?.setTouchEnabled(true)
            })
        }

        // With screen width 1080 the start is -273.9 - 82.2 - 27.4 = -383.5 and the end is 0.
        translateY(-barHeight - closeAllHeight - topOffset, 0, animationTime) {
            setTouchEnabled(true)
        }

        // Removing first restarts the delay when show runs on a bar already visible.
        HandlerUtils.removeCallbacks(hideTask)
        HandlerUtils.postDelayed(hideTask, 3000)
    }

    val topOffset: Float
        get() = barHeight * 0.1f

    fun dismiss() {
        val animationTime = 200

        if (hiding) {
            return
        }
        hiding = true // to prevent triggering the dismissing twice

        HandlerUtils.removeCallbacks(hideTask)
        setClickable(false)

        AppServices.notificationBarState.closeAllButton?.setTouchEnabled(false)
        AppServices.notificationBarState.closeAllButton?.translateY(AppServices.notificationBarState.closeAllButton!!.y, -closeAllHeight, animationTime)

        translateY(y, -barHeight - closeAllHeight, animationTime, onEnd = {
            app.ui2.DeferredViewLookup(this@NotificationBar, 22)()
        })
    }
}
