/*
 * On animation end, when startAlpha was 0 and makeVisible is set, calls setInvisible(view, true)
 * and sets alpha to endAlpha; the callback runs in every case.
 */
package app.ui5

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class AlphaEndListener(private val startAlpha: Float, private val makeVisible: Boolean, private val view: View, private val endAlpha: Float, private val callback: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (startAlpha == 0f && makeVisible) {
            setInvisible(view, true)
            view.alpha = endAlpha
        }
        callback.invoke()
    }
}
