/*
 * Plays the leagues part of TeamComparisonView. Both league counters count up linearly from zero,
 * the two stacks become visible, and each side's league images fade in one after another.
 */
package app.ui4

import android.view.animation.LinearInterpolator

import app.ui5.animateCounter
import app.ui5.setInvisible
import app.ui5.fadeTo

class LeaguesEntranceAction(
    private val screen: TeamComparisonView,
    private val leftDelay: Int,
    private val rightDelay: Int
) : () -> Unit {

    override fun invoke() {
        with(screen) {
            // leftDelay and rightDelay serve as the counter durations here, so each side can
            // finish at its own time.
            leaguesLeft.animateCounter(startValue = 0, endValue = valueLeaguesLeft, duration = leftDelay, interpolator = LinearInterpolator())
            leaguesRight.animateCounter(startValue = 0, endValue = valueLeaguesRight, duration = rightDelay, interpolator = LinearInterpolator())

            leaguesStackViewLeft.setInvisible(false)
            leaguesStackViewRight.setInvisible(false)

            // Each image starts 400 ms after the one before it and fades for 400 ms, so image 2
            // starts at 800 ms and ends at 1200 ms.
            repeat(numOfLeagueImagesLeft) {
                leaguesImagesLeft[it].fadeTo(
                    duration = 400,
                    startDelay = (it * 400)
                )
            }
            repeat(numOfLeagueImagesRight) {
                leaguesImagesRight[it].fadeTo(
                    duration = 400,
                    startDelay = (it * 400)
                )
            }
        }
    }

}
