/*
 * Wraps a lambda as a view Animation listener that calls it on end; runAnimation passes an empty
 * lambda.
 */
package app.ui5

import android.view.animation.Animation

class AnimationEndCallback(
    private val callback: () -> Unit
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation) {
        callback()
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
