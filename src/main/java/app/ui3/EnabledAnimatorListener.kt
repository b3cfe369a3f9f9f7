/*
 * Ties an animation's lifecycle to a target chosen by mode. With mode 2 the target is a button:
 * both its own enabled flag and its view's flag are cleared at start and set again on end or
 * cancel. On end, modes 0 and 1 run the target as a no-argument function.
 */
package app.ui3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.widget.EnableableButton

/**
 * In mode 2 disables the [target] button while the animation runs; in the other
 * modes invokes [target] as a callback when the animation ends.
 */
internal class EnabledAnimatorListener(
    private val target: Any,
    private val mode: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            2 -> {
                val button = target as EnableableButton
                button.isEnabled = false
                button.view.isEnabled = false
            }
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> (target as () -> Unit).invoke()
            1 -> (target as () -> Unit).invoke()
            else -> {
                // Any mode other than 0 or 1 reaches this branch, so the target for such a mode
                // must be an EnableableButton or the cast throws.
                val button = target as EnableableButton
                button.isEnabled = true
                button.view.isEnabled = true
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (mode) {
            2 -> {
                val button = target as EnableableButton
                button.isEnabled = true
                button.view.isEnabled = true
            }
            else -> super.onAnimationCancel(animation)
        }
    }
}
