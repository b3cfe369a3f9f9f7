/*
 * Acts as a callable with two modes: mode 0 returns the slider knob image from the screen, and any
 * other mode ends a fatal pick by locking the player's card, applying the fatal state to the
 * opponent's card and hiding the result area.
 */
package app.ui3

import android.widget.ImageView
import app.draft.AppServices
import app.ui5.getIntTag
import app.ui5.setInteractive
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.FatalPickScreen

class FatalPickRefresh(private val mode: Int, private val screen: FatalPickScreen) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                return this.screen.findViewById<ImageView>(R.id.sliderKnob)
            }

            else -> {
                // The integer tags stored on the screen's card views are indexes into the player
                // and opponent card lists.
                val myCard =
                    AppServices.zalbeDorHelper.playerCards[screen.cardLeft.getIntTag()]
                myCard.card.setInteractive(false)
                val opponentCard =
                    AppServices.zalbeDorHelper.opponentCards[screen.cardRight.getIntTag()]
                opponentCard.applyFatalState()
                screen.hideResultArea()
                return Unit
            }
        }
    }
}
