package app.ui3

import android.view.View
import android.view.animation.Animation

/** Detaches [view] from its parent (if [detach]) or hides it when its animation ends, then invokes [callback]. */
internal class VisibilityAnimationListener(
    private val detach: Boolean,
    private val view: View,
    private val callback: () -> Unit
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    /**
     * Either removes the view from its parent or sets it GONE so it frees layout space. The
     * callback runs after both paths.
     */
    override fun onAnimationEnd(animation: Animation) {
        if (detach) {
            view.detachFromParent()
        } else {
            view.setHidden(true)
        }
        callback()
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
