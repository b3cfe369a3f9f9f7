/*
 * When a view Animation ends, removes the view from its parent if hideView is set, otherwise calls
 * setGone(view, true), then runs the callback.
 */
package app.ui5

import android.view.View
import android.view.animation.Animation

class AnimationCallbackListener(private val hideView: Boolean, private val view: View, private val callback: () -> Unit) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation) {
        if (hideView) {
            removeFromParent(view)
        } else {
            setGone(view, true)
        }
        callback.invoke()
    }
    override fun onAnimationRepeat(animation: Animation) {}
}
