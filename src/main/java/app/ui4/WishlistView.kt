/*
 * A dialog overlay that lists wishlist card ids in a three-column grid, shows an empty label and
 * arrow when there are none, and enables the add button only below 15 ids. show() refreshes the
 * data and slides the dialog in, and the loaded flag picks when the adapter is filled. dismiss(),
 * from the background or the close button, sets trading mode, disables the background and slides
 * the dialog out. A card's delete button stays shown until the listener registered on the grid
 * calls clearHighlight.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.draft.MenuCallbacks
import app.state.AppState
import app.state.GameMode
import app.ui2.WishlistCardAdapter
import app.ui5.ScrollIdleListener
import app.ui5.scrollToSelectionIndex
import app.ui5.setClickAction
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.slideIn
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

class WishlistView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val background: View by lazy { findViewById<View>(R.id.background_view) }

    val dialog: View by lazy { findViewById<View>(R.id.iv_dialog) }

    val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_wishlist) }

    val emptyWishlistLabel: TextView by lazy { findViewById<TextView>(R.id.tv_empty_wishlist_label) }

    val emptyWishlistImage: View by lazy { findViewById<View>(R.id.iv_arrow) }

    val addCardButton: View by lazy { findViewById<View>(R.id.iv_dialog_buy_coins) }

    val closeButton: View by lazy { findViewById<View>(R.id.iv_dialog_close) }

    var loaded = false

    var highlightedIndex: Int? = null

    val adapter: WishlistCardAdapter by lazy { WishlistCardAdapter() }

    var wishlistSet: Set<String> = emptySet()

    init {
        // Must run before any lazy view below is first read, since their findViewById lookups
        // search the children this inflate adds.
        LayoutInflater.from(activity).inflate(R.layout.view_wishlist, this)
        background.setClickAction {
            dismiss()
        }
        closeButton.setPressScale(0.95f, onRelease = {
            dismiss()
        })
        addCardButton.setPressScale(0.97f, onRelease = {
            AppState.mode = GameMode.trading
            ViewSetup.navigationRouterBottomNav(MenuCallbacks.CARD_COLLECTION_MENU)
        })
        // Each row holds three cards, and up to 20 off-screen holders are kept so scrolling back
        // can reuse them without rebinding.
        recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity(), 3)
        recyclerView.setItemViewCacheSize(20)
        recyclerView.setDrawingCacheEnabled(true)
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
        recyclerView.setAdapter(adapter)
        recyclerView.scrollToSelectionIndex(10)
        recyclerView.addOnScrollListener(ScrollIdleListener { clearHighlight() })
    }

    fun dismiss() {
        // Resets to the same trading mode that the add button sets.
        AppState.mode = GameMode.trading
        background.setInteractive(false)
        slideOut(this, dialog, background, callback = {})
    }

    fun show() {
        // Unlocks navigation, re-enables the background that dismiss disabled, and forces full
        // alpha and visibility before sliding in.
        AppState.navigationLocked = false
        background.setInteractive(true)
        // Keep only the wishlisted ids that still resolve to a known player.
        wishlistSet = AppServices.wishlist().wishlistIds().toSet().filter {
            Player.findById(it) != null
        }.toSet()
        setAlpha(1f)
        setInvisible(false)
        if (loaded) {
            // On later shows, the adapter gets the full id list, not the filtered wishlistSet,
            // before the animation starts.
            adapter.ids = AppServices.wishlist().wishlistIds()
            adapter.notifyDataSetChanged()
        }
        updateEmptyState()
        slideIn(this, dialog, background, callback = {
            if (!loaded) {
                adapter.ids = AppServices.wishlist().wishlistIds()
                adapter.notifyDataSetChanged()
                loaded = true
            }
        })
    }

    /** The shown set and the grid under the names the card picker calls them by after a wishlist add. */
    @JvmName("setWishlistSetFn") fun setWishlistSet(ids: Set<String>) { wishlistSet = ids }
    @JvmName("getRecyclerViewFn") fun getRecyclerView() = recyclerView

    /** The empty state and the add button after the card picker adds a card. */
    fun refresh() = updateEmptyState()

    fun updateEmptyState() {
        // Any id at all hides both the label and the arrow: for example, one id hides both, and
        // since 1 < 15 the button stays enabled.
        emptyWishlistLabel.setInvisible(AppServices.wishlist().wishlistIds().isNotEmpty())
        emptyWishlistImage.setInvisible(AppServices.wishlist().wishlistIds().isNotEmpty())
        // The wishlist holds at most 15 cards.
        addCardButton.setInteractive(AppServices.wishlist().wishlistIds().size < 15)
        // At 15 or more ids, the button drops to 0.3 alpha as well as being made non-interactive.
        addCardButton.setAlpha(if (AppServices.wishlist().wishlistIds().size < 15) 1.0f else 0.3f)
    }

    // Hides the delete button of the card at the given position and remembers it as highlighted.
    fun highlightCard(index: Int) {
        // This is null when the position is not laid out; then only the index is recorded, and no
        // button changes.
        val holder = recyclerView.findViewHolderForAdapterPosition(index) as? WishlistCardAdapter.WishlistCardHolder
        // Only one index is kept, so highlighting a second position overwrites it without hiding
        // the first one's button.
        highlightedIndex = index
        // Passing false makes the delete button visible; clearHighlight passes true for the same
        // position.
        holder?.getCard()?.deleteButton?.setInvisible(false)
    }

    fun clearHighlight() {
        // Does nothing when no index is recorded; otherwise hides that position's button if its
        // holder is on screen, and forgets the index either way.
        val index = highlightedIndex
        if (index != null) {
            val holder = recyclerView.findViewHolderForAdapterPosition(index) as? WishlistCardAdapter.WishlistCardHolder
            holder?.getCard()?.deleteButton?.setInvisible(true)
            highlightedIndex = null
        }
    }
}
