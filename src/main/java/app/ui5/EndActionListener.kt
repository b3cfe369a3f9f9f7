package app.ui5

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Adapts a lambda to an Animator listener; translateXCentered uses it to deliver onEnd.
 */
class EndActionListener(
    private val callback: () -> Unit
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        callback()
    }
}
