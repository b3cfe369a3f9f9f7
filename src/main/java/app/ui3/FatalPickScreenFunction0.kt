/*
 * Serves as a zero-argument callback for a FatalPickScreen, and kind chooses what it does. Kind 0
 * returns the screen's three left boost labels as a list. Any other kind closes a pick through the
 * shared AppServices.zalbeDorHelper state and returns Unit.
 */
package app.ui3

import android.widget.TextView
import app.draft.AppServices
import app.ui5.ResourceUtils
import app.ui5.getIntTag
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.FatalTopBar

class FatalPickScreenFunction0(val screen: FatalPickScreen, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> { // boost labels on the left
                // The index runs 0..2, so it + 1 builds the names boostLabelLeft1 to
                // boostLabelLeft3.
                val labelIds = Array(3) { "boostLabelLeft" + (it + 1) }
                return labelIds.map { id -> screen.findViewById<TextView>(ResourceUtils.getViewId(id)) }
            }
            else -> {
                AppServices.zalbeDorHelper.leftCards[screen.cardLeft.getIntTag()].card.setInteractive(false)
                AppServices.zalbeDorHelper.opponentPickScreen.setInvisible(true)
                AppServices.zalbeDorHelper.rightCards[screen.cardRight.getIntTag()].applyFatalState()
                // At ten or more mistakes the top bar is reset instead of being given turn 1.
                if (AppServices.zalbeDorHelper.mistakeCount >= 10)
                    AppServices.zalbeDorHelper.topBar.reset()
                else
                    FatalTopBar.setTurn(AppServices.zalbeDorHelper.topBar, 1)
                screen.hideResultArea()
                return Unit
            }
        }
    }
}
