/*
 * Runs the callback from onAnimationEnd, which Animator also fires after cancel().
 */
package app.ui5

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class CallbackAnimatorListener(private val callback: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        callback.invoke()
    }
}
