package app.ui3

import android.animation.ValueAnimator
import android.view.View

/** Mutates [view]'s layout-param width to the animator's current frame value. */
internal class WidthAnimationListener(
    private val view: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Needs Int animated values; requestLayout makes each frame's width take effect.
        view.layoutParams.width = animation.animatedValue as Int
        view.requestLayout()
    }
}
