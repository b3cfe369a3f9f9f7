/*
 * Turns holding the preview button into a delayed action. A press resets the confirm button,
 * starts the button's highlight over 300 ms and posts the fragment's dispatchRunnable 300 ms
 * later. Release, cancel or moving off the button cancels it and snaps the highlight back.
 */
package app.telderix

import android.view.MotionEvent
import android.view.View
import app.sbc.cancelPosted
import app.sbc.postDelayed
import app.ui5.isTouchInside
import app.ui5.startTransition2
import app.ui5.transitionDrawable

class PreviewTouchListener(private val fragment: PlayerPickFragment) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {

        val dispatchRunnable = fragment.dispatchRunnable
        val inside = view.isTouchInside(motionEvent)

        when {
            motionEvent.action == MotionEvent.ACTION_DOWN -> {
                fragment.resetConfirmButton()
                fragment.previewButton.startTransition2(300L)
                // Cancelling before posting keeps repeated presses from stacking runs.
                dispatchRunnable.cancelPosted()
                dispatchRunnable.postDelayed(300)
            }
            (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL || motionEvent.action == MotionEvent.ACTION_MOVE && !inside) -> {
                fragment.previewButton.setOnTouchListener(null)
                fragment.previewButton.setOnTouchListener(PreviewTouchListener(fragment))
                dispatchRunnable.cancelPosted()
                // A 1 ms reverse returns the drawable to its first layer almost at once.
                fragment.previewButton.transitionDrawable.reverseTransition(1)
            }
            else -> return false
        }

        return true
    }


}
