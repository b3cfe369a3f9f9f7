/*
 * Animator listener used by moveView that calls the stored callback when an animator ends, whether
 * notUsed is zero or not.
 */
package app.ui3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorEndCallback(callback: Function0<Unit>, val notUsed: Int) : AnimatorListenerAdapter() {
    final val callback: Function0<Unit>

    init {
        this.callback = callback
    }

    override fun onAnimationEnd(animator: Animator) {
        if (notUsed != 0) {
            callback()
        } else {
            callback()
        }
    }
}
