/*
 * Runs one timed step of a card reveal on one of two pick screens, fading in the views at one
 * index. Index 0 also reveals the big card and its shadow, while later indexes call the fragment's
 * own card-switch method. Only the step for the final index re-enables the screen, 600 ms later.
 */
package app.fragments

import app.telderix.PlayerPickFragment as FatalPlayerPickFragment
import app.market.AnimatedFragment
import app.market.FragmentNavigator.postDelayed
import app.ui5.fadeTo

/**
 * One reveal step for the card at index. Kind 0 requires a PlayerPickFragment target, and any
 * other kind requires the telderix one. A mismatched target throws on the cast.
 */
class CardRevealAction(
    private val index: Int,
    private val kind: Int,
    private val target: AnimatedFragment
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val batchFragment = target as PlayerPickFragment
                batchFragment.getSmallCards()[index].fadeTo(400)
                // The step reads players at the same index, so the index must be valid for both
                // getSmallCards() and players.
                batchFragment.showDuplicatesLabel(batchFragment.players[index], 0)
                if (index == 0) {
                    batchFragment.getBigCards()[0].fadeTo(400)
                    batchFragment.bigCardShadow.fadeTo(400)
                    batchFragment.animateGradient(batchFragment.players[index])
                } else {
                    batchFragment.showCardAt(index)
                }

                val players = batchFragment.players
                val isLastIndex = index == players.size - 1
                // With five players, only index 4 schedules enableAllClicks.
                if (isLastIndex) {
                    postDelayed(600) { batchFragment.enableAllClicks() }
                }
            }

            else -> {
                val univfutsFragment = target as FatalPlayerPickFragment
                univfutsFragment.cards[index].fadeTo(400)
                univfutsFragment.cellImages[index].fadeTo(400)
                univfutsFragment.newBadges[index].fadeTo(400)
                univfutsFragment.chemTexts[index].fadeTo(400)

                if (index == 0) {
                    univfutsFragment.bigCards[0].fadeTo(400)
                    univfutsFragment.bigCardShadow.fadeTo(400)
                } else {
                    univfutsFragment.swapBigCard(index)
                }

                val univfutsCells = univfutsFragment.cellViews
                // The end test counts cellViews, so cards, cellImages, newBadges and chemTexts all
                // need an entry at every index that is reached.
                val isLastIndex = index == univfutsCells.size - 1
                if (isLastIndex) {
                    postDelayed(600) { univfutsFragment.setRunning(false) }
                }
            }
        }
    }
}
