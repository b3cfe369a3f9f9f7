/*
 * Handles a tap on a small squad card by comparing it with AppState.blinkingCard, the card
 * remembered from an earlier tap. Depending on AppState.flagM and whether the tapped card holds a
 * player, it does one of four things. It opens the MyCards screen for an empty slot, calls
 * startSwap on a filled card, or calls endSwap when the same card is tapped again. Otherwise it
 * swaps the two cards and redraws links and chemistry.
 */
package app.telderix

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.backup2.SwapOverlay
import app.ui5.ResourceUtils
import app.ui.UiFlags
import app.ui5.getIntTag
import app.ui5.setBackgroundSafely
import app.ui5.setInvisible
import com.jaldavan.madfut.customViews.CardSmall

// kind 0: a pick cell was tapped in the player pick screen; otherwise a small card was tapped in the squad
class PlayerPickActionInternals(
    val target: Any,
    val group: ViewGroup,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            else -> {
                val swapOverlay = target as SwapOverlay
                val card = group as CardSmall
                // A cardId of -1 marks an empty slot; MyCards opens only when that fragment exists
                // and is active, and the slot is stored in blinkingCard first.
                if (!AppState.flagM && card.player.cardId == -1) {
                    val myCards = AppServices.myCardsFragment
                    if (myCards != null && myCards.isActive) {
                        AppState.blinkingCard = card
                        if (UiFlags.overlayShown) {
                            AppServices.cardMenu.hide()
                        }
                        FragmentNavigator.openScreen(4, "MyCards")
                    }
                } else if (!AppState.flagM) {
                    AppState.blinkingCard = card
                    swapOverlay.startSwap()
                    // The !! calls throw if myCardsFragment is null, so these three branches need
                    // it set.
                    AppServices.myCardsFragment!!.deleteButton.setInvisible(false)
                    AppServices.myCardsFragment!!.cardInfoButton.setInvisible(false)
                } else if (AppState.blinkingCard == card) {
                    swapOverlay.endSwap()
                    AppServices.myCardsFragment!!.deleteButton.setInvisible(true)
                    AppServices.myCardsFragment!!.cardInfoButton.setInvisible(true)
                } else {
                    swapOverlay.endSwap()
                    AppServices.myCardsFragment!!.deleteButton.setInvisible(true)
                    AppServices.myCardsFragment!!.cardInfoButton.setInvisible(true)
                    // The swap runs before drawLinks and refresh so both read the cards in their
                    // new places.
                    SwapOverlay.swapCards(AppState.blinkingCard, card)
                    val linkDrawer = AppServices.linkDrawer
                    linkDrawer.drawLinks(
                        AppServices.myCardsFragment!!.positionedCards,
                        AppServices.myCardsFragment!!.linksArea,
                        AppServices.myCardsFragment!!.linkStyle,
                        null
                    )
                    AppServices.chemistryPanel.refresh(false)
                }
            }
        }
    }
}
