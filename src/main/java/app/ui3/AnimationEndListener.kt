/*
 * Adapts Animation.AnimationListener to one callback run at each animation end; start and repeat
 * are ignored.
 */
package app.ui3

import android.view.animation.Animation

class AnimationEndListener(private val callback: () -> Unit) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation) {
        callback()
    }

    override fun onAnimationRepeat(animation: Animation) {

    }
}
