/*
 * Case 0 returns the leaguesTitle image, and every other caseIndex runs the leagues entrance
 * sequence on the TeamComparisonView. That sequence calls fadeTo on the title and both sides.
 * After the fade duration it runs LeaguesEntranceAction, then books the sparks through
 * scheduleReveal, and it runs RevealRowsAction only once the count-up and the sparks are over.
 */
package app.ui4

import android.widget.ImageView
import app.draft.AppServices
import app.market.FragmentNavigator
import app.ui5.fadeTo
import com.jaldavan.madfut.R
import kotlin.jvm.functions.Function0
import kotlin.math.max
import kotlin.math.min

class LeaguesSetup(val owner: TeamComparisonView, val caseIndex: Int) :Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> owner.findViewById<ImageView>(R.id.leaguesTitle)
            else -> {

                val b =  owner
                val dur=b.durationFadeIn

                fadeTo(b.leaguesTitle, dur)
                fadeTo(b.leaguesLeft, dur)
                fadeTo(b.leaguesRight, dur)

                val durCount = b.durationCount

                // Each league adds a fifth of durCount, capped at durCount; with durCount 1000,
                // three leagues give 600 and seven give 1000.
                val durLeft = min(b.valueLeaguesLeft * durCount / 5, durCount)
                val durRight= min(b.valueLeaguesRight * durCount / 5, durCount)
                // The sparks wait for the longer of the two counts, plus 300 ms.
                val delayCountUp = max(durLeft, durRight) + 300

                FragmentNavigator.runDelayed(dur, LeaguesEntranceAction(b, durLeft, durRight))

                val delaySparks = 1
                val numLeft = AppServices.packOpenerHelper.leagueConfig().valueFor(b.valueLeaguesLeft)
                val numRight = AppServices.packOpenerHelper.leagueConfig().valueFor(b.valueLeaguesRight)
                val delaySparksTotal = dur + delayCountUp

                val apTimeSparks = b.scheduleReveal(delaySparksTotal, delaySparks, numLeft, numRight)

                // The rows appear 500 ms after the spark time that scheduleReveal returned has
                // passed.
                FragmentNavigator.runDelayed(delaySparksTotal + apTimeSparks + 500, RevealRowsAction(b, delaySparks))
                Unit
            }
        }
    }
}
