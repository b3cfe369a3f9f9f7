package app.ui5

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Lambda-backed Animator end listener; translateX relies on it for its onEnd callback.
 */
class OnEndAnimatorListener(
    private val callback: () -> Unit
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        callback()
    }
}
