/*
 * Turns a tap on a squad card into a select, deselect, move or swap. It uses AppState.flagI and
 * AppState.blinkingCard as selection state shared with CardSwapAnimator. With nothing selected, a
 * tap selects the card, and tapping the selected card again deselects it. Tapping another card
 * moves or swaps players and then refreshes the screen that owns the cards. The challenge branch
 * also guards fixed positions and opens the card picker for an empty slot.
 */
package app.squad

import app.draft.AppServices
import app.heartbeat.AdScreen
import app.state.AppState
import app.market.FragmentNavigator
import app.rating.RatingHelper
import app.sbc.LazySupplier
import app.ui.getTagInt
import app.ui5.setInvisible
import com.jaldavan.madfut.customViews.CardSmall

// kind 0 handles taps on draft cards, any other kind handles taps on challenge squad cards
class CardTapAction(val animator: CardSwapAnimator, val card: CardSmall, val kind: Int) : Function0<Unit> {

    override fun invoke() {
        when (this.kind) {
            0 -> {
                // With swapping disabled, draft taps are ignored entirely, including taps meant to
                // deselect.
                if (!AppState.canSwapCards) {
                    return
                }
                if (!AppState.flagI) {
                    AppState.blinkingCard = card
                    animator.showSelection()
                } else if (AppState.blinkingCard == card) {
                    animator.hideSelection()
                } else if (card.player.index != -1) {
                    // The highlight and chemistry labels are removed before the players change.
                    // Links, the draft, the rating bar and onSquadChanged are then refreshed in
                    // that order, and LazySupplier(8) is posted after 200 ms.
                    animator.hideSelection()
                    CardSwapAnimator.swapPlayers(AppState.blinkingCard, card)
                    AppServices.getLinkDrawer().drawLinks(AppServices.getDraftFragment().getCardsWithPosition(), AppServices.getDraftFragment().linksArea, AppServices.getDraftFragment().formation, AppServices.getDraftFragment().ratingChemistryBar)
                    AppServices.refreshDraft()
                    RatingHelper.updateRatingBar(AppServices.getDraftFragment().cards as List<*>, AppServices.getDraftFragment().ratingChemistryBar)
                    AppServices.getDraftFragment().onSquadChanged()
                    FragmentNavigator.postDelayedOnMain(200, LazySupplier(8))
                }
            }
            else -> {
                // Cards in fixed positions can never be selected; a tap only opens their preview
                // with the challenge requirements.
                if (AppServices.getPuzzlesFragment().fixedPositions.contains(card.getTagInt())) {
                    AppServices.getCardPreview().show(card.player, AppServices.getPuzzlesFragment().getRequirements(), AppServices.getPuzzlesFragment().challenge)
                    return
                }
                // A selection can start only from a filled card, but once a selection is active,
                // any card, empty or filled, is a valid target.
                if (AppState.flagI || card.player.index != -1) {
                    if (!AppState.flagI) {
                        AppState.blinkingCard = card
                        // The delete button is handed to the animator before showSelection so that
                        // hideSelection can hide it later.
                        animator.deleteButton = AppServices.getPuzzlesFragment().deleteButton
                        animator.showSelection()
                        val deleteButton = AppServices.getPuzzlesFragment().deleteButton
                        deleteButton.setInvisible(false)
                    } else if (AppState.blinkingCard == card) {
                        animator.hideSelection()
                    } else {
                        animator.hideSelection()
                        // An empty target receives the selected player and the source card is
                        // reset, so the player moves rather than swaps.
                        if (card.player.index == -1) {
                            card.set(AppState.blinkingCard.player)
                            AppState.blinkingCard.reset()
                        } else {
                            CardSwapAnimator.swapPlayers(AppState.blinkingCard, card)
                        }
                        AppServices.getPuzzlesFragment().updateSquad(null)
                        // onSquadCompleted fires only when the filled count crosses the limit.
                        // With limit 11, previous 10 and now 11 it fires; with previous 11 and now
                        // 11 it does not.
                        if (AppServices.getPuzzlesFragment().previousFilledCount < AppState.getLimit() && AppServices.getPuzzlesFragment().squadState.filledCount() >= AppState.getLimit()) {
                            AppServices.getPuzzlesFragment().onSquadCompleted()
                        }
                    }
                } else if (AppServices.getPuzzlesFragment().isPickingEnabled) {
                    // No highlight is shown here and flagI stays false; blinkingCard only records
                    // the tapped card before the MyCards screen opens.
                    AppState.blinkingCard = card
                    if (AdScreen.refreshMyCardsOnOpen) {
                        AppServices.getMyCardsHelper().refresh()
                    }
                    FragmentNavigator.showFragment(4, "MyCards")
                }
            }
        }
    }
}
