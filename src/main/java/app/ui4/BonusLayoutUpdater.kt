/*
 * Either looks up an ImageView by resource id (kind 0) or runs the first bonus reveal on a
 * BingoPanelHolder: five bonus views fade in, counters start once the fade ends, and after a
 * reveal scheduled on the owner the next BonusAnimationFunction step runs.
 */
package app.ui4

import android.widget.ImageView
import app.draft.AppServices
import app.market.FragmentNavigator
import app.ui5.fadeTo

public class BonusLayoutUpdater public constructor(val owner: BingoPanelHolder, val kind: Int) : () -> Any? {

    public override fun invoke(): Any? {
        when (kind) {
            0 -> return this.owner.findViewById<ImageView>(2131296869)
            else -> {
                val durationFadeIn = this.owner.durationFadeIn
                this.owner.bonus1Title.fadeTo(durationFadeIn)
                this.owner.bonus1Left.fadeTo(durationFadeIn)
                this.owner.bonus1Right.fadeTo(durationFadeIn)
                this.owner.bonus1Bubble.fadeTo(durationFadeIn)
                this.owner.bonus1Icon.fadeTo(durationFadeIn)
                val runCount = this.owner.durationCount
                // Counter time scales with the bonus value, integer-divided by 5 and capped at
                // durationCount: with 1000, a value of 3 gives 600 and 7 gives 1000.
                val count1 = Math.min(this.owner.valueBonus1Left * runCount / 5, runCount)
                val count2 = Math.min(this.owner.valueBonus1Right * runCount / 5, runCount)
                val delay2 = Math.max(count1, count2) + 300
                FragmentNavigator.postDelayed(durationFadeIn) { BonusCounterFunction(this.owner, count1, count2)() }
                val targetValue1 = this.owner.valueBonus1Left * AppServices.getZenneTecController().pointsMultiplier.getValue()
                val targetValue2 = this.owner.valueBonus1Right * AppServices.getZenneTecController().pointsMultiplier.getValue()
                // The next step waits for the fade, the longer counter plus 300, the length
                // scheduleReveal returns and 500 more.
                val delay3 = this.owner.scheduleReveal(durationFadeIn + delay2, 2, targetValue1, targetValue2) + durationFadeIn + delay2 + 500
                FragmentNavigator.runDelayed(delay3, BonusAnimationFunction(this.owner, 1))
            }
        }
        return Unit
    }
}
