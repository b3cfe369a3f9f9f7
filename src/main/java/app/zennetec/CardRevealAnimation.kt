/*
 * Staggers the reveal of a big card's parts in 300 ms steps. Nation, club and league start at 0 ms
 * and position at 300 ms. Both face views start at 600 ms. Attribute labels, rating, name and
 * altPositionsStackView start at 900 ms.
 */
package app.zennetec

import app.state.Side
import app.ui4.RevealAction
import app.ui5.fadeTo
import com.jaldavan.madfut.customViews.CardBig

class CardRevealAnimation(val screen: ZenneTecFragment, val card: CardBig, val side: Side) : () -> Any? {

    override fun invoke(): Any? {
        val ms = 300L

        card.nation.fadeTo(
            duration = ms,
            delay = 0
        )
        card.club.fadeTo(
            duration = ms,
            delay = 0
        )
        card.league.fadeTo(
            duration = ms,
            delay = 0
        )
        card.position.fadeTo(
            duration = ms,
            delay = ms
        )
        card.faceSpecial.fadeTo(
            duration = ms,
            delay = (2 * ms)
        )
        card.faceNormal.fadeTo(
            duration = ms,
            delay = (2 * ms)
        )
        for (lab in card.attributesLabels) lab.fadeTo(
            duration = ms,
            delay = (3 * ms)
        )

        card.rating.fadeTo(
            duration = ms,
            delay = (3 * ms)
        )
        card.name.fadeTo(
            duration = ms,
            delay = (3 * ms)
        )
        card.altPositionsStackView.fadeTo(
            duration = ms,
            delay = (3 * ms)
        )

        // The last fades start at 900 ms and run for 300 ms, so posting RevealAction for this side
        // at 1200 ms runs it as they end.
        screen.postDelayed(4 * ms, RevealAction(1, side, screen))
        return Unit
    }
}
