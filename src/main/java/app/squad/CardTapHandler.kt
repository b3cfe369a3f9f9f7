/*
 * Handles a tap on one squad card in one of four ways: it opens the MyCards screen, selects the
 * card, deselects it, or swaps it with the selected card. AppState.blinkingCard holds the shared
 * selection, and AppState.flagI decides between the select path and the swap path. After a swap it
 * recomputes formation chemistry and refreshes the owning screen: teldeRixSquadFragment in mode 0,
 * settingsFragment otherwise.
 */
package app.squad

import app.draft.AppServices
import app.market.FragmentNavigator
import app.heartbeat.Flags
import app.state.AppState
import app.model.SortMode
import app.ui3.setInvisible
import com.jaldavan.madfut.customViews.CardSmall

/**
 * Tap callback for one squad card. Mode 0 drives teldeRixSquadFragment; any other value drives
 * settingsFragment, whose !! uses below require it to be set.
 */
class CardTapHandler(val handler: CardSwapAnimator, val card: CardSmall, val mode: Int) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                // While flagI is false, a card whose player has baseId -1 opens MyCards instead of
                // being selected. The tapped card is stored as blinkingCard before navigating.
                if (!AppState.flagI && card.player.baseId == -1) {
                    if (AppServices.teldeRixSquadFragment.isReady) {
                        AppState.blinkingCard = card
                        // Flags.flagG forces the MyCards list to reload and, in this mode only,
                        // resets its sort to rating.
                        if (Flags.flagG) {
                            AppServices.myCardsFragmentHelper.reload()
                            AppServices.myCardsFragmentHelper.sortSelector.setSort(SortMode.rating)
                        }
                        FragmentNavigator.showFragment(4, "MyCards")
                    }
                } else {
                    // With flagI false, the card becomes the selection: the delete and card-info
                    // buttons appear, and the formation and new-squad buttons hide. The swap code
                    // below runs only when flagI is true on entry.
                    if (!AppState.flagI) {
                        AppState.blinkingCard = card
                        handler.showSelection()
                        AppServices.teldeRixSquadFragment.deleteButton.setInvisible(false)
                        AppServices.teldeRixSquadFragment.cardInfoButton.setInvisible(false)
                        AppServices.teldeRixSquadFragment.formationButton.setInvisible(true)
                        AppServices.teldeRixSquadFragment.buildNewButton.setInvisible(true)
                        return
                    }
                    // Tapping the card that is already selected clears the selection instead of
                    // swapping the card with itself.
                    if (AppState.blinkingCard == card) {
                        handler.hideSelection()
                        AppServices.teldeRixSquadFragment.deleteButton.setInvisible(true)
                        AppServices.teldeRixSquadFragment.cardInfoButton.setInvisible(true)
                        return
                    }
                    // Only swap when both players fit the other's position
                    if (!AppState.blinkingCard.player.hasTag(card.positionId) || !card.player.isIdEmpty() && !card.player.hasTag(
                            AppState.blinkingCard.positionId
                        )
                    ) {
                        // Reached when the selected player lacks the tag for this card's position.
                        // Also reached when this card holds a player (isIdEmpty false) who lacks
                        // the tag for the selected card's position. && binds tighter than ||, so
                        // an empty target only needs the first check.
                        return
                    }
                    handler.hideSelection()
                    AppServices.teldeRixSquadFragment.deleteButton.setInvisible(true)
                    AppServices.teldeRixSquadFragment.cardInfoButton.setInvisible(true)
                    // Chemistry and card views are refreshed only after the swap, because they
                    // read the players now in place.
                    CardSwapAnimator.swapPlayers(AppState.blinkingCard, card)

                    AppServices.chemistryHelper.updateFormationChemistry(
                        AppServices.teldeRixSquadFragment.cards, AppServices.teldeRixSquadFragment.layout,
                        AppServices.teldeRixSquadFragment.formation, null
                    )

                    AppServices.teldeRixSquadFragment.updateCards()
                    AppServices.teldeRixSquadFragment.chemistryBar.refresh()
                }
            }
            else -> {
                // Same flow as mode 0 but for settingsFragment, without the rating sort, the
                // formation and new-squad buttons, or the position check before a swap.
                if (!AppState.flagI && card.player.baseId == -1) {
                    if (AppServices.settingsFragment?.isActive == true) {
                        AppState.blinkingCard = card
                        if (Flags.flagG) {
                            AppServices.myCardsFragmentHelper.reload()
                        }
                        FragmentNavigator.showFragment(4, "MyCards")
                    }
                } else {
                    if (!AppState.flagI) {
                        AppState.blinkingCard = card
                        handler.showSelection()
                        AppServices.settingsFragment!!.deleteButton.setInvisible(false)
                        AppServices.settingsFragment!!.cardInfoButton.setInvisible(false)
                        return
                    }
                    if (AppState.blinkingCard == card) {
                        handler.hideSelection()
                        AppServices.settingsFragment!!.deleteButton.setInvisible(true)
                        AppServices.settingsFragment!!.cardInfoButton.setInvisible(true)
                        return
                    }
                    handler.hideSelection()
                    AppServices.settingsFragment!!.deleteButton.setInvisible(true)
                    AppServices.settingsFragment!!.cardInfoButton.setInvisible(true)
                    CardSwapAnimator.swapPlayers(AppState.blinkingCard, card)
                    AppServices.chemistryHelper.updateFormationChemistry(
                        AppServices.settingsFragment!!.cards, AppServices.settingsFragment!!.layout,
                        AppServices.settingsFragment!!.formation, null
                    )
                    // This mode refreshes through webViewHelper.updateStats instead of updateCards
                    // and the chemistry bar.
                    AppServices.webViewHelper.updateStats(false)
                }
            }
        }
    }
}
