/*
 * Turns one FatalPickScreen and an index into a single callable task: most indexes return views or
 * button positions from the screen, while 7 and 8 run round steps. Index 7 reads and writes the
 * fatal fragment's scoreboard and jump button through AppServices. Index 8, in a Fatal game at
 * round 10 or later, rebuilds the screen for an extra round from the chosen left and right cards.
 * It then schedules three stat steps and a closing FatalPickScreenAction that all share one IntRef
 * score.
 */
package app.ui.views

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.draft.AppServices
import app.text.ImageLoader
import app.state.AppState
import app.state.Focus
import app.screens.FatalPickScreenAction
import app.tasks.runAfter
import app.ui3.centerX
import app.ui3.fadeAlpha
import app.ui5.getDrawableId
import app.ui5.getViewId
import app.ui5.hasTouchListener
import app.ui3.isHidden
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.tagInt
import app.ui5.translateY
import app.util.toBonusText
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.FatalPickScreenButton
import kotlin.jvm.internal.Ref.IntRef as A_2
import kotlin.math.abs

// Looks up the views of a FatalPickScreen and runs its round steps, chosen by index.
class FatalPickScreenTask(val screen: FatalPickScreen, val index: Int) : () -> Any? {

	override fun invoke(): Any? {
		return when (index) {
			// Builds a list of three labels looked up by name, for example it = 2 gives
			// "boostLabelLeft2".
			0 -> (1..3).map { screen.findViewById<TextView>(getViewId("boostLabelLeft$it")) }
			1 -> screen.findViewById<View>(R.id.darkOverlayRight)
			2 -> screen.findViewById<View>(R.id.winnerBackgroundRight)
			// Takes a snapshot of each left button's current y, in buttonsLeft order.
			3 -> screen.buttonsLeft.map { it.y }
			4 -> screen.findViewById<FatalPickScreenButton>(R.id.buttonRight)
			5 -> screen.findViewById<ImageView>(R.id.extraRoundThumb)
			6 -> screen.findViewById<ProgressBar>(R.id.extraRoundBar)
			7 -> {
				// The scoreboard is updated first so that the scoreDiff read just below already
				// counts this pick. For example, round 7 with scoreDiff 4 and picksLeft 3 shows
				// the button, while scoreDiff 3 with picksLeft 3 hides it.
				AppServices.fatalFragment.scoreBoard.update(screen.winnerSide)
				// The jump button only shows while the result can no longer change
				AppServices.fatalFragment.jumpToResultButton.setInvisible(
					!(AppServices.fatalFragment.round < 10 && AppServices.fatalFragment.scoreBoard.scoreDiff > screen.picksLeft)
				)
				// Returns Unit so every branch fits the Any? result.
				Unit
			}
			8 -> {
				// A single duration drives both the background fade and the two area slide-ins.
				val duration = 200
				// After ten rounds of a Fatal game the extra round is set up
				if (AppState.lastValue == "Fatal" && AppServices.fatalFragment.round >= 10) {
					// Each first() throws if nothing matches. A right card whose fatalHint is null
					// never matches, because null == false is false.
					val cardLeft = AppServices.fatalFragment.leftCards.first { it.card.hasTouchListener }.card
					val cardRight = AppServices.fatalFragment.rightCards.first { it.card.fatalHint?.isHidden == false }.card

					// Puts every left button back at its stored origin by index, so buttonsOrigins
					// needs at least as many entries as buttonsLeft.
					screen.buttonsLeft.forEachIndexed { i, b -> b.y = screen.buttonsOrigins[i].toFloat() }

					screen.extraRoundArea.setInvisible(false)
					screen.extraRoundBarBackground.setImageOrResource(getDrawableId("fatal_pick_extra_round"))
					screen.extraRoundLabel.text = "0"
					// Centres the label and the thumb at half the bar width, for example 600 px
					// wide gives 300.
					screen.extraRoundLabel.centerX(screen.extraRoundBarBackground.width / 2f)
					screen.extraRoundThumb.centerX(screen.extraRoundBarBackground.width / 2f)

					screen.darkOverlayRight.alpha = 0f
					screen.winnerBackgroundLeft.alpha = 0f
					screen.winnerBackgroundRight.alpha = 0f
					screen.areaRight.setInvisible(false)

					screen.boostImageLeft.setInvisible(true)
					screen.boostImageRight.setInvisible(true)
					screen.boostLabelsLeft.forEach { it.setInvisible(true) }
					screen.boostLabelsRight.forEach { it.setInvisible(true) }

					screen.buttonsLeft.forEach { b ->
						b.alpha = 1f
						b.elevation = 0f
						b.setTouchEnabled(false)
						// Only the button tagged 1 stays visible, and only it gets the extra-round
						// image. All buttons show TOTAL 0 and ignore touches.
						b.setInvisible(b.tagInt != 1)
						b.darkOverlay.alpha = 0f
						b.winnerImage.alpha = 0f
						b.wordLabel.text = "TOTAL"
						b.numberLabel.text = "0"

						if (b.tagInt == 1) {
							ImageLoader.load("fatal_pick_extra_round_button", b.background_2)
						}
					}

					// Overrides the reset above for index 1, moving that button to the origin
					// stored at index 2.
					screen.buttonsLeft[1].y = screen.buttonsOrigins[2].toFloat()

					screen.typeLeft = Focus.control
					screen.cardLeft.set(cardLeft.player)
					screen.cardLeft.fatalOverlay?.setInvisible(true)
					screen.cardLeft.chemistry = cardLeft.chemistry
					screen.cardLeft.tag = cardLeft.tag

					screen.chemistryLabelLeft.text = cardLeft.chemistry.toString()
					screen.chemistryBonusLabelsLeft.forEach { it.text = screen.cardLeft.chemistryBonus.toBonusText() }
					// Progress uses integer division on a 0–1000 scale, for example chemistry 7
					// with a maximum of 10 gives 700.
					screen.chemistryProgressBarLeft.progress = (1000 * screen.cardLeft.chemistry) / screen.maxCardChem

					screen.cardRight.set(cardRight.player)
					screen.cardRight.fatalOverlay?.setInvisible(true)
					screen.cardRight.setInvisible(false)
					screen.cardRight.chemistry = cardRight.chemistry
					screen.cardRight.tag = cardRight.tag

					// Flips only when not already flipped, so the right card always ends up
					// flipped.
					if (!screen.cardRightFlipped) {
						screen.flipCardRight()
					}

					screen.buttonRight.background_2.setImageOrResource(getDrawableId("fatal_pick_extra_round_button"))
					screen.buttonRight.darkOverlay.setImageOrResource(getDrawableId("fatal_pick_extra_round_button"))
					screen.buttonRight.darkOverlay.alpha = 0f
					screen.buttonRight.winnerImage.alpha = 0f
					screen.buttonRight.wordLabel.text = "TOTAL"
					screen.buttonRight.numberLabel.text = "0"
					// Lines up the right button's labels with those of buttonsLeft[1].
					screen.buttonRight.wordLabel.y = screen.buttonsLeft[1].wordLabel.y
					screen.buttonRight.numberLabel.y = screen.buttonsLeft[1].numberLabel.y
					screen.chemistryLabelRight.text = screen.cardRight.chemistry.toString()
					screen.chemistryBonusLabelsRight.forEach { it.text = screen.cardRight.chemistryBonus.toBonusText() }
					screen.chemistryBonusLabelsRight.forEach { it.alpha = 1f }
					screen.chemistryProgressBarRight.progress = (1000 * screen.cardRight.chemistry) / screen.maxCardChem

					screen.background.fadeAlpha(duration = duration, fadeIn = true)
					// Slides each area up from the screen bottom to sit flush with it, for example
					// height 2000 and area 600 moves from 2000 to 1400.
					screen.areaLeft.translateY(screen.height, screen.height - screen.areaLeft.height, duration)
					screen.areaRight.translateY(screen.height, screen.height - screen.areaRight.height, duration)
					screen.setInvisible(false)

					val leftSecond = screen.cardLeft.player.secondRoundStat() + screen.cardLeft.chemistryBonus
					val leftThird = screen.cardLeft.player.thirdRoundStat() + screen.cardLeft.chemistryBonus
					val leftFirst = screen.cardLeft.player.firstRoundStat() + screen.cardLeft.chemistryBonus
					val rightSecond = screen.cardRight.player.secondRoundStat() + screen.cardRight.chemistryBonus
					val rightThird = screen.cardRight.player.thirdRoundStat() + screen.cardRight.chemistryBonus
					val rightFirst = screen.cardRight.player.firstRoundStat() + screen.cardRight.chemistryBonus

					// Sums the absolute stat gaps, for example left 80/75/90 against right
					// 78/80/85 gives 2 + 5 + 5 = 12.
					val totalDiff = abs(leftSecond - rightSecond) + abs(leftFirst - rightFirst) + abs(leftThird - rightThird)

					// Timed steps of the extra round, all sharing one counter
					val score = A_2()
					// The stat steps are 3000 apart and run first, second, third; the closing
					// action follows 2000 after the last one and reads the same score.
					runAfter(1500, ExtraRoundFirstStatStep(score, leftFirst, rightFirst, screen, totalDiff))
					runAfter(4500, ExtraRoundSecondStatStep(score, leftSecond, rightSecond, screen, totalDiff))
					runAfter(7500, ExtraRoundThirdStatStep(score, leftThird, rightThird, screen, totalDiff))
					runAfter(9500, FatalPickScreenAction(2, screen, score))
				}
				// When the extra-round condition fails, nothing changes and Unit is returned.
				Unit
			}
			else -> screen.findViewById<ImageView>(2131296548)
		}
	}
}
