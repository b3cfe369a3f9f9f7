/*
 * Runs one of five UI actions, chosen by the integer id fixed at construction, so one function
 * type can be handed to any listener that takes a single argument. The receiver is the object the
 * action works on, and p1 is the listener's argument; only ids 3 and 1 read p1. Id 0 removes a
 * card's player from the trading wishlist and updates the list, its saved copy and the recycler in
 * a fixed order. In this code, WishlistCardHolder builds one with id 0 for its delete button.
 */
package app.ui2

import android.view.View
import app.draft.AppServices
import app.telderix.TeldeRixSquadFragment
import app.market.SwipeListener
import app.state.StorageKey
import app.ui3.OptionPickerView
import app.ui4.RenameDialogView
import app.ui4.WishlistView
import app.ui5.KeyboardUtils
import app.ui5.PreferenceStore
import app.ui5.getIntTag
import app.ui5.setInvisible
import app.fragments.MarketFragment as TabInfoView
import com.jaldavan.madfut.realm.Player

// Shared callback; [id] selects which action runs for [receiver].
class ActionCallback(val receiver: Any, val id: Int) : (Any?) -> Any? {
    /**
     * Each branch casts receiver and p1 to the types it expects, and a mismatch throws
     * ClassCastException. Every id returns Unit.
     */
    override operator fun invoke(p1: Any?): Any? {
        when (id) {
            3 -> {
                val view = p1 as View
                val tabInfoView = receiver as TabInfoView
                // The tab index comes from the clicked view's int tag and is stored before the
                // pager moves, so selectedTab and the page shown agree; true asks for a smooth
                // scroll.
                tabInfoView.selectedTab = view.getIntTag()
                tabInfoView.viewPager.setCurrentItem(tabInfoView.selectedTab, true)
                return Unit
            }
            2 -> {
                val renameDialogView = receiver as RenameDialogView
                KeyboardUtils.hideKeyboard(renameDialogView.editText)
                return Unit
            }
            1 -> {
                val swipeDirection = p1 as SwipeListener.SwipeDirection
                val optionPickerView = receiver as OptionPickerView
                // Other swipe directions do nothing but still return Unit.
                if (swipeDirection == SwipeListener.SwipeDirection.up) {
                    optionPickerView.hide()
                }
                return Unit
            }
            0 -> {
                val holder = receiver as WishlistCardAdapter.WishlistCardHolder
                holder.getCard().sbcBubble?.setInvisible(true)
                holder.getCard().dupCounter?.setInvisible(true)

                // Remove the player from the trading wishlist and persist the change
                val wishlistView: WishlistView = AppServices.getWishlistView()
                val playerId = holder.getCard().player.id
                // This runs before the lookup, even when the player is not on the wishlist.
                wishlistView.prepareWishlistChange()
                // indexOfFirst gives -1 when the id is absent, and takeIf turns that into null, so
                // nothing is removed, saved or notified; with duplicates only the first match
                // goes.
                AppServices.getTradingWishlist().ids.indexOfFirst { it == playerId }.takeIf { it != -1 }?.let { index ->
                    AppServices.getTradingWishlist().ids.removeAt(index)
                    // Rebuilt from the list after removal, so the set matches what is saved next.
                    wishlistView.wishlistIds = AppServices.getTradingWishlist().ids.toSet()
                    PreferenceStore.saveList(AppServices.getTradingWishlist().ids, StorageKey.tradingWishlistIds)
                    AppServices.getSaveManager().save()
                    // The position passed is the index in the trading wishlist ids.
                    wishlistView.recyclerView.adapter?.notifyItemRemoved(index)
                    wishlistView.onWishlistChanged()
                }
                return Unit
            }
            else -> {
                // Any id outside 0 to 3 ends up here.
                val teldeRixSquadFragment = receiver as TeldeRixSquadFragment
                teldeRixSquadFragment.openBoostArea()
                return Unit
            }
        }
    }
}
