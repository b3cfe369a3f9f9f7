/*
 * Runs the callback when the animation ends; modes 0, 1 and 2 and any other value all make the
 * same call.
 */
package app.ui3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Invokes [callback] when the animation ends. */
internal class SwitchCallbackAnimatorListener(
    private val callback: () -> Unit,
    private val mode: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> callback()
            1 -> callback()
            2 -> callback()
            else -> callback()
        }
    }
}
