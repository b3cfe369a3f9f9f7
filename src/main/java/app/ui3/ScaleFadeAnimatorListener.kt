/*
 * On animation end, hides the view and sets its alpha to alphaEnd only when scale is exactly 0 and
 * alphaZero is set; the hook runs in every case.
 */
package app.ui3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class ScaleFadeAnimatorListener(
    private val scale: Float,
    private val alphaZero: Boolean,
    private val view: View,
    private val alphaEnd: Float,
    private val hook: () -> Unit
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (scale == 0.0f && alphaZero) {
            view.setInvisible(true)
            view.alpha = alphaEnd
        }
        hook()
    }
}
