/*
 * Serves PlayerPickFragment in one of two ways, chosen by kind. Kind 0 looks up the confirm button
 * for the fragment's lazy choosePlayerButton. Any other kind runs the confirm tap, which records
 * chosenCard and leaves the screen.
 */
package app.mainmenu

import android.widget.TextView
import app.draft.AppServices
import app.market.FragmentNavigator
import app.cards.CardService
import app.state.AppState
import app.ui3.ViewExtensions
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar

class PlayerPickAction(
    val owner: PlayerPickFragment, val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return owner.view.findViewById<TextView>(R.id.tapDuplicateHigher)
            else -> {
                // Touch is turned off on the button and every small card first, so the pick cannot
                // be confirmed or changed again while the steps below run.
                ViewExtensions.setTouchEnabled(owner.choosePlayerButton, false)
                for (card in owner.smallCards) ViewExtensions.setTouchEnabled(card, false)
                AppServices.saveState()
                CardService.recordCardPull(listOf(owner.chosenCard), emptyMap())
                AppServices.customViews.checkRewardsAndManageSession()
                AppServices.customViews.setButtonStatus(
                    LevelProgressBar.XpAction.openPlayerPick
                )
                // This is the only place shown that sets the flag to true; onCreateView resets it
                // to false on every entry.
                AppState.pickCompleted = true
                FragmentNavigator.navigateToDefault(7, null)
                AppServices.specialBadgesHelper.refresh()
                return Unit
            }
        }
    }
}
