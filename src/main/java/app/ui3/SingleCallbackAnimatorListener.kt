/*
 * Runs the callback when the animation ends; mode 0 and every other mode take the same path.
 */
package app.ui3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Invokes [callback] when the animation ends. */
internal class SingleCallbackAnimatorListener(
    private val callback: () -> Unit,
    private val mode: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> callback()
            else -> callback()
        }
    }
}
