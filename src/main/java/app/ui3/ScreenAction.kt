/*
 * Most of this code handles a tap on a squad card, driven by AppState.blinkingCard and flagM. With
 * flagM false, a tap stores the card in blinkingCard and shows glow overlays. With flagM true, a
 * tap on the stored card hides the overlays, and a tap on another card moves or swaps players,
 * then recomputes chemistry and links.
 */
package app.ui3

import app.backup2.SwapOverlay
import app.core.players.filterAvailablePlayers
import app.draft.AppServices
import app.zalbedor.ZalbeDorFragment
import app.state.AppState
import app.model.Location
import app.ui5.fadeTo
import app.ui5.getIntTag
import app.jalmenex.PackOpenerFragment
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.FatalPickScreenButton

/**
 * Dispatches on kind: 0 forwards a pick (a tap on a draft duos card is squad.SquadCardClickListener), 2 fades the top
 * pack card, and any other kind handles a tap on a squad card. The target and argument are cast
 * for that kind, so a mismatched pair throws ClassCastException.
 */
class ScreenActionInternals(
    private val kind: Int,
    private val target: Any,
    private val argument: Any
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> with(target as FatalPickScreen) {
                onPickSelected(argument as FatalPickScreenButton)
            }
            2 -> ScreenAction(kind, target, argument)()
            else -> with(target as SwapOverlay) {
                val cardSmall = argument as CardSmall
                // Taps are ignored completely while either lock is set.
                if (!AppState.interactionLocked && !AppState.swapLocked) {
                    // A card whose int tag is in selectedCards goes to bindPlayer with the
                    // available players and the formation, and none of the switch logic runs.
                    if (AppServices.gensFragment.selectedCards.contains(getIntTag(cardSmall))) {
                        AppServices.lazyCachedFlags.bindPlayer(cardSmall.player, filterAvailablePlayers(AppServices.gensFragment.cardList), AppServices.gensFragment.formation)
                    } else if (!AppState.flagM && cardSmall.player.itemId == -1) {
                        if (AppServices.gensFragment.pendingReset) {
                            AppServices.gensFragment.pendingAction?.cancel()
                            AppServices.gensFragment.pendingAction = null
                            AppState.blinkingCard = cardSmall
                            AppServices.specialBadgesHelper.select(AppState.blinkingCard!!.positionId)
                        }
                    } else if (!AppState.flagM) {
                        AppState.blinkingCard = cardSmall
                        showGlowOverlays()
                    } else if (AppState.blinkingCard!! == cardSmall) {
                        hideGlowOverlays()
                    } else if (cardSmall.player.hasNoId()) {
                        showToast(AppServices.loginDialog, "You cannot switch an empty card.", 0, 6)
                    } else {
                        hideGlowOverlays()
                        // For an itemId of -1, the blinking player is copied in and the blinking
                        // card is reset, so the player moves instead of swapping.
                        if (cardSmall.player.itemId == -1) {
                            cardSmall.set(AppState.blinkingCard!!.player)
                            AppState.blinkingCard!!.reset()
                        } else {
                            SwapOverlay.swapPlayers(AppState.blinkingCard!!, cardSmall)
                        }
                        AppServices.chemistryHelper.updateChemistry(AppServices.gensFragment.cardList, AppServices.gensFragment.linksArea, AppServices.gensFragment.formation, null)
                        AppServices.gensFragment.updateLinks(false)
                        // fillRemaining runs only when this change reaches the limit; with a limit
                        // of 11, a lastCount of 10 and a count of 11 it runs, and with a lastCount
                        // of 11 it does not.
                        if (AppServices.gensFragment.lastCount < AppState.getLimit() && AppServices.gensFragment.playerCounter.count >= AppState.getLimit()) {
                            AppServices.gensFragment.fillRemaining()
                        }
                    }
                }
            }
        }
        // Every kind returns Unit here, including kind 2, whatever ScreenAction returns.
        return Unit
    }
}
