/*
 * Handles a tap on one small card by branching on caseIndex into three screen flows that share a
 * two-tap pattern. When AppState.flagI is false, tapping a card whose player id is not -1 stores
 * it in AppState.blinkingCard and calls listener.showSelection. When flagI is true, a later tap
 * either deselects that same card or moves or swaps players between blinkingCard and the tapped
 * card. After a move or swap, chemistry is recomputed from the screen's cards, and on two of the
 * screens the rating bar is too. A tap on an empty card with no selection active starts a position
 * pick in draft puzzles and opens MyCards on the other screens.
 */
package app.squad

import app.draft.AppServices
import app.market.FragmentNavigator
import app.heartbeat.Flags
import app.state.AppState
import app.model.StorageKey
import app.player.utils.nonInjuredFromCards
import app.util.NumberCompare
import app.ui.views.MessageToast
import app.ui3.getTagInt
import app.ui3.setInvisible
import com.jaldavan.madfut.customViews.CardSmall
import app.backup2.StatTracker

/**
 * Holds only the animator, the card it was built for and the screen index. All state that carries
 * from one tap to the next lives in AppState.
 */
class CardClickAction(
    private val listener: CardSwapAnimator,
    private val card: CardSmall,
    private val caseIndex: Int,
) : () -> Unit {

    override fun invoke() {
        // The screen the card belongs to: 0 draft puzzles, 1 SBC, otherwise squad builder
        when (caseIndex) {
            0 -> {
                // Every tap on this screen is ignored while flagG or flagH is set, and none of the
                // branches below run.
                if (AppState.flagG || AppState.flagH) return
                val fragment1 = AppServices.draftPuzzlesFragment
                // Cards whose tag is in fixedIds skip the selection flow entirely and go to
                // packSlotHelper with the screen's non-injured cards and its tag.
                if (fragment1.fixedIds.contains(card.getTagInt())) {
                    AppServices.packSlotHelper.addPlayer(
                        card.player,
                        fragment1.cards.nonInjuredFromCards(),
                        fragment1.tag,
                    )
                } else if (AppState.flagI || card.player.id != -1) {
                    // The outer test lets a tap through when flagI is set or the card holds a
                    // player (id not -1). When flagI is false, this tap starts a selection.
                    if (!AppState.flagI) {
                        AppState.blinkingCard = card
                        listener.showSelection()
                    } else if (AppState.blinkingCard == card) {
                        listener.hideSelection()
                    } else if (card.player.isEmpty) {
                        // Only this screen refuses an empty target with a toast. The selection
                        // stays active because hideSelection is not called on this path.
                        MessageToast.show(AppServices.appPreferences, "You cannot switch an empty card.", 0)
                    } else {
                        listener.hideSelection()
                        // An id of -1 means the target has no player to give back, so the selected
                        // player is copied in and the source card is reset. Otherwise the two
                        // players trade places.
                        if (card.player.id == -1) {
                            card.set(AppState.blinkingCard.player)
                            AppState.blinkingCard.reset()
                        } else {
                            CardSwapAnimator.swapPlayers(AppState.blinkingCard, card)
                        }
                        // Runs after the move, so chemistry reflects the new layout. This screen
                        // passes null where the other screens pass their rating bar.
                        AppServices.chemistryHelper.updateFormationChemistry(
                            fragment1.cards, fragment1.linksArea, fragment1.tag, null,
                        )
                        fragment1.setHighlight(false)
                        // Example: with getLimit() returning 3, cardCount 2 and counter.value 3,
                        // the max-reached message shows. With cardCount 3 it does not.
                        if (fragment1.cardCount < AppState.getLimit() && fragment1.counter.value >= AppState.getLimit()) {
                            fragment1.showMaxReached()
                        }
                    }
                } else if (fragment1.swapPending) {
                    fragment1.hintView?.hide()
                    fragment1.hintView = null
                    AppState.blinkingCard = card
                    AppServices.draftPickHelper.selectPosition(AppState.blinkingCard.positionId)
                }
            }

            1 -> {
                if (AppState.flagI || card.player.id != -1) {
                    if (!AppState.flagI) {
                        AppState.blinkingCard = card
                        listener.showSelection()
                        // The delete and info buttons follow the selection: they are shown when a
                        // card is selected and hidden on both paths that end it.
                        AppServices.sbcFragment.deleteButton.setInvisible(false)
                        AppServices.sbcFragment.cardInfoButton.setInvisible(false)
                    } else if (AppState.blinkingCard == card) {
                        listener.hideSelection()
                        AppServices.sbcFragment.deleteButton.setInvisible(true)
                        AppServices.sbcFragment.cardInfoButton.setInvisible(true)
                    } else {
                        listener.hideSelection()
                        AppServices.sbcFragment.deleteButton.setInvisible(true)
                        AppServices.sbcFragment.cardInfoButton.setInvisible(true)
                        if (card.player.id == -1) {
                            card.set(AppState.blinkingCard.player)
                            AppState.blinkingCard.reset()
                        } else {
                            CardSwapAnimator.swapPlayers(AppState.blinkingCard, card)
                        }
                        AppServices.chemistryHelper.updateFormationChemistry(
                            AppServices.sbcFragment.cards,
                            AppServices.sbcFragment.linksArea,
                            AppServices.sbcFragment.tag,
                            AppServices.sbcFragment.ratingChemistryBar,
                        )
                        // Called after chemistry is updated, and followed by a rating-bar refresh
                        // from the same rearranged cards.
                        AppServices.squadBuilderFragmentHelper()
                        NumberCompare.updateRatingBar(AppServices.sbcFragment.cards, AppServices.sbcFragment.ratingChemistryBar)
                        AppServices.sbcFragment.updateLayout()
                    }
                } else if (AppServices.sbcFragment.allowCardActions) {
                    AppState.blinkingCard = card
                    // MyCards is reloaded first only when Flags.enabled is true.
                    if (Flags.enabled) {
                        AppServices.myCardsFragmentHelper.reload()
                    }
                    FragmentNavigator.showFragment(4, "MyCards")
                }
            }

            else -> {
                if (AppState.flagI || card.player.id != -1) {
                    if (!AppState.flagI) {
                        AppState.blinkingCard = card
                        listener.showSelection()
                        AppServices.squadBuilderFragment.deleteButton.setInvisible(false)
                        AppServices.squadBuilderFragment.cardInfoButton.setInvisible(false)
                        // Unlike the SBC branch, this one also hides the formation button when a
                        // card is selected.
                        AppServices.squadBuilderFragment.formationButton.setInvisible(true)
                    } else if (AppState.blinkingCard == card) {
                        listener.hideSelection()
                        AppServices.squadBuilderFragment.deleteButton.setInvisible(true)
                        AppServices.squadBuilderFragment.cardInfoButton.setInvisible(true)
                    } else {
                        listener.hideSelection()
                        AppServices.squadBuilderFragment.deleteButton.setInvisible(true)
                        AppServices.squadBuilderFragment.cardInfoButton.setInvisible(true)
                        if (card.player.id == -1) {
                            card.set(AppState.blinkingCard.player)
                            AppState.blinkingCard.reset()
                        } else {
                            CardSwapAnimator.swapPlayers(AppState.blinkingCard, card)
                        }
                        AppServices.chemistryHelper.updateFormationChemistry(
                            AppServices.squadBuilderFragment.cards,
                            AppServices.squadBuilderFragment.linksArea,
                            AppServices.squadBuilderFragment.tag,
                            AppServices.squadBuilderFragment.ratingChemistryBar,
                        )
                        AppServices.squadBuilderFragmentHelper()
                        NumberCompare.updateRatingBar(AppServices.squadBuilderFragment.cards, AppServices.squadBuilderFragment.ratingChemistryBar)
                        // Both tests must pass. For example, with getLimit() returning 10 the
                        // total must reach 95 and also beat the stored highest. A total of 100
                        // against a stored 97 records 100 and calls award with both badge keys,
                        // while 100 against a stored 100 does nothing.
                        if (AppServices.squadBuilderFragment.ratingChemistryBar.total >= AppState.getLimit() + 85 &&
                            AppServices.squadBuilderFragment.ratingChemistryBar.total > AppServices.stats.getStat(StatTracker.StatType.squadBuilderHighestRated)
                        ) {
                            AppServices.stats.setStat(
                                StatTracker.StatType.squadBuilderHighestRated,
                                AppServices.squadBuilderFragment.ratingChemistryBar.total,
                                true,
                            )
                            AppServices.specialBadgesHelper.award(
                                StorageKey.specialBadgeSquadBuilder125,
                                StorageKey.specialBadgeSquadBuilder128,
                            )
                        }
                    }
                } else if (AppServices.squadBuilderFragment.cardActionsEnabled) {
                    AppState.blinkingCard = card
                    if (Flags.enabled) {
                        AppServices.myCardsFragmentHelper.reload()
                    }
                    FragmentNavigator.showFragment(4, "MyCards")
                }
            }
        }
    }
}
