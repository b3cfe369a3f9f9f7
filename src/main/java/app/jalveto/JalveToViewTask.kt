/*
 * Serves JalveToFragment as a numbered callback: cases 1 to 5 and the fallback return views, with
 * case 1 returning the two gift arrows, while cases 0 and 6 to 9 act and return Unit. Case 6
 * starts a round by preselecting higher, so a guess scored by JalveToGuessTask case 7 without a
 * tap counts as higher. Case 7 starts the timer and enables both guess buttons.
 */
package app.jalveto

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.state.ScreenMetrics
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import app.ui3.fadeAlphaTo
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

class JalveToViewTask(
    val fragment: JalveToFragment,
    val caseId: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (caseId) {
            0 -> fragment.run {
                // Places the card flush with the right edge, which is the end point of the slide
                // in JalveToRevealTask case 6.
                nextCardArea.x = (ScreenMetrics.screenWidth() - nextCardArea.width).toFloat()
            }
            1 -> fragment.run {
                (1..2).map { "playNextRoundGiftArrow$it" }
                        .map { fragment.requireView().findViewById<ImageView>(StringUtils.getViewId(it)) }
            }
            2 -> fragment.requireView().findViewById<ImageView>(R.id.rewardIcon)
            3 -> fragment.requireView().findViewById<TextView>(R.id.scoreLabel)
            4 -> fragment.requireView().findViewById<View>(R.id.scoreCounter)
            5 -> fragment.requireView().findViewById<CardBig>(R.id.nextRoundIcon)
            6 -> fragment.run {
                hideActionButtons()
                stopTimer()

                selectedButton = higherButton
                ImageViewHelper.setImage(higherButton, StringUtils.getDrawableId("higher_lower_button_higher_orange"))

                animateNextCardIn()
                Unit
            }
            7 -> fragment.run {
                startTimer()

                listOf(lowerButton,
                        higherButton)
                        .forEach { it.setTouchEnabled(true) }
            }
            8 -> {
                fragment.playNextRoundButton.setTouchEnabled(true)
                Unit
            }
            9 -> {
                // Runs when the arrow's first fade in JalveToGuessTask case 7 ends.
                fragment.ltmPointsArrow.fadeAlphaTo(duration = 300)
                Unit
            }
            else -> fragment.requireView().findViewById<ImageView>(R.id.player)
        }
}
