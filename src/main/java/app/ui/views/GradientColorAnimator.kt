/*
 * Updates a GradientView's two gradient colours on each animation frame. The top and bottom
 * colours are blended separately between their start and end values, using the given ArgbEvaluator
 * at the animator's current fraction. Fraction 0 yields the start pair and 1 the end pair.
 */
package app.ui.views

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import com.jaldavan.madfut.customViews.GradientView

class GradientColorAnimator(

    val evaluator: ArgbEvaluator,

    val startTopColor: Int,

    val endTopColor: Int,

    val startBottomColor: Int,

    val endBottomColor: Int,

    val gradientView: GradientView

) : ValueAnimator.AnimatorUpdateListener {

    /**
     * The view's background must be a GradientDrawable, or the cast at the end throws
     * ClassCastException.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {

        // A new two-element array is built each frame, with the top colour at index 0 and the
        // bottom colour at index 1.
        val animatedColors = IntArray(2).apply {

            val interpolatedFraction =
                animation.animatedFraction

            this[0] =
                evaluator.evaluate(
                    interpolatedFraction,
                    startTopColor,
                    endTopColor
                ) as Int

            this[1] =
                evaluator.evaluate(
                    interpolatedFraction,
                    startBottomColor,
                    endBottomColor
                ) as Int
        }
        (gradientView.background as GradientDrawable).colors = animatedColors
    }
}
