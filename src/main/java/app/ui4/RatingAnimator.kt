/*
 * Acts as a no-argument function over a BingoPanelHolder, with caseIndex choosing the result. A
 * caseIndex of 0 only looks up and returns the middle rating TextView. Any other value runs the
 * rating reveal and returns Unit. The reveal fades in the title, side ratings and stars, and the
 * chat button when chat is available and enabled. It then schedules three timed steps from the
 * holder's durationFadeIn and durationCount.
 */
package app.ui4

import android.widget.TextView
import androidx.core.view.isVisible
import app.draft.AppServices
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.ui5.fadeIn
import com.jaldavan.madfut.R

class RatingAnimator(private val target: BingoPanelHolder, private val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? =
        when(caseIndex)
        {
            0 -> target.findViewById<TextView>(R.id.ratingMid)
            else -> with(target)
            {
                // region reveal ratings
                val animDuration = durationCount
                ratingTitle.fadeIn(durationFadeIn)
                ratingLeft.fadeIn(durationFadeIn)
                ratingRight.fadeIn(durationFadeIn)
                ratingStarsLeft.fadeIn(durationFadeIn)
                ratingStarsRight.fadeIn(durationFadeIn)
                if (AppState.chatAvailable && AppState.chatEnabled)
                    chatButton.fadeIn(durationFadeIn) {
                        chatButton.isEnabled = true
                    }
                else ClickerGuard.autoClickerAppList
                // The middle rating is made visible at alpha 0 after the fade-in duration, so it
                // takes its place in the layout but shows nothing until its alpha is raised.
                FragmentNavigator.postDelayed(durationFadeIn) {
                    ratingMid.alpha = 0f
                    ratingMid.isVisible = true
                }
                val revealOffset = 300
                // With durationFadeIn 400 and durationCount 1000, the reveal is scheduled at 400 +
                // 1000 + 300 = 1700, and it gets the store's ratings for the left and right
                // values.
                scheduleReveal(
                    durationFadeIn + animDuration + revealOffset,
                    0,
                    AppServices.getStore().ratings.ratingOf(valueRatingLeft),
                    AppServices.getStore().ratings.ratingOf(valueRatingRight)
                )
                // The side labels are hidden at fade-in plus two count periods plus 800, which is
                // 3200 for the numbers above, so this comes after the reveal step.
                FragmentNavigator.postDelayed(durationFadeIn + animDuration*2 + 800) {
                    ratingTitle.isVisible = false
                    ratingLeft.isVisible = false
                    ratingRight.isVisible = false
                    ratingStarsLeft.isVisible = false
                    ratingStarsRight.isVisible = false
                }
                // endregion
                Unit
            }
        }
}
