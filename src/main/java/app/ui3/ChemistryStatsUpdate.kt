/*
 * Fills in a duel's chemistry and bonus readouts for the card each side currently shows, fades
 * them in, counts both stat totals up from zero and passes the outcome of comparing them to
 * showResult.
 */
package app.ui3

import app.draft.AppServices
import app.state.Focus
import app.state.MatchResult
import app.model.Location
import app.ui5.animateProgressDefault
import app.ui5.fadeTo
import app.ui5.formatSignedNonZero
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

class ChemistryStatsUpdate(
    @JvmField val duelScreen: TeldeRixDuelScreen,
    @JvmField val leftState: Focus?,
    @JvmField val rightState: Focus?
) : Function0<Any> {

    override fun invoke(): Any {
        // Duration of the stat counters; spinElapsed is the fade duration of every readout, and
        // fadeDuration is handed to the progress bars.
        val spinAnimationMs  = 1000
        val fadeDuration = 0
        val spinElapsed     = 300
        // Both focus values are required; a null one throws NullPointerException before anything
        // on screen changes.
        val leftFocus = leftState!!
        val rightFocus = rightState!!

        duelScreen.apply {
            chemistryBonusLeft.text = formatSignedNonZero(playerLeft.getSideLevelBonus(Location.left))
            chemistryBonusRight.text = formatSignedNonZero(playerRight.getSideLevelBonus(Location.right))
            // A player id missing from the extra-stats maps counts as 0.
            chemistryProgressBarLeft.animateProgressDefault(0, AppServices.sideBonuses.extraLeftStats[playerLeft.id] ?: 0, fadeDuration)
            chemistryProgressBarRight.animateProgressDefault(0, AppServices.sideBonuses.extraRightStats[playerRight.id] ?: 0, fadeDuration)

            // animate the chemistry views
            chemistryBonusLeft.fadeTo(spinElapsed, null, null, 0.0f, true, false, null, 110)
            chemistryBonusRight.fadeTo(spinElapsed, null, null, 0.0f, true, false, null, 110)
            chemistryProgressBarLeft.fadeTo(spinElapsed, null, null, 0.0f, true, false, null, 110)
            chemistryProgressBarRight.fadeTo(spinElapsed, null, null, 0.0f, true, false, null, 110)

            // gather bonuses
            val lPlayer = cardsLeft[randomizerLeft.elapsed].player
            val lBonus  = lPlayer.getSideBonus(Location.left, leftFocus)
            val rPlayer = cardsRight[randomizerRight.elapsed].player
            val rBonus  = rPlayer.getSideBonus(Location.right, rightFocus)

            // show the boost labels when a bonus applies
            if (lBonus > 0) {
                boostLabelLeft.text = "+" + lBonus
                boostImageLeft.fadeTo(spinElapsed, null, null, 0.0f, true, false, null, 110)
                boostLabelLeft.fadeTo(spinElapsed, null, null, 0.0f, true, false, null, 110)
            }
            if (rBonus > 0) {
                boostLabelRight.text = "+" + rBonus
                boostImageRight.fadeTo(spinElapsed, null, null, 0.0f, true, false, null, 110)
                boostLabelRight.fadeTo(spinElapsed, null, null, 0.0f, true, false, null, 110)
            }

            // get the total score
            val lTotal = cardsLeft[randomizerLeft.elapsed].player.getTotalBonus(Location.left, leftFocus)
            val rTotal = cardsRight[randomizerRight.elapsed].player.getTotalBonus(Location.right, rightFocus)

            // decide who won and then animate
            val result = MatchResult.fromScores(lTotal, rTotal)
            statNumberLeft.animateNumber(0, lTotal, spinAnimationMs)
            statNumberRight.animateNumber(0, rTotal, spinAnimationMs)
            showResult(leftFocus, rightFocus, result, false)
        }
        return Unit
    }
}
