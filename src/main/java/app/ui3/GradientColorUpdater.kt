/*
 * Serves as an animator update listener that blends two colour pairs by the animation's current
 * fraction and writes the results as the two stops of the view's gradient background. A fraction
 * of 0 gives both start colours and 1 gives both end colours.
 */
package app.ui3

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.graphics.drawable.GradientDrawable
import com.jaldavan.madfut.customViews.GradientView

class GradientColorUpdater(private val evaluator: ArgbEvaluator, private val colorStart1: Int, private val colorEnd1: Int, private val colorStart2: Int, private val colorEnd2: Int, private val view: GradientView) : AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val color1 = evaluator.evaluate(animator.animatedFraction, colorStart1, colorEnd1) as Int
        val color2 = evaluator.evaluate(animator.animatedFraction, colorStart2, colorEnd2) as Int

        // Throws ClassCastException if the view's background is not a GradientDrawable.
        val gradientDrawable = view.background as GradientDrawable
        gradientDrawable.setColors(intArrayOf(color1, color2))
    }
}
