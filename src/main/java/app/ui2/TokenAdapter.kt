/*
 * Displays MarketToken cards, using a full-width layout for rewarded tokens and a half-width
 * layout for the rest, both sized from the screen width. Binding sets the icon and the
 * availability count. A card press stores its position and holder in companion fields shared by
 * all holders. The reward button calls revealCard, which fades or resets the surrounding views and
 * then clears that shared selection.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.state.ScreenMetrics
import app.tokens.MarketToken
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setSize
import com.jaldavan.madfut.R

class TokenAdapter : RecyclerView.Adapter<TokenAdapter.TokenViewHolder>() {

    /**
     * A plain property with no setter logic, so after assigning a new list the caller must notify
     * the adapter for the RecyclerView to redraw.
     */
    var tokens: List<MarketToken> = emptyList()

    override fun getItemCount(): Int = tokens.size

    override fun getItemViewType(position: Int): Int =
        if (tokens[position].rewarded) TYPE_REWARDED else TYPE_NORMAL

    /**
     * Read once when the adapter is built; with a width of 1080 a normal card is 540 by 443.34.
     * Rewarded cards reread the width on each inflation, giving 1080 by 454.68.
     */
    val cardWidth = ScreenMetrics.getViewWidth() / 2f

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TokenViewHolder {
        return if (viewType == TYPE_REWARDED) {
            val itemCardRewarded: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_card_rewarded, parent, false)
            itemCardRewarded.setSize(
                width = ScreenMetrics.getViewWidth(),
                height = ScreenMetrics.getViewWidth() * 0.421,
            )
            TokenViewHolder(itemCardRewarded)
        } else {
            val itemCard: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_card, parent, false)
            itemCard.setSize(
                width = cardWidth,
                height = cardWidth * 0.821,
            )
            TokenViewHolder(itemCard)
        }
    }

    override fun onBindViewHolder(holder: TokenViewHolder, position: Int) {
        // Tag and boundPosition are rewritten on every bind because holders are recycled; the
        // press handler reads boundPosition, so it matches the row bound last.
        holder.cardView.tag = position
        holder.boundPosition = position
        tokens[position].let { token ->
            val availability = token.numAvailable
            holder.token = token
            holder.tokenCover.setImageOrResource(token.getIconResource())
            // True for availability 0 or 1 and false from 2 upwards; the label text is set either
            // way.
            holder.avalabilityClean?.setInvisible(availability.value <= 1)
            holder.countLabel?.setInvisible(availability.value <= 1)
            holder.countLabel?.text = availability.value.toString()
        }
    }

    /**
     * Child views are looked up lazily on first use and then cached; a nullable one is null when
     * the inflated layout lacks that id, and the ?. calls on it then do nothing.
     */
    class TokenViewHolder(val cardView: View) : RecyclerView.ViewHolder(cardView) {
        val overlayImage: ImageView? by lazy { cardView.findViewById<ImageView>(R.id.imageOverlay) }
        val tokenCover by lazy { cardView.findViewById<ImageView>(R.id.imageView) }
        val avalabilityClean: ImageView? by lazy { cardView.findViewById<ImageView>(R.id.imageBadguroundClean) }
        val countLabel: TextView? by lazy { cardView.findViewById<TextView>(R.id.availability) }
        val rewardButton: View? by lazy { cardView.findViewById<View>(R.id.rewardButton) }
        var token: MarketToken? = null
        var boundPosition: Int = DEFAULT_POSITION

        init {
            cardView.setPressScale(0.98f) {
                selectedPosition = boundPosition
                activeHolder = this@TokenViewHolder
            }
            rewardButton?.setPressScale(0.95f) {
                revealCard(true)
            }
        }

        /**
         * With true, it runs the fade helpers with 200 on the overlay, the reward button, the
         * market fragment image and every child attached to the parent RecyclerView. With false,
         * it sets alpha directly: 0 for the overlay and button, 1 for the rest.
         */
        fun revealCard(revealed: Boolean) {
            val revealAnimTime = 200
            if (revealed) {
                overlayImage?.fadeTo(revealAnimTime)
                rewardButton?.fadeTo(revealAnimTime)
                AppServices.marketFragment?.imageView?.fadeAlpha(revealAnimTime)
                (cardView.parent as? RecyclerView)?.children?.forEach {
                    it.fadeAlpha(revealAnimTime)
                }
            } else {
                overlayImage?.alpha = 0f
                rewardButton?.alpha = 0f
                AppServices.marketFragment?.imageView?.alpha = 1f
                (cardView.parent as? RecyclerView)?.children?.forEach {
                    it.alpha = 1f
                }
            }
            selectedPosition = null
            activeHolder = null
        }

        companion object {
            const val DEFAULT_POSITION = 0
        }
    }

    companion object {
        private const val TYPE_NORMAL = 1
        private const val TYPE_REWARDED = 0
        var selectedPosition: Int? = null
        @JvmField
        var activeHolder: TokenViewHolder? = null
    }
}
