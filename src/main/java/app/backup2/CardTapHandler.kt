/*
 * Decides what one tap on a squad card does. AppState.flagM marks that a card is already selected,
 * and AppState.blinkingCard is that card. With nothing selected, a tap on an empty slot (baseId
 * -1) opens the MyCards screen, and a tap on a filled card selects it through SwapOverlay's glow.
 * With a selection, tapping the same card deselects it and tapping another moves or swaps players.
 * Puzzles mode adds locked slots and a slot-limit check after each change.
 */
package app.backup2

import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.ui5.OkioUtil
import app.ui5.getIntTag
import app.ui5.setInvisible
import com.jaldavan.madfut.customViews.CardSmall

class CardTapHandler(val overlay: SwapOverlay, val card: CardSmall) : () -> Unit {
    override fun invoke() {
        // The locks, the open gate and the chemistry glitter are the puzzles screen's; the other
        // squad screens (squad builder, Pack Duos, SBC, sim series) have none of them.
        val puzzles = AppState.mode == GameMode.puzzles
        // A locked puzzle slot never selects; its tap only hands the player, the available players
        // and the formation to bindPlayer.
        if (puzzles && AppServices.puzzlesFragment.lockedTags.contains(card.getIntTag())) {
            val lazyCachedFlags = AppServices.lazyCachedFlags()
            lazyCachedFlags.bindPlayer(card.player, AppServices.puzzlesFragment.availablePlayers(), AppServices.puzzlesFragment.formation)
            return
        }
        val flagM = AppState.flagM
        if (!flagM && card.player.baseId == -1) {
            // In puzzles mode with canOpen false, an empty slot falls through to the end and the
            // tap does nothing.
            if (!puzzles || AppServices.puzzlesFragment.canOpen) {
                AppState.blinkingCard = card
                if (OkioUtil.stateEcho) {
                    AppServices.menuHelper().refresh()
                }
                FragmentNavigator.showFragment(4, "MyCards")
                return
            }
        } else {
            val temp = overlay
            if (!flagM) {
                AppState.blinkingCard = card
                // The squad builder selects with its own delete and info buttons.
                if (AppState.mode == GameMode.squadBuilder) {
                    AppServices.squadBuilderFragment.selectCard(temp)
                    return
                }
                // The button is stored before the glow shows so that hideGlowOverlays can hide it
                // again later.
                temp.deleteButton = AppServices.cardState().deleteButton
                temp.showGlowOverlays()
                val value = AppServices.cardState().deleteButton
                value.setInvisible(false)
                return
            } else if (AppState.blinkingCard.equals(card)) {
                temp.hideGlowOverlays()
                return
            } else {
                temp.hideGlowOverlays()
                // An empty target takes the selected player and the selected card is reset, which
                // is a move; otherwise the two players trade places.
                if (card.player.baseId == -1) {
                    card.set(AppState.blinkingCard.player)
                    AppState.blinkingCard.resetCard()
                } else {
                    val blinkingCard = AppState.blinkingCard
                    val compiledCard = card
                    SwapOverlay.swapPlayers(blinkingCard, compiledCard)
                }
                // The squad builder's links, chemistry and rating follow the new pitch.
                if (AppState.mode == GameMode.squadBuilder) {
                    AppServices.squadBuilderFragment.onSquadChanged()
                    return
                }
                AppServices.cardState().select(null)
                // Fires only when the counter has reached the limit while filledSlots is still
                // below it. For example, with limit 11, filledSlots 10 and count 11, onSlotsFilled
                // runs.
                if (puzzles && AppServices.puzzlesFragment.filledSlots < AppState.getLimit() && AppServices.puzzlesFragment.slotCounter.count() >= AppState.getLimit()) {
                    AppServices.puzzlesFragment.onSlotsFilled()
                }
                return
            }
        }
    }
}
