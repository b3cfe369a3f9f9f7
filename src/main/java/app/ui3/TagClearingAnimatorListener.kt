package app.ui3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Sets the flag tag `2131297577` of [view] to false and then invokes [callback] when the animation ends. */
internal class TagClearingAnimatorListener(
    private val view: View,
    private val callback: () -> Unit,
    private val mode: Int
) : AnimatorListenerAdapter() {
    /**
     * The flag is cleared before the callback, so the callback sees false. This also runs after a
     * cancel.
     */
    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                view.setTag(2131297577, false)
                callback()
            }
            else -> {
                view.setTag(2131297577, false)
                callback()
            }
        }
    }
}
