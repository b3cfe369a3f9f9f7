package app.ui5

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Runs the lambda from onAnimationEnd; translateY passes its onEnd through this listener.
 */
class EndCallbackListener(
    private val callback: () -> Unit
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        callback()
    }
}
