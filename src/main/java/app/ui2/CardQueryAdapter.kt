/*
 * Shows a RecyclerView row per CardQuery, with a small card and, depending on whether the player's
 * card id is already owned, either an acquired marker or a formatted price. Rows are sized from
 * the screen width when they are created. Each holder wires two press handlers: the row starts the
 * selection animation, and the confirm button hands the holder to AppServices.confirmPurchase. The
 * companion's pendingPosition and pendingHolder are shared across every adapter and holder, and
 * animateSelection clears them each time it runs.
 */
package app.ui2

import com.jaldavan.madfut.R
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.cards.CardQuery
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setSize
import com.jaldavan.madfut.customViews.CardSmall

class CardQueryAdapter(o: Any? = null) : RecyclerView.Adapter<CardQueryAdapter.CardQueryHolder>() {

    /**
     * Read on every count and bind; assigning a new list does not notify the adapter, so the
     * caller must refresh it.
     */
    var queries: List<CardQuery> = emptyList()
    /**
     * Captured once at construction, so later changes to ScreenMetrics.viewWidth do not resize
     * rows made by this adapter.
     */
    val cardWidth = ScreenMetrics.viewWidth

    companion object {
        @JvmField
        var pendingPosition: Int? = null

        @JvmField
        var pendingHolder: CardQueryHolder? = null
    }

    override fun getItemCount(): Int {
        return this.queries.size
    }

    override fun onBindViewHolder(holder: CardQueryHolder, position: Int) {
        // The position is stored both as the view tag and in the holder, and both are rewritten on
        // each rebind of a recycled holder.
        holder.view.tag = position
        holder.boundPosition = position
        val cardQuery = this.queries[position]
        holder.card.set(cardQuery.player)
        // The two areas are always toggled in opposite states, so an owned card never shows a
        // price and an unowned one never shows the acquired marker.
        if (AppServices.ownedCards().ids.contains(cardQuery.player.cardId())) {
            holder.acquiredArea.setInvisible(false)
            holder.priceArea.setInvisible(true)
        } else {
            holder.acquiredArea.setInvisible(true)
            holder.priceArea.setInvisible(false)
            // Negative amounts are clamped, so -1 is shown as 0.
            holder.priceText.text = AppUtils.formatWithCommas(Math.max(cardQuery.priceState.amount(), 0))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardQueryHolder {
        val inflate = parent.inflateLayout(R.layout.card_query_adapter, parent, false)
        // The height is a fixed ratio of the width, so a width of 1000 gives a height of 419.
        inflate.setSize(this.cardWidth, this.cardWidth * 0.419)
        return CardQueryHolder(inflate)
    }

    class CardQueryHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val root: View get() = view
        val card: CardSmall by lazy { view.findViewById(2131296375) }
        val priceArea: View by lazy { view.findViewById(R.id.priceArea) }
        val priceText: TextView by lazy { view.findViewById(R.id.priceText) }
        val buyButton: View by lazy { view.findViewById(R.id.buyButton) }
        val confirmButton: View by lazy { view.findViewById(R.id.confirmButton) }
        val acquiredArea: View by lazy { view.findViewById(R.id.acquiredArea) }
        var boundPosition: Int = 0

        init {
            view.setPressScale(0.98f) { animateSelection(true) }
            // Reading confirmButton here forces its lazy lookup during construction. The other
            // lazy views resolve on first use in bind.
            confirmButton.setPressScale(0.95f) { AppServices.confirmPurchase(this) }
        }

        /**
         * When active, the buy and confirm buttons, the market fragment's image and every child of
         * the parent RecyclerView (this row included) are faded over 200 through app.ui3 helpers.
         * When inactive, the alphas are set at once: 1 for buy, the image and the rows, and 0 for
         * confirm.
         */
        fun animateSelection(active: Boolean) {
            val duration = 200
            if (active) {
                app.ui3.fadeAlpha(buyButton, duration, null, null, 0.0f, true, false, null, 110)
                app.ui3.fadeAlphaTo(confirmButton, duration, null, null, 0.0f, false, null, 126)
                AppServices.marketFragment?.imageView?.let { app.ui3.fadeAlpha(it, duration, null, null, 0.0f, false, false, null, 126) }
                (view.parent as? RecyclerView)?.let { for (item in it.children) app.ui3.fadeAlpha(item, duration, null, null, 0.0f, false, false, null, 126) }
            } else {
                buyButton.alpha = 1.0f
                confirmButton.alpha = 0.0f
                AppServices.marketFragment?.imageView?.alpha = 1.0f
                (view.parent as? RecyclerView)?.let { for (item in it.children) item.alpha = 1.0f }
            }
            // Runs after either branch, so every selection or reset drops the shared pending
            // state.
            CardQueryAdapter.pendingPosition = null
            CardQueryAdapter.pendingHolder = null
        }
    }
}
