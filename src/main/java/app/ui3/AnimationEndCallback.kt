/*
 * View Animation listener that calls the stored callback when the animation ends; its start and
 * repeat handlers do nothing.
 */
package app.ui3

import android.view.animation.Animation

class AnimationEndCallback(callback: Function0<Unit>) : Animation.AnimationListener {
    val callback: Function0<Unit>

    public override fun onAnimationEnd(animation: Animation) {
        callback()
    }

    public override fun onAnimationRepeat(animation: Animation) {
    }

    public override fun onAnimationStart(animation: Animation) {
    }

    init {
        this.callback = callback
    }
}
