package app.ui3

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout

/** Mutates [layout]'s layout-param height to the animator's current frame value. */
internal class HeightAnimationListener(
    private val layout: ConstraintLayout
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Int values; a float animator throws ClassCastException here.
        // requestLayout applies each frame.
        layout.layoutParams.height = animation.animatedValue as Int
        layout.requestLayout()
    }
}
