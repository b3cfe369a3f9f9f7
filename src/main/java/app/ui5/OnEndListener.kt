package app.ui5

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Calls the lambda when the Animator ends; moveView attaches it to x.
 */
class OnEndListener(
    private val callback: () -> Unit
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        callback()
    }
}
