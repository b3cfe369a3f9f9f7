/*
 * Copies each Int frame value into the view's layout width and requests layout so the new width
 * takes effect.
 */
package app.ui5

import android.animation.ValueAnimator
import android.view.View

class WidthUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        view.layoutParams.width = animation.animatedValue as Int
        view.requestLayout()
    }
}
