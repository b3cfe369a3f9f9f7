/*
 * Acts as a callable with two modes: mode 0 returns the voting button, and any other mode prepares
 * and starts a fatal pick round. The round picks the player card that has a touch listener and the
 * opponent card whose fatal hint is showing. It then resets the screen's buttons, labels, overlays
 * and chemistry bars, and copies both cards onto the screen. Next it slides both areas into view
 * and derives each side's stats. It then schedules the defense, attack and control reveals and the
 * round result at fixed, growing offsets, and all four share one `D_2` instance.
 */
package app.ui3

import android.view.View
import app.draft.AppServices
import app.state.AppState
import app.state.Focus
import app.text.ImageLoader
import app.transport.Scheduler
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.getIntTag
import app.ui5.hasTouchListener
import app.ui5.isHidden
import app.ui5.setCenterX
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.translateY
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.FatalPickScreen
import kotlin.jvm.internal.D_2
import kotlin.math.abs

class FatalPickSetup(private val mode: Int, private val screen: FatalPickScreen) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                return screen.findViewById<View>(R.id.votingButton)
            }

            else -> {
                // Setup runs only when the last state value is "Fatal" and the helper requires at
                // least 10; otherwise it does nothing and returns Unit.
                if (AppState.lastValue != "Fatal" || AppServices.zalbeDorHelper.requiredCount < 10) return Unit

                // `first` throws NoSuchElementException if no player card has a touch listener.
                // The same applies to the opponent lookup below when no fatal hint is visible.
                val cardLeft = AppServices.zalbeDorHelper.playerCards.first { it.card.hasTouchListener }
                val leftPoint = cardLeft.card
                // A null fatal hint gives null, which is not equal to false, so cards without a
                // hint are skipped.
                val optionCard = AppServices.zalbeDorHelper.opponentCards.first { it.card.fatalHint?.isHidden == false }
                val rightPoint = optionCard.card

                // Puts every left button back at its stored origin, so a previous round's movement
                // does not carry over.
                for (buttonIndex in screen.buttonsLeft.indices) {
                    val b = screen.buttonsLeft[buttonIndex]
                    b.y = screen.buttonsOrigins[buttonIndex].toFloat()
                }

                screen.extraRoundArea.setInvisible(false)
                screen.extraRoundBarBackground.setImageOrResource(
                    ResourceUtils.getDrawableId("fatal_pick_extra_round")
                )
                screen.extraRoundLabel.text = "0"
                screen.extraRoundLabel.setCenterX(screen.extraRoundBarBackground.width / 2f)
                screen.extraRoundThumb.setCenterX(screen.extraRoundBarBackground.width / 2f)

                screen.darkOverlayRight.alpha = 0f
                screen.winnerBackgroundLeft.alpha = 0f
                screen.winnerBackgroundRight.alpha = 0f
                screen.areaRight.setInvisible(false)
                screen.boostImageLeft.setInvisible(true)
                screen.boostImageRight.setInvisible(true)

                for (label in screen.boostLabelsLeft) label.setInvisible(true)
                for (label in screen.boostLabelsRight) label.setInvisible(true)

                val duration = 200
                // Resets every left button to a neutral, non-interactive state. Only the button
                // tagged 1 stays visible, and only that button gets the extra-round background.
                for (button in screen.buttonsLeft) {
                    button.alpha = 1f
                    button.elevation = 0f
                    button.setInteractive(false)

                    val index = button.getIntTag()
                    button.setInvisible(index != 1)

                    button.darkOverlay.alpha = 0f
                    button.winnerImage.alpha = 0f
                    button.wordLabel.text = "TOTAL"
                    button.numberLabel.text = "0"

                    if (index == 1) {
                        ImageLoader.loadInto("fatal_pick_extra_round_button", button.buttonBackground)
                    }
                }

                // The single visible button is placed at the third origin slot rather than its
                // own.
                screen.buttonsLeft[1].y = screen.buttonsOrigins[2].toFloat()

                screen.typeLeft = Focus.control
                screen.cardLeft.set(leftPoint.player)
                screen.cardLeft.fatalOverlay?.setInvisible(true)
                screen.cardLeft.setChemistry(leftPoint.chemistry)
                screen.cardLeft.tag = leftPoint.tag
                screen.chemistryLabelLeft.text = leftPoint.chemistry.toString()
                for (label in screen.chemistryBonusLabelsLeft) {
                    label.text = AppUtils.formatSignedNonZero(screen.cardLeft.chemistryBonus)
                }
                // Scales chemistry to a 0 to 1000 progress range with integer division: chemistry
                // 7 with a max of 10 gives 700. A max of 0 would throw ArithmeticException.
                screen.chemistryProgressBarLeft.progress = screen.cardLeft.chemistry * 1000 / screen.maxCardChem

                screen.cardRight.set(rightPoint.player)
                screen.cardRight.fatalOverlay?.setInvisible(true)
                screen.cardRight.setInvisible(false)
                screen.cardRight.setChemistry(rightPoint.chemistry)
                screen.cardRight.tag = rightPoint.tag
                // Flips only when the card is not already flipped, because flipping it again would
                // turn it back.
                if (!screen.cardRightFlipped) {
                    screen.flipRightCard()
                }
                screen.buttonRight.buttonBackground.setImageOrResource(
                    ResourceUtils.getDrawableId("fatal_pick_extra_round_button")
                )
                screen.buttonRight.darkOverlay.setImageOrResource(
                    ResourceUtils.getDrawableId("fatal_pick_extra_round_button")
                )
                screen.buttonRight.darkOverlay.alpha = 0f
                screen.buttonRight.winnerImage.alpha = 0f
                screen.buttonRight.wordLabel.text = "TOTAL"
                screen.buttonRight.numberLabel.text = "0"

                // Lines the right button's labels up vertically with the visible left button's
                // labels, so both totals read at the same height.
                screen.buttonRight.wordLabel.y = screen.buttonsLeft[1].wordLabel.y
                screen.buttonRight.numberLabel.y = screen.buttonsLeft[1].numberLabel.y
                screen.chemistryLabelRight.text = screen.cardRight.chemistry.toString()

                for (label in screen.chemistryBonusLabelsRight) {
                    label.text = AppUtils.formatSignedNonZero(screen.cardRight.chemistryBonus)
                }

                for (label in screen.chemistryBonusLabelsRight) {
                    label.alpha = 1f
                }

                screen.chemistryProgressBarRight.progress = screen.cardRight.chemistry * 1000 / screen.maxCardChem

                // Fades the background out while both areas slide up from just below the screen's
                // bottom edge until they sit fully on screen.
                fadeTo(screen.background, duration, ending = 0.0f)
                screen.areaLeft.translateY(from = screen.height, to = screen.height - screen.areaLeft.height, duration = duration)
                screen.areaRight.translateY(from = screen.height, to = screen.height - screen.areaRight.height, duration = duration)

                screen.setInvisible(false)

                // Each stat is the player's base value plus the card's chemistry bonus, so the
                // bonus counts once in every category.
                val attackLeft = screen.cardLeft.chemistryBonus + screen.cardLeft.player.attack
                val controlLeft = screen.cardLeft.chemistryBonus + screen.cardLeft.player.control
                val defenseLeft = screen.cardLeft.chemistryBonus + screen.cardLeft.player.defense

                val attackRight = screen.cardRight.chemistryBonus + screen.cardRight.player.attack
                val controlRight = screen.cardRight.chemistryBonus + screen.cardRight.player.control
                val defenseRight = screen.cardRight.chemistryBonus + screen.cardRight.player.defense

                // Sums the absolute gap in each category. For attack 80 vs 75, defense 60 vs 70
                // and control 70 vs 70, maxScore is 5 + 10 + 0 = 15.
                val maxScore = abs(attackLeft - attackRight) + abs(defenseLeft - defenseRight) + abs(controlLeft - controlRight)
                var delay = 0

                val index = D_2()

                // Stat comparisons are revealed one after another, followed by the round result
                delay += 1500
                // The offsets accumulate, so defense runs at 1500, attack at 4500, control at 7500
                // and the result at 9500.
                Scheduler.postDelayed(delay, FatalPickSlideAction(index, defenseLeft, defenseRight, screen, maxScore))

                delay += 3000
                Scheduler.postDelayed(delay, FatalPickSlideAttack(index, attackLeft, attackRight, screen, maxScore))

                delay += 3000
                Scheduler.postDelayed(delay, FatalPickSlideControl(index, controlLeft, controlRight, screen, maxScore))

                delay += 2000
                Scheduler.postDelayed(delay, FatalPickRoundResult(screen, index))


                return Unit
            }
        }
    }
}
