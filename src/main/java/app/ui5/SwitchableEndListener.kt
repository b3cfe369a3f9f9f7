/*
 * Runs the callback when the animator ends; both branches of the variantId switch do the same, so
 * every variantId behaves alike.
 */
package app.ui5

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class SwitchableEndListener(private val callback: () -> Unit, private val variantId: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (variantId) {
            0 -> {
                callback.invoke()
            }
            else -> {
                callback.invoke()
            }
        }
    }
}
