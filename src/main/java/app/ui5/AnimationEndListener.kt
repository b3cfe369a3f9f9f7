/*
 * Turns a lambda into a view Animation listener: ending_fn runs each time the Animation reports
 * onAnimationEnd.
 */
package app.ui5

import android.view.animation.Animation

/**
 * Repeat and start are ignored
 */
class AnimationEndListener(
    private val ending_fn: () -> Unit
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation) {
        ending_fn()
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
