/*
 * Reveals league totals on a BingoPanelHolder when invoked as a function. Both counters count up
 * from 0 over their own delays, both stacks become visible, and each side's images fade in one
 * after another.
 */
package app.ui4

import android.view.animation.LinearInterpolator
import app.ui5.animateCounter
import app.ui5.fadeTo
import app.ui5.setInvisible

class LeagueImagesAnimation(val leagueView: BingoPanelHolder, val leftDelay: Int, val rightDelay: Int) : () -> Unit {
    override fun invoke() {
        leagueView.leaguesLeft.animateCounter(0, leagueView.valueLeaguesLeft, leftDelay, LinearInterpolator())
        leagueView.leaguesRight.animateCounter(0, leagueView.valueLeaguesRight, rightDelay, LinearInterpolator())
        leagueView.leaguesStackViewLeft.setInvisible(false)
        leagueView.leaguesStackViewRight.setInvisible(false)
        // Image i fades for t after a delay of i * t, so the third image starts at 800, just as
        // the second finishes.
        val t = 400
        for (i in 0 until leagueView.numOfLeagueImagesLeft) {
            leagueView.leaguesImagesLeft[i].fadeTo(t, i * t)
        }
        for (i in 0 until leagueView.numOfLeagueImagesRight) {
            leagueView.leaguesImagesRight[i].fadeTo(t, i * t)
        }
    }
}
