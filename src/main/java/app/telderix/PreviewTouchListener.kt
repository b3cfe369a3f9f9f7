package app.telderix

import android.view.MotionEvent
import android.view.View
import app.sbc.cancelScheduled
import app.sbc.scheduleAfter
import app.ui5.isTouchInside
import app.ui.startDrawableTransition
import app.ui5.transitionDrawable

/**
 * Hold-to-preview: a press held for 300 ms lets dispatchRunnable fire; an earlier release cancels
 * it.
 */
class PreviewTouchListener(private val fragment: PlayerPickFragment) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {

        val dispatchRunnable = fragment.dispatchRunnable
        val inside = view.isTouchInside(motionEvent)

        when {
            motionEvent.action == MotionEvent.ACTION_DOWN -> {
                fragment.resetConfirmButton()
                fragment.previewButton.startDrawableTransition(300L)
                // Cancelling first keeps at most one dispatch pending after repeated presses.
                dispatchRunnable.cancelScheduled()
                dispatchRunnable.scheduleAfter(300)
            }
            (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL || motionEvent.action == MotionEvent.ACTION_MOVE && !inside) -> {
                fragment.previewButton.setOnTouchListener(null)
                // A fresh listener replaces this one on every release.
                fragment.previewButton.setOnTouchListener(PreviewTouchListener(fragment))
                dispatchRunnable.cancelScheduled()
                fragment.previewButton.transitionDrawable.reverseTransition(1)
            }
            else -> return false
        }

        return true
    }


}
