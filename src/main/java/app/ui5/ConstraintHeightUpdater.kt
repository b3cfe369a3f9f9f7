/*
 * Applies each Int frame of a ValueAnimator as the layout's height and requests a relayout,
 * animating the layout's height.
 */
package app.ui5

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout

class ConstraintHeightUpdater(val layout: ConstraintLayout) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val lp = layout.getLayoutParams()
        lp.height = animation.animatedValue as Int
        layout.requestLayout()
    }
}
