/*
 * When invoked, counts both of the target panel's bonus labels up from 0 to their stored values at
 * a linear rate, the left and right each over its own duration.
 */
package app.ui4

import android.view.animation.LinearInterpolator
import app.ui5.TextViewAnimations

class BonusAnimator(
   val target: BingoPanelHolder,
   val leftDuration: Int,
   val rightDuration: Int
) : Function0<Unit> {
   override fun invoke() {
      val view: BingoPanelHolder = this.target;
      TextViewAnimations.animateCounter(view.bonus2Left, 0, view.valueBonus2Left, this.leftDuration, LinearInterpolator());
      TextViewAnimations.animateCounter(view.bonus2Right, 0, view.valueBonus2Right, this.rightDuration, LinearInterpolator());
   }
}
