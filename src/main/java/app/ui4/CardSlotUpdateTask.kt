/*
 * Wraps two captured values as a no-argument function so a UI step can run later. Kind 1 closes an
 * emote panel, shows the tapped emote on the left and sends it to the duos partner. Any other kind
 * handles a card tap on the squad screen. That branch reads and writes the shared
 * AppState.blinkingCard, so a first tap marks a card and a later tap either clears the mark or
 * swaps the two cards and recomputes chemistry.
 */
package app.ui4

import android.widget.TextView
import app.backup2.SwapOverlay
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.state.DateMode
import app.model.Location
import app.ui5.UiState
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.getIntTag
import app.ui5.setInvisible
import app.jalmenex.PackOpenerFragment
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne

/**
 * Deferred UI action on two captured values; [kind] selects the action.
 */
class CardSlotUpdateTaskInternals(
    val kind: Int,
    val first: Any,
    val second: Any,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> {
                val messagePopup = first as EmotePanel
                val emoteView = second as TextView
                messagePopup.hide()
                // The emote is looked up in people2left by the integer tag on the tapped view; a
                // tag with no entry in that map throws at the !! operator.
                AppServices.handler.showEmote(AppServices.handler.people2left.get(emoteView.getIntTag())!!, Location.left, null)
                // The same looked-up emote is sent as text with ClickerGuard.tokenSuffix(1)
                // appended, under the tradingEmoteText header.
                AppServices.duosMessageListener.send(
                    DuosMessageListener.MessageHeader.tradingEmoteText,
                    AppServices.handler.people2left.get(emoteView.getIntTag())!!.toString() +
                        ClickerGuard.tokenSuffix(1)
                )
            }
            else -> {
                // Card tap while arranging the squad: pick an empty slot, select a card, deselect it, or swap two cards.
                val swapOverlay = first as SwapOverlay
                val smallCard = second as CardSmall
                // A playerId of -1 marks an empty slot; with flagM false, tapping it opens the
                // MyCards fragment (index 4) only when pickEnabled is set.
                if (!AppState.flagM &&
                    smallCard.player.playerId() == -1
                ) {
                    if (AppServices.squadScreen.pickEnabled) {
                        AppState.blinkingCard = smallCard
                        // Filters and sort are reset only when the MyCards screen already exists.
                        if (UiState.myCardsCreated) {
                            AppServices.myCardsScreen
                                .resetFilters()
                            AppServices.myCardsScreen.sortSelector.select(DateMode.rating)
                        }
                        FragmentNavigator.showFragment(4, "MyCards")
                    }
                } else if (!AppState.flagM) {
                    AppState.blinkingCard = smallCard
                    swapOverlay.showGlowOverlays()
                    AppServices.squadScreen.deleteButton.setInvisible(false)
                    AppServices.squadScreen.cardInfoButton.setInvisible(false)
                    AppServices.squadScreen.formationButton.setInvisible(true)
                    AppServices.squadScreen.buildNewButton.setInvisible(true)
                } else if (AppState.blinkingCard == smallCard) {
                    swapOverlay.hideGlowOverlays()
                    AppServices.squadScreen.deleteButton.setInvisible(true)
                    AppServices.squadScreen.cardInfoButton.setInvisible(true)
                } else if (AppState.blinkingCard.player.canPlay(smallCard.positionId) &&
                    (smallCard.player.isSubstitute() || smallCard.player.canPlay(AppState.blinkingCard.positionId))
                ) {
                    // Reached only when the marked player can play the tapped slot's position and
                    // the tapped player is a substitute or can play the marked slot's position;
                    // otherwise the tap does nothing.
                    swapOverlay.hideGlowOverlays()
                    AppServices.squadScreen.deleteButton.setInvisible(true)
                    AppServices.squadScreen.cardInfoButton.setInvisible(true)
                    SwapOverlay.swapPlayers(AppState.blinkingCard, smallCard)
                    // Chemistry is recomputed from the swapped cards before refresh and the stats
                    // update, so both show the new links.
                    AppServices.chemistryCalculator.updateChemistry(
                        AppServices.squadScreen.cards,
                        AppServices.squadScreen.linksArea,
                        AppServices.squadScreen.formation,
                        null,
                    )
                    AppServices.squadScreen.refresh()
                    AppServices.squadScreen.statsView().update()
                }
            }
        }
    }
}
