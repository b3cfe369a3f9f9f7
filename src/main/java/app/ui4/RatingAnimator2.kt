/*
 * Kind 0 returns a child TextView of the comparison view. Any other kind animates both team
 * ratings: the numeric labels count up from 0 with deceleration, and the star rows animate to the
 * same values.
 */
package app.ui4

import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import app.ui5.TextViewAnimations

class RatingAnimator2(val target: TeamComparisonView, val kind: Int) : Function0<Any?> {
   override fun invoke(): Any? {
      val view: TeamComparisonView = this.target
      when (this.kind) {
         0 -> {
            return view.findViewById<TextView>(2131298970)
         }
         else -> {
            // All four animations share the view's durationCount, so they finish together.
            val durationCount: Int = view.durationCount
            TextViewAnimations.animateCounter(
               view.ratingLeft,
               0,
               view.valueRatingLeft,
               durationCount,
               DecelerateInterpolator(),
            )
            TextViewAnimations.animateCounter(view.ratingRight, 0, view.valueRatingRight, durationCount, DecelerateInterpolator())
            view.ratingStarsLeft.animateRating(view.valueRatingLeft, durationCount)
            view.ratingStarsRight.animateRating(view.valueRatingRight, durationCount)
            return Unit
         }
      }
   }
}
