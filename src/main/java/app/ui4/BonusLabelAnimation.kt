/*
 * Runs two counter animations on a TeamComparisonView when invoked as a function. They count the
 * bonus1Left and bonus1Right labels from 0 up to their stored values at a linear rate, start
 * together, and each lasts its own delay value.
 */
package app.ui4

import android.view.animation.LinearInterpolator
import app.ui5.TextViewAnimations

class BonusLabelAnimation(
    val screen: TeamComparisonView,
    val leftDelay: Int,
    val rightDelay: Int
) : () -> Unit {
    override fun invoke() {
        TextViewAnimations.animateCounter(
            textView = screen.bonus1Left,
            startValue = 0,
            endValue = screen.valueBonus1Left,
            duration = leftDelay,
            interpolator = LinearInterpolator()
        )
        
        TextViewAnimations.animateCounter(
            textView = screen.bonus1Right,
            startValue = 0,
            endValue = screen.valueBonus1Right,
            duration = rightDelay,
            interpolator = LinearInterpolator()
        )
    }
}
