/*
 * View Animation listener that runs the stored callback when the animation ends and ignores start
 * and repeat events; playAnimation uses it for its end action.
 */
package app.ui3

import android.view.animation.Animation

class AnimationEndAction(callback: Function0<Unit>) : Animation.AnimationListener {
    val callback: Function0<Unit>

    init {
        this.callback = callback
    }

    public override fun onAnimationEnd(animation: Animation) {
        callback()
    }

    public override fun onAnimationRepeat(animation: Animation) {}

    public override fun onAnimationStart(animation: Animation) {}
}
