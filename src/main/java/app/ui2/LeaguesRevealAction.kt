/*
 * Reveals both league columns at once. Each counter counts up linearly from 0 to its given score,
 * each stack becomes visible, and the stack's images fade in one by one.
 */
package app.ui2

import android.view.animation.LinearInterpolator
import app.ui3.TextViewUtils
import app.ui3.fadeAlpha
import app.ui3.setInvisible

class LeaguesRevealAction(
    private val leagues: ZenneTecView,
    private val leftScore: Int,
    private val rightScore: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        TextViewUtils.animateNumber(leagues.leaguesLeft, 0, leagues.valueLeaguesLeft, leftScore, LinearInterpolator())
        TextViewUtils.animateNumber(leagues.leaguesRight, 0, leagues.valueLeaguesRight, rightScore, LinearInterpolator())
        // The stacks are made visible before their images start fading, so the fades can be seen.
        leagues.leaguesStackViewLeft.setInvisible(false)
        leagues.leaguesStackViewRight.setInvisible(false)
        val dur = 400
        // League images fade in one after another
        for (i in 0 until leagues.numOfLeagueImagesLeft) {
            // Each image's delay grows by 400 ms per index, so three images start at 0, 400 and
            // 800 ms. A count of zero fades nothing.
            fadeAlpha(leagues.leaguesImagesLeft[i], in_ = true, duration = dur, startDelay = dur * i)
        }
        for (i in 0 until leagues.numOfLeagueImagesRight) {
            fadeAlpha(leagues.leaguesImagesRight[i], in_ = true, duration = dur, startDelay = dur * i)
        }
        return Unit
    }
}
