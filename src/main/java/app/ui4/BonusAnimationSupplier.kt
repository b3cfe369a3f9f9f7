/*
 * Runs the first bonus reveal of a TeamComparisonView. Kind 0 only returns the right team progress
 * bar. Any other kind fades the bonus views, starts the counters and schedules the next step. The
 * delays stack, so each later call waits for the fade, the count and the reveal that come before
 * it.
 */
package app.ui4

import android.widget.ProgressBar
import app.dalmetra.PriceCalculator
import app.ui1.DraftSession
import app.ui5.fadeTo
import app.util.runDelayed
import com.jaldavan.madfut.R

class BonusAnimationSupplier(
    private val owner: TeamComparisonView,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return owner.findViewById<ProgressBar>(R.id.progressTeamRight)
        }

        val duration = owner.durationDisplayBonus
        with(owner) {
            bonus1Title.fadeTo(duration)
            bonus1Left.fadeTo(duration)
            bonus1Right.fadeTo(duration)
            bonus1Bubble.fadeTo(duration)
            bonus1Icon.fadeTo(duration)

            val countDuration = durationCount
            // Count time grows with the bonus count and is capped. With durationCount 1000, a
            // count of 2 gives 400, while a count of 7 gives 1400, which is capped to 1000.
            val leftCountDuration = (valueBonus1Left_count * countDuration / 5).coerceAtMost(countDuration)
            val rightCountDuration = (valueBonus1Right_count * countDuration / 5).coerceAtMost(countDuration)
            val showBonus1Duration = maxOf(leftCountDuration, rightCountDuration) + 300

            runDelayed(duration, BonusCountRunner(this, leftCountDuration, rightCountDuration))

            DraftSession.getInstance().refresh()
            val multiplyBonus = PriceCalculator.applyBonus(
                DraftSession.getInstance().level,
                valueBonus1Left_count,
                DraftSession.getInstance().bonusSource.getBonus()
            )
            DraftSession.getInstance().refresh()

            // The final delay adds the time that scheduleReveal returns to the fade and count
            // time, plus 500.
            runDelayed(
                scheduleReveal(
                    remaining = duration + showBonus1Duration,
                    max = 3,
                    valueLeft = multiplyBonus,
                    valueRight = PriceCalculator.applyBonus(
                        DraftSession.getInstance().level,
                        valueBonus1Right_count,
                        DraftSession.getInstance().bonusSource.getBonus()
                    )
                ) + duration + showBonus1Duration + 500,
                TeamComparisonAction(this, 1)
            )
        }

        return Unit
    }
}
