/*
 * Mode 0 looks up the duos-versus timer progress bar and returns it. Any other mode fades in the
 * bonus-2 views, starts BonusAnimator when the fade ends, and asks scheduleReveal for a reveal
 * after the count. It then posts DuosVersusAction mode 1 once every step has had its time.
 */
package app.ui4

import android.widget.ProgressBar
import app.market.FragmentNavigator
import app.draft.AppServices
import app.ui5.fadeTo
import com.jaldavan.madfut.R
import kotlin.math.max
import kotlin.math.min

class BonusAnimationFunction(private val view: BingoPanelHolder, private val mode: Int) : Function0<Any?> {
    override fun invoke(): Any {
        return when (mode) {
            0 -> view.findViewById<ProgressBar>(R.id.duos_versus_timer_progress_bar)
            else -> {
                val duos = view
                val fadeIn = duos.durationFadeIn
                duos.bonus2Title.fadeTo(fadeIn)
                duos.bonus2Left.fadeTo(fadeIn)
                duos.bonus2Right.fadeTo(fadeIn)
                duos.bonus2Bubble.fadeTo(fadeIn)
                duos.bonus2Icon.fadeTo(fadeIn)

                val duration = duos.durationCount

                // Each side's count time is its bonus value in fifths of durationCount, capped at
                // durationCount. With durationCount 1000, a value of 2 gives 400, and any value of
                // 5 or more gives 1000.
                val leftDuration = min(duos.valueBonus2Left * duration / 5, duration)
                val rightDuration = min(duos.valueBonus2Right * duration / 5, duration)

                val countDuration = max(leftDuration, rightDuration) + 300
                FragmentNavigator.runDelayed(
                    fadeIn, BonusAnimator(duos, leftDuration, rightDuration)
                )

                val leftValue = AppServices.valueHelpers.counter.count() * duos.valueBonus2Left
                val rightValue = AppServices.valueHelpers.counter.count() * duos.valueBonus2Right
                // The final action waits for the fade, the longer count plus 300, the time
                // scheduleReveal returns, and 500 more.
                val delay = duos.scheduleReveal(
                    fadeIn + countDuration,
                    3,
                    leftValue,
                    rightValue
                ) + fadeIn + countDuration + 500
                FragmentNavigator.runDelayed(
                    delay, DuosVersusAction(duos, 1)
                )
                Unit
            }
        }
    }
}
