/*
 * Index 0 returns the subscription overlay animation view. Any other index opens the boosts panel,
 * but only when boosts are enabled and the current lineup event is not a scoring chance.
 */
package app.draft3

import app.match.MatchCommentary
import app.ui5.fadeIn
import app.ui5.setInvisible
import app.ui5.translateY
import app.market.FragmentNavigator
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.R

class SubsGradientAnimator(val owner: GaldeRexMatchFragment, val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        val r = owner
        if (index == 0) {
            return r.requireView().findViewById<LottieAnimationView>(R.id.subscriptionOverlayIV)
        }
        run {
            if (!r.boostsDisabled && r.lineupState.eventType != MatchCommentary.EventType.scoringChance) {
                r.boostsOpen = true

                // The countdown is halted while the boosts panel is open.
                r.stopCountdown()

                r.subsGradient.fadeIn(200, fromZero = true)
                r.boostsArea.setInvisible(false)
                // The area moves up from the main area's height by its own height over 200 ms, for
                // example from 800 to 600 for a 200-pixel area. SubsAreaReveal with index 2 is
                // then posted to run once the slide ends.
                r.boostsArea.translateY(r.mainArea.height, r.mainArea.height - r.boostsArea.height, 200)
                FragmentNavigator.postDelayedOnMain(200, SubsAreaReveal(r, 2))
            }
        }
        return Unit
    }
}
