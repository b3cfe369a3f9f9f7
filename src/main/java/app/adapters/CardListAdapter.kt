package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.actions.DataModule
import app.state.ScreenMetrics
import app.reward.CardQuery
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.setInvisible
import app.ui3.setPressScale
import app.ui3.setSize
import app.util.formatNumber
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

/**
 * RecyclerView adapter that renders a list of cards.
 *
 * Each holder shows either the card's price with a buy button, or an
 * acquired area when the card is already in the collection.
 *
 * The [CardViewHolder.setBuyMode] method switches between the buy button and
 * the confirm button, fading the RecyclerView's item views and the clear
 * button while the confirm button is shown.
 */
class CardListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are shared by all adapter instances. setBuyMode clears both whichever mode it switches
     * to.
     */
    companion object {
        var pendingCardId: Int? = null

        var pendingHolder: CardViewHolder? = null
    }

    var cards: List<CardQuery> = emptyList()

    /**
     * Rows span the full screen width, and their height is 0.419 of it. For example, 1080 px gives
     * about 452.5 px.
     */
    val itemWidth: Int = ScreenMetrics.screenWidth()

    override fun getItemCount(): Int = cards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_card, parent, false)
        view.setSize(itemWidth, itemWidth * 0.419)
        return CardViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CardViewHolder
        val priceArea = holder.priceArea
        val acquiredArea = holder.acquiredArea
        // Both record the position at bind time. They become stale if items move without a rebind.
        holder.rootView.setTag(position)
        holder.boundPosition = position
        val card = cards[position]
        holder.cardView.set(card.selectedPlayer)
        // Ownership is checked by the selected player's card id. An owned card hides the price
        // area entirely.
        val hasCard = DataModule.collection.acquiredCards.contains(card.selectedPlayer.cardId())
        if (hasCard) {
            acquiredArea.setInvisible(false)
            priceArea.setInvisible(true)
        } else {
            acquiredArea.setInvisible(true)
            priceArea.setInvisible(false)
            // Negative store prices are clamped, so -5 displays as "0".
            holder.priceText.text = Math.max(card.priceStore.value(), 0).formatNumber()
        }
    }

    class CardViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        var boundPosition = 0
        val cardView by lazy { rootView.findViewById<CardSmall>(R.id.card) }
        val priceArea by lazy { rootView.findViewById<View>(R.id.price_area) }
        val priceText by lazy { rootView.findViewById<TextView>(R.id.price) }
        val buyButton by lazy { rootView.findViewById<View>(R.id.buy_button) }
        private val confirmButton by lazy { rootView.findViewById<View>(R.id.confirm_button) }

        val acquiredArea by lazy { rootView.findViewById<View>(R.id.acquired_area) }

        init {
            // The whole row and the confirm button get separate handlers. Touching confirmButton
            // here forces its lookup at construction.
            rootView.setPressScale(0.98f, onClick = BuyButtonFunction(this))
            confirmButton.setPressScale(0.95f, onClick = PurchaseConfirmFunction(this))
        }

        fun getConfirmButton(): View {
            return confirmButton
        }

        /**
         * Switches between the buy button and the confirm button.
         *
         * When [buyMode] is true, the buy button, the clear button and the
         * RecyclerView's item views are faded out and the confirm button is
         * animated. When false, their alpha values are restored directly.
         * In both cases the pending purchase state is cleared.
         */
        fun setBuyMode(buyMode: Boolean) {
            val animDuration = 200
            if (buyMode) {
                buyButton.fadeAlpha(animDuration, visibilityGone = true)
                confirmButton.fadeAlphaTo(animDuration)

                // The clear button may be absent when no market fragment is set. It is then
                // skipped.
                val clearButton = DataModule.marketMenuFragment?.clearButton
                if (clearButton != null) {
                    clearButton.fadeAlpha(animDuration)
                }

                val recyclerView = rootView.parent as? RecyclerView
                // The children are copied before iterating. Every attached row fades, except
                // this one.
                recyclerView?.children?.toList()?.forEach { if (it !== rootView) it.fadeAlpha(animDuration) }
            } else {
                // Leaving buy mode restores alpha instantly, without animation.
                buyButton.alpha = 1.0f
                confirmButton.alpha = 0.0f

                val clearButton = DataModule.marketMenuFragment?.clearButton
                if (clearButton != null) {
                    clearButton.alpha = 1.0f
                }

                val recyclerView = rootView.parent as? RecyclerView
                recyclerView?.children?.toList()?.forEach { it.alpha = 1.0f }
            }
            CardListAdapter.pendingCardId = null
            CardListAdapter.pendingHolder = null
        }
    }
}
