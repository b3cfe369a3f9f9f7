package app.jalmenex

import app.market.FragmentNavigator
import app.state.AppState
import app.ui3.ScreenAction
import app.ui3.setClickHandler
import app.ui3.setTouchEnabled
import app.ui4.CardSlotUpdateTask
import app.ui5.fadeIn
import app.ui5.fadeTo

/**
 * Runs one jalmenex step picked by action: the ones the pack opener posts (24 the top card's
 * reveal after the covers, 25 skip and card taps on, 27 save button on). The codes no caller
 * builds stay in JalmenexActionInternals.
 */
class JalmenexAction(val action: Int, val fragment: PackOpenerFragment): () -> Any? {
    override fun invoke(): Any? {
        when (action) {
            24 -> with(fragment) {
                // The card id is read once, so all three delayed steps get the same id even if the
                // query moves on.
                val cardId = currentPlayer.id
                // The skip button fades in after 700 ms, and case 25 then enables it and card
                // taps.
                skipButton.fadeIn(200, 700L, fromZero = true, endAction = JalmenexAction(25, this))
                topCard.run {
                    newSign.fadeTo(700L, hideAtEnd = false)
                    nation.fadeTo(700L)
                    club.fadeTo(700L)
                    league.fadeTo(700L)
                }
                // Reveal steps follow one another every 700 ms
                FragmentNavigator.postDelayed(700L, CardSlotUpdateTask(2, this, cardId))
                FragmentNavigator.postDelayed(2 * 700L) { ScreenAction(2, this, cardId)() }
                FragmentNavigator.postDelayed(3 * 700L) { revealCardDetails(cardId) }
            }
            25 -> with(fragment) {
                skipButton.setTouchEnabled(true)
                topCard.setClickHandler { JalmenexClickHandler(2, this)(it) }
            }
            27 -> with(fragment) {
                saveButton.setTouchEnabled(true)
            }
        }
        // Codes that act on the fragment end here and yield Unit.
        return Unit
    }
}

/**
 * The reveal's last step: the rating, name and stats the earlier steps left hidden fade in (the
 * parts the skip path shows at once), as the two steps before it, only with no jalmenex running. A
 * late call for an earlier card or on another screen does nothing.
 */
private fun PackOpenerFragment.revealCardDetails(cardId: String) {
    if (!hasJalmenex && cardId == currentPlayer.id && AppState.lastValue == "PackOpener") {
        (topCard.words + topCard.nums + listOf(topCard.rating, topCard.name)).forEach { it.fadeTo(700L) }
    }
}
