/*
 * Serves JalveToFragment as another numbered callback: cases 0 to 5 and the fallback return
 * extra-life and related views, and cases 6 to 10 run steps and return Unit. Case 6 moves on to
 * the next round and chains JalveToEndTask case 7 off a fade. Case 10 is the end callback of the
 * sliding-arrows move started in JalveToGuessTask case 7.
 */
package app.jalveto

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.market.FragmentNavigator
import app.model.AnimationType
import app.state.ScreenMetrics
import app.ui2.FormationCellAction
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.pulseView
import app.ui3.scale
import app.ui3.scaleViewDefault
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.slideTransition
import app.ui3.translateX
import com.jaldavan.madfut.R

class JalveToRevealTask(
    val fragment: JalveToFragment,
    val caseId: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (caseId) {
            0 -> fragment.requireView().findViewById<View>(R.id.extraLifeCounter)
            1 -> fragment.requireView().findViewById<ImageView>(R.id.extraLifeIcon)
            2 -> fragment.requireView().findViewById<View>(R.id.extraLifeText)
            3 -> fragment.requireView().findViewById<ImageView>(R.id.extraLifePlayer)
            4 -> fragment.requireView().findViewById<TextView>(R.id.extraLifeLabel)
            5 -> fragment.requireView().findViewById<View>(R.id.extraLifeButton)
            6 -> fragment.run {
                // Touch goes off here; in these files, JalveToGuessTask cases 8 and 9 and
                // JalveToViewTask case 8 turn it back on.
                playNextRoundButton.setTouchEnabled(false)

                showNextRound()

                // JalveToEndTask case 7 runs when this fade ends.
                playNextRoundContainer.fadeAlphaTo(duration = 300, onEnd = JalveToEndTask(this, 7))

                nextCardArea.fadeAlpha(duration = 0)
                // Slides from half a card past the right edge to flush with it: a screen of 1080
                // and a width of 400 give 1280 to 680 over 300 ms.
                nextCardArea.translateX(fromX = ScreenMetrics.screenWidth() + nextCardArea.width / 2, toX = ScreenMetrics.screenWidth() - nextCardArea.width,
                        duration = 300)
                Unit
            }
            7 -> fragment.run {
                stopTimer()

                FragmentNavigator.navigateToDefault()

                AppServices.packOpenerHelperAlt.slideTransition(
                        AppServices.packOpenerHelperAlt.dialog,
                        AppServices.packOpenerHelperAlt.background,
                        type = AnimationType.slide,
                )
                Unit
            }
            8 -> {
                // Staggered fade and scale-in of the three icons
                for (index in 0 until 3) {
                    fragment.giftIcons[index].fadeAlpha(duration = 0, delay = index * 300, hideOnEnd = true)
                    fragment.giftIcons[index].scale = 0.01f
                    fragment.giftIcons[index].scaleViewDefault(scaleFactor = 1.4f, duration = 300, delay = index * 200,
                            endAction = FormationCellAction(fragment, index, 2))
                }
                Unit
            }
            9 -> fragment.run {
                // Pulses at 1.03 scale every 1000 ms, then enables both choice buttons, which
                // JalveToGuessTask case 6 later stops and fades.
                extraLifeButton.pulseView(1.03f, 1000L)
                extraLifeButton.setTouchEnabled(true)
                noThanksButton.setTouchEnabled(true)
                Unit
            }
            10 -> fragment.run {
                slidingArrows.setInvisible(true)
                ltmPointsArrow.setInvisible(true)
                Unit
            }
            else -> fragment.requireView().findViewById<ImageView>(R.id.extraLifeImage)
        }
}
