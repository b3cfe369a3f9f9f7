/*
 * Drives the chemistry reveal on a BingoPanelHolder. Kind 0 looks up the duos background. Any
 * other kind fades in the chemistry views and schedules the later stages on a fixed timeline:
 * bars, then multipliers, then the chemistry reward, then total points. Each stage is offset by
 * the holder's fade-in delay and its animation count.
 */
package app.ui4

import app.ui5.fadeIn
import android.view.View
import app.draft.AppServices
import app.util.runDelayed
import app.ui5.fadeTo
import com.jaldavan.madfut.R

class ChemistryStatsAction(
    private val owner: BingoPanelHolder,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.findViewById<View>(R.id.duosBackground)
            else -> {
                val animationCount = owner.durationCount
                val delay = owner.durationFadeIn

                val pointsLeft = AppServices.chemistry().curve.multiplier(owner.valueChemistryLeft)
                val pointsRight = AppServices.chemistry().curve.multiplier(owner.valueChemistryRight)

                // Total points wait an extra animationCount only when either side's multiplier is
                // not exactly 1.0. For example, with delay 500, count 1000 and a multiplier of
                // 1.5, multipliers update at 1800, the reward at 2300 and totals at 3800; if both
                // multipliers are 1.0, totals start at 2800.
                val totalPointsInitialDelay = when {
                    pointsLeft != 1.0 || pointsRight != 1.0 -> animationCount
                    else -> 0
                }

                owner.chemistryTitle.fadeIn(delay, fromZero = true)
                owner.chemistryLeft.fadeIn(delay, fromZero = true)
                owner.chemistryRight.fadeIn(delay, fromZero = true)
                (owner.chemistryProgressBarLeft.parent as View).fadeIn(delay, fromZero = true)
                (owner.chemistryProgressBarRight.parent as View).fadeIn(delay, fromZero = true)

                // The bars are scheduled with the same delay value that is passed to the fades
                // above.
                runDelayed(delay, ChemistryBarsAction(owner, 1))
                runDelayed(
                    delay + animationCount + 300, ChemistryMultiplierUpdater(
                        owner,
                        pointsLeft,
                        pointsRight
                    )
                )
                runDelayed(
                    delay + animationCount + 800, ChemicalRewardUpdater(owner, 2)
                )
                runDelayed(
                    delay + animationCount + totalPointsInitialDelay + 1300,
                    TotalPointsAction(owner, 2)
                )
                Unit
            }
        }
    }
}
