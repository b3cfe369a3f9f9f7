/*
 * A dialog view for the trading wishlist. It inflates its own layout, shows wishlist ids in a
 * three-column grid through SbcIdAdapter, and sends close, background and add-card taps to
 * dialogHelper. refreshWishlist slides the dialog in and updates the adapter and the empty state.
 * showDialog calls hideWithSlide and then dialogHelper.hideWishlistDialog. highlightCard and
 * clearHighlight toggle a delete button on one grid cell, tracked in highlightedIndex.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.adapters.SbcIdAdapter
import app.state.AppState
import app.state.GameMode
import app.ui3.RecyclerUtils
import app.ui3.hideWithSlide
import app.ui3.setClickCallback
import app.ui3.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.realm.Player

class WishlistView(context: MainActivity) : ConstraintLayout(context, null, 0) {

    /**
     * Each view is looked up lazily on first access, which only finds it after init has inflated
     * the layout into this view.
     */
    val backgroundView by lazy { findViewById<View>(2131297463) }
    val dialog by lazy { findViewById<View>(2131296478) }
    val recyclerView by lazy { findViewById<RecyclerView>(2131297060) }
    val emptyWishlistLabel by lazy { findViewById<TextView>(2131297629) }
    val emptyWishlistImage by lazy { findViewById<View>(2131297630) }
    val addCardButton by lazy { findViewById<View>(2131296520) }
    val closeButton by lazy { findViewById<View>(2131296638) }

    val adapter by lazy { SbcIdAdapter() }
    var wishlistSet: Set<String> = setOf()
    /**
     * Position whose delete button is currently shown, or null when none is.
     */
    var highlightedIndex: Int? = null
    var loaded = false

    init {
        // Inflation must come before the lazy view lookups below; with this as root, the layout's
        // views are attached directly to this ConstraintLayout.
        LayoutInflater.from(context).inflate(2131493028, this)

        backgroundView.setClickCallback { dialogHelper.forceHideAddCardDialog() }
        closeButton.setPressScaleAndAlpha(0.95f) { dialogHelper.forceHideAddCardDialog() }
        // Hides the add-card dialog while keeping the wishlist hidden, then reopens the wishlist
        // dialog in add mode.
        addCardButton.setPressScaleAndAlpha(0.97f) {
            dialogHelper.hideAddCardDialog(keepWishlistHidden = true)
            dialogHelper.showWishlistDialog(add = true)
        }

        recyclerView.apply {
            layoutManager = GridLayoutManager(AppServices.mainActivity, 3)
            setItemViewCacheSize(20)
            isDrawingCacheEnabled = true
            drawingCacheQuality = DRAWING_CACHE_QUALITY_HIGH
            adapter = this@WishlistView.adapter
            RecyclerUtils.setItemSpacing(this, 10)
        }
        // Every scroll recomputes the add-card buttons' visibility through dialogHelper.
        RecyclerUtils.addScrollListener(recyclerView) { dialogHelper.updateAddCardButtonsVisibility() }
    }

    fun showDialog() {
        AppState.mode = GameMode.trading
        backgroundView.setTouchEnabled(false)
        hideWithSlide(dialog, backgroundView) { dialogHelper.hideWishlistDialog() }
    }

    fun highlightCard(index: Int) {
        // If recyclerView.F(index) is not an SbcViewHolder, the safe cast gives null and no button
        // changes, but highlightedIndex is still set.
        val card = recyclerView.F(index) as? SbcIdAdapter.SbcViewHolder
        highlightedIndex = index
        card?.card?.deleteButton?.setInvisible(false)
    }

    fun refreshWishlist() {
        AppState.navigationEnabled = false
        backgroundView.setTouchEnabled(true)
        // wishlistSet keeps only the ids for which Player.fromId returns a player, with duplicates
        // removed by the Set.
        wishlistSet = AppServices.tradingHelper.wishlist
            .filter { Player.fromId(it) != null }
            .toSet()
        this@WishlistView.alpha = 1f
        setInvisible(false)
        // The adapter is reloaded from the full wishlist only when loaded is true.
        if (loaded) {
            adapter.ids = AppServices.tradingHelper.wishlist
            adapter.notifyDataSetChanged()
        }
        updateEmptyState()
        // updateAddCardButtonsVisibility is posted to the recycler view once the slide completes,
        // so it runs on a later main-thread pass.
        showWithSlide(dialog, backgroundView) { recyclerView.post { dialogHelper.updateAddCardButtonsVisibility() } }
    }

    fun clearHighlight() {
        // With no highlight this does nothing; otherwise the button is hidden when a holder is
        // found, and the index is cleared either way.
        highlightedIndex?.let { index ->
            (recyclerView.F(index) as? SbcIdAdapter.SbcViewHolder)?.card?.deleteButton?.setInvisible(true)
            highlightedIndex = null
        }
    }

    fun updateEmptyState() {
        // The empty-state label and image are hidden as soon as the wishlist has any entry.
        emptyWishlistLabel.setInvisible(AppServices.tradingHelper.wishlist.any())
        emptyWishlistImage.setInvisible(AppServices.tradingHelper.wishlist.any())
        // Fifteen is the cap: at 14 entries the button is touchable and fully opaque, and at 15 or
        // more it ignores touches and is dimmed to 0.3.
        addCardButton.setTouchEnabled(AppServices.tradingHelper.wishlist.size < 15)
        addCardButton.alpha = if (AppServices.tradingHelper.wishlist.size < 15) 1f else 0.3f
    }
}
