/*
 * Runs one of two steps for a BingoPanelHolder, chosen by mode: mode 0 returns the panel's main
 * background view, and any other mode drives the leagues reveal. The reveal fades in the title and
 * both league labels and starts the image animation once that fade ends. It then schedules the
 * fans reveal after the longer count animation plus a pause, and posts a bonus layout update after
 * everything else.
 */
package app.ui4

import app.util.runDelayed
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.sbc.postDelayed
import app.ui5.fadeTo
import com.jaldavan.madfut.R

class LeaguesLayoutAction(private val mode: Int, private val owner: BingoPanelHolder) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            0 -> return owner.findViewById<View>(R.id.main_view_background)
            else -> {
                val panel = owner
                val duration = panel.durationFadeIn
                val leaguesTitle: ImageView = panel.leaguesTitle
                leaguesTitle.fadeTo(
                    duration = duration, fadeIn = true
                )
                val leaguesLeft: TextView = panel.leaguesLeft
                leaguesLeft.fadeTo(
                    duration = duration, fadeIn = true
                )
                val leaguesRight: TextView = panel.leaguesRight
                leaguesRight.fadeTo(
                    duration = duration, fadeIn = true
                )

                val countDuration = panel.durationCount
                // Count time grows with each league value and is capped at durationCount. With
                // durationCount 1000, a left value of 3 gives 600 and a right value of 8 gives
                // 1600, capped to 1000, so the delay is 1000 + 300 = 1300.
                val durationCountLeft = Math.min(panel.valueLeaguesLeft * countDuration / 5, countDuration)
                val durationCountRight = Math.min(panel.valueLeaguesRight * countDuration / 5, countDuration)
                val delayDuration = Math.max(durationCountLeft, durationCountRight) + 300

                runDelayed(duration) {
                    LeagueImagesAnimation(panel, durationCountLeft, durationCountRight)()
                }

                // scheduleReveal returns a duration that is added to the earlier delays, so the
                // bonus update fires 500 after the reveal's own timing ends.
                val defaultDurationCount = panel.scheduleReveal(
                    delayedStartDuration = duration + delayDuration,
                    fansDelay = 1,
                    fansLeft = AppServices.getLeagues().config.fansFor(panel.valueLeaguesLeft),
                    fansRight = AppServices.getLeagues().config.fansFor(panel.valueLeaguesRight)
                )

                (defaultDurationCount + duration + delayDuration + 500).postDelayed(
                    BonusLayoutUpdater(panel, 1)
                )
                return Unit
            }
        }
    }
}
