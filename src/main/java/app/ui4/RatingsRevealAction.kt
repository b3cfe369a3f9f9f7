/*
 * Works on a BingoPanelHolder. Selector 0 returns a TextView by fixed id. Any other selector
 * counts both ratings up from zero and animates both star rows to the same values.
 */
package app.ui4

import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import app.ui5.animateCounter

class RatingsRevealAction(
    private val target: BingoPanelHolder,
    private val selector: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        0 -> target.findViewById<TextView>(2131296475)
        else -> {
            val view = target
            with(view) {
                // All four animations start together and share durationCount, so the counters and
                // stars finish at the same time.
                ratingLeft.animateCounter(0, valueRatingLeft, durationCount, DecelerateInterpolator())
                ratingRight.animateCounter(0, valueRatingRight, durationCount, DecelerateInterpolator())
                ratingStarsLeft.animateRating(valueRatingLeft, durationCount)
                ratingStarsRight.animateRating(valueRatingRight, durationCount)
            }
            Unit
        }
    }
}
