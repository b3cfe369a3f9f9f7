// JsonException is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui2

import app.backup2.SwapOverlay
import rating.RatingCalculator
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.state.StorageKey
import app.ui4.GaldeRexOneOnOneDialog
import app.ui4.OneOnOneViewAction
import app.heartbeat.Flags
import app.ui5.KeyboardUtils
import app.ui5.PreferenceStore
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.setInteractive
import app.ui5.setVisible
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne
import com.jaldavan.madfut.realm.Player
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.internal.JsonException
import kotlinx.serialization.json.internal.namingStrategy

/**
 * Deferred actions taking a [target] and an [item]; [kind] selects which one runs.
 */
class CardActionFunction(
   val kind: Int,
   val target: Any,
   val item: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val player = target as Player
            val holder = item as CardListAdapter.CardViewHolder
            // The keyboard is hidden on every path, before any message appears. If the search bar
            // has no edit text, this step is skipped.
            AppServices.getSearchBar().editText
                ?.let(KeyboardUtils::hideKeyboard)
            // The duplicate check runs before the tradability check. A card that is already
            // wishlisted therefore gets the duplicate message even if it also can't be traded.
            if (AppServices.getTradingHelper().wishlistIds.contains(player.id)) {
                AppServices.getNotificationBar()
                    .show("Card is already in the wishlist.")
            } else if (!player.isPackableAndTradable()) {
                AppServices.getNotificationBar()
                    .show("This card can't be traded.")
            } else {
                // The steps run in this order: add the id, give the wishlist view a new set,
                // persist the list, announce the insert, then refresh. The inserted position is
                // size - 1, so adding a third id notifies position 2.
                AppServices.getTradingHelper()
                    .wishlistIds
                    .add(player.id)
                // toSet builds a separate set. Later changes to wishlistIds reach the view only
                // when this call is made again.
                AppServices.getWishlistView()
                    .setWishlistSet(
                        AppServices.getTradingHelper()
                            .wishlistIds
                            .toSet(),
                    )
                PreferenceStore
                    .put(
                        (AppServices.getTradingHelper()
                            .wishlistIds),
                        StorageKey.tradingWishlistIds,
                    )
                AppServices.getWishlistView()
                    .getRecyclerView()
                    .getAdapter()
                    ?.notifyItemInserted(
                        (AppServices.getTradingHelper()
                            .wishlistIds
                            .size - 1),
                    )
                AppServices.getWishlistView()
                    .refresh()
                // The tapped search result is marked as added: its shadow, SBC bubble and dup
                // counter are shown, it is dimmed to 0.3 alpha, and its bottom card stops
                // responding, so it can't be added again from this cell.
                holder.card
                    .getShadow()
                    ?.setVisible(true)
                holder.card
                    .getSbcBubble()
                    ?.setVisible(true)
                holder.card
                    .getDupCounter()
                    ?.setVisible(true)
                holder.card
                    .setAlpha(0.3f)
                holder.card
                    .getBottomCard()
                    .setInteractive(false)
                // The size is checked after the add. The add that reaches 15 ids, and any add
                // after it, opens popup 7 instead of the counter message. With 4 ids the message
                // reads "<name> added (4 of 15 max)."
                if (AppServices.getTradingHelper()
                        .wishlistIds
                        .size >= 15
                ) {
                    FragmentNavigator.showPopup(
                        7,
                        null,
                    )
                } else {
                    val notificationBar = AppServices.getNotificationBar()
                    val name = player.name
                    notificationBar.show(
                        name +
                                " added (" +
                                (AppServices.getTradingHelper()
                                    .wishlistIds
                                    .size) +
                                " of 15 max).",
                    )
                }
            }
            // Kind 0 runs only for its side effects and yields Unit.
            Unit
        }

        1 -> {
            val view = target as GaldeRexOneOnOneDialog
            val clicked = item as CellGaldeRexOneOnOne
            val animMs = 800
            // Three passes run over every bottom cell. The first disables each cell, stops its
            // pulse and flips it. The second fades out each highlight over animMs. The third fades
            // every cell except the clicked one to 0.3 alpha, so only the chosen cell stays fully
            // opaque.
            view.bottomCells.forEach { cell ->
                cell.setInteractive(false)
                cell.clearPulse()
                // flipCard is an extension declared inside GaldeRexOneOnOneDialog's companion, so
                // it is only reachable within this with block.
                with(GaldeRexOneOnOneDialog) { cell.flipCard(false) }
            }
            view.bottomCells.forEach { cell ->
                cell.getHighlight().fadeTo(animMs, fadeIn = false)
            }
            view.bottomCells.forEach { cell ->
                if (cell != clicked) {
                    fadeAlpha(cell, animMs, ending = 0.3f)
                }
            }
            // The delays count from this call, so the steps run at 1100, 2500, 6000 and 8000 ms.
            // The first starts 300 ms after the 800 ms fades end.
            FragmentNavigator.runDelayed(
                1100,
                OneOnOneViewAction(0, view, clicked),
            )
            // Each later step gets the same view and the same code 29, so their timing comes only
            // from the delays.
            FragmentNavigator.runDelayed(
                2500,
                DelayedViewAction(view, 29),
            )
            FragmentNavigator.runDelayed(
                6000,
                ScreenActionFunction(view, 29),
            )
            // The result stays shown for two seconds, then the duel's outcome plays on.
            FragmentNavigator.runDelayed(8000, ViewLookupAction2(view, 29))
            Unit
        }

        2 -> {
            // Maps every alternative JSON name of the descriptor's elements to the element index
            val descriptor = target as SerialDescriptor
            val json = item as Json
            // LinkedHashMap keeps names in the order they are added, which is element order.
            val mapping = LinkedHashMap<String, Int>()
            // When the Json instance has no naming strategy, strategy is null and the block at the
            // end of the loop is skipped for every element.
            val strategy = descriptor.namingStrategy(json)
            for (elementIndex in 0 until descriptor.elementsCount) {
                val annotations = descriptor.getElementAnnotations(elementIndex)
                // singleOrNull gives null when an element carries more than one JsonNames
                // annotation, and such an element then adds no names. An element's own name is
                // added only in its strategy-transformed form, when a naming strategy is set.
                val renames = annotations.filterIsInstance<JsonNames>().singleOrNull()
                // Only JsonNames alternatives are checked for clashes. If element 0 lists "a" and
                // "b" and element 1 lists "b", the exception is thrown while element 1 is being
                // processed, and it names element 0 as the current owner.
                renames?.names?.forEach { actName ->
                    val desName =
                        if (descriptor.kind == SerialKind.ENUM) "enum value" else "property"
                    if (mapping.containsKey(actName)) {
                        val existingIndex = mapping.getValue(actName)
                        throw JsonException(
                            "The suggested name '" +
                                    actName +
                                    "' for " +
                                    desName +
                                    " " +
                                    descriptor.getElementName(elementIndex) +
                                    " is already one of the names for " +
                                    desName +
                                    " " +
                                    descriptor.getElementName(existingIndex) +
                                    " in " +
                                    descriptor
                        )
                    }
                    mapping[actName] = elementIndex
                }
                strategy?.let {
                    // Strategy names are written without the clash check, so they overwrite any
                    // earlier entry with the same key. A later JsonNames alternative that equals
                    // such a name still throws, naming the element that set it.
                    mapping[it.serialNameForJson(
                        descriptor,
                        elementIndex,
                        descriptor.getElementName(elementIndex),
                    )] = elementIndex
                }
            }
            // When nothing was added, for example when no element has a single JsonNames and no
            // strategy is set, the shared empty map is returned instead of the LinkedHashMap.
            if (mapping.isEmpty()) emptyMap<String, Int>() else mapping
        }

        else -> {
            // This branch handles every kind other than 0, 1 and 2. It treats item as the tapped
            // squad slot and target as the swap overlay.
            val overlay = target as SwapOverlay
            val newItem = item as CardSmall
            // The first case runs while flagM is set, or when the tapped slot holds a player
            // (baseId other than -1). The second case runs for an empty slot when cards may be
            // picked. Otherwise the tap does nothing.
            when {
                AppState.flagM || newItem.player
                    .baseId != -1 -> {
                    // With flagM off, the tapped card becomes blinkingCard and the overlay is
                    // selected. The delete and card-info buttons are hidden while a card is
                    // selected.
                    if (!AppState.flagM) {
                        AppState.blinkingCard = newItem
                        overlay.select()
                        AppServices.getSquadBuilderFragment()
                            .deleteButton
                            .setVisible(false)
                        AppServices.getSquadBuilderFragment()
                            .cardInfoButton
                            .setVisible(false)
                    } else if (AppState.blinkingCard
                            .equals(newItem)
                    ) {
                        // Tapping the already-selected card only deselects it and brings the
                        // buttons back. The squad is left unchanged.
                        overlay.deselect()
                        AppServices.getSquadBuilderFragment()
                            .deleteButton
                            .setVisible(true)
                        AppServices.getSquadBuilderFragment()
                            .cardInfoButton
                            .setVisible(true)
                    } else {
                        // Tapping a different card finishes the move. If that slot is empty
                        // (baseId -1), the selected card's player is copied in and the selected
                        // card is cleared. Otherwise the two cards are swapped.
                        overlay.deselect()
                        AppServices.getSquadBuilderFragment()
                            .deleteButton
                            .setVisible(true)
                        AppServices.getSquadBuilderFragment()
                            .cardInfoButton
                            .setVisible(true)
                        if (newItem.player
                                .baseId == -1
                        ) {
                            newItem.set(AppState.blinkingCard.player)
                            AppState.blinkingCard.clear()
                        } else {
                            SwapOverlay.swap(
                                AppState.blinkingCard,
                                newItem
                            )
                        }
                        // After any move or swap, chemistry is recomputed first, then the rating
                        // bar, and then the squad is updated. All three read the fragment's cards.
                        AppServices.getChemistryCalculator()
                            .updateChemistry(
                                AppServices.getSquadBuilderFragment()
                                    .cards,
                                AppServices.getSquadBuilderFragment()
                                    .linksArea,
                                AppServices.getSquadBuilderFragment()
                                    .formation,
                                AppServices.getSquadBuilderFragment()
                                    .ratingChemistryBar,
                            )
                        AppServices.getRatingHelper()
                        RatingCalculator.updateBar(
                            AppServices.getSquadBuilderFragment()
                                .cards,
                            AppServices.getSquadBuilderFragment()
                                .ratingChemistryBar,
                        )
                        AppServices.getSquadBuilderFragment()
                            .updateSquad()
                    }
                }

                AppServices.getSquadBuilderFragment().canPickCards -> {
                    // The tapped slot is stored as the selection before navigating to MyCards. The
                    // filters are reset only once MyCards has been created.
                    AppState.blinkingCard = newItem
                    // Opening MyCards does not depend on this check: the screen is shown whether
                    // or not the reset runs.
                    if (Flags.myCardsCreated) {
                        AppServices.getMyCardsHelper().reset()
                    }
                    FragmentNavigator.showFragment(
                        4,
                        "MyCards",
                    )
                }

                else -> {
                }
            }
            // This branch also yields Unit, including when neither case applies.
            Unit
        }
    }
}
