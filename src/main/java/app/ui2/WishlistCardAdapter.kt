/*
 * Shows wishlisted player ids as a three-column card grid sized from the wishlist view's dialog,
 * using the same size formula as PlayerCardAdapter. Each bind resolves the id with
 * Player.findByIdOrNew, hides every overlay, then shows a duplicate count, a bubble, or nothing,
 * depending on PlayerCache.counts. Each holder wires its delete button to ActionCallback id 0,
 * which reads the card's current player id and removes it from the trading wishlist.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.text.ImageLoader
import app.ui.callbacks.ViewResolver
import app.ui5.AppUtils
import app.ui5.setClickActionWithView
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setSize
import app.squad.PlayerCache
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player

class WishlistCardAdapter : RecyclerView.Adapter<WishlistCardAdapter.WishlistCardHolder>() {
    var ids = emptyList<String>()

    override fun getItemCount(): Int {
        return this.ids.size
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun onBindViewHolder(holder: WishlistCardHolder, position: Int) {
        val item = this.ids[position]
        val player = Player.findByIdOrNew(item)
        holder.getCard().set(player)
        // Overlays are reset first because a reused holder may still show another player's state.
        val sbcBubble = holder.getCard().sbcBubble
        if (sbcBubble != null) {
            sbcBubble.setInvisible(true)
        }
        val dupCounter = holder.getCard().dupCounter
        if (dupCounter != null) {
            dupCounter.setInvisible(true)
        }
        val dupCounter2 = holder.getCard().dupCounter
        if (dupCounter2 != null) {
            dupCounter2.text = null
        }
        val deleteButton = holder.getCard().deleteButton
        if (deleteButton != null) {
            deleteButton.setInvisible(true)
        }
        // Three cases: count 2 shows "2" on the counter with the bubble hidden; an entry holding 0
        // falls through to the bubble below; no entry leaves everything hidden.
        if (PlayerCache.counts[item] != null && PlayerCache.counts[item]!!.get() > 0) {
            val dupCounter3 = holder.getCard().dupCounter
            if (dupCounter3 != null) {
                dupCounter3.setInvisible(false)
            }
            val dupCounter4 = holder.getCard().dupCounter
            if (dupCounter4 != null) {
                dupCounter4.text = PlayerCache.counts[item]!!.get().toString()
                return
            }
            return
        }
        // Reached only when an entry exists and its count is not above 0.
        if (PlayerCache.counts[item] != null) {
            val sbcBubble2 = holder.getCard().sbcBubble
            if (sbcBubble2 != null) {
                sbcBubble2.setInvisible(false)
            }
            val sbcBubble3 = holder.getCard().sbcBubble
            if (sbcBubble3 != null) {
                ImageLoader.showBubbleOnce("my_cards_bubble_latest_players", sbcBubble3)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishlistCardHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_recycler_view_wishlist_card, parent, false)
        // (width − 4×7dp)/3 across and that width / 0.853 tall; a 900px dialog at 3x density gives
        // 272 × ≈319px.
        itemView.setSize((AppServices.getWishlistView().dialog.width - (AppUtils.dpToPx(7).toInt() * 4)) / 3, (((AppServices.getWishlistView().dialog.width - (AppUtils.dpToPx(7).toInt() * 4)) / 3) / 0.853))
        return WishlistCardHolder(itemView)
    }

    class WishlistCardHolder(val view: View) : RecyclerView.ViewHolder(view) {

        val cardDelegate = lazy { view.findViewById<CardSmall>(R.id.cardSmall) }

        init {
            // Both listeners are attached once per holder; because the delete action reads
            // getCard().player.id when pressed, it removes whichever player the holder shows at
            // that moment.
            getCard().bottomCard.setPressFeedback(0.9f, onRelease = ViewResolver(this, 14))
            val deleteButton = getCard().deleteButton
            if (deleteButton != null) {
                deleteButton.setClickActionWithView(ActionCallback(this, 0))
            }
        }

        fun getCard(): CardSmall {
            return this.cardDelegate.value as CardSmall
        }

        /** The card under the name the wishlist view reads it by. */
        val playerCard: CardSmall get() = getCard()
    }
}
