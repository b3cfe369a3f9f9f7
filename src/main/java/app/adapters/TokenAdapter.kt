/*
 * RecyclerView adapter that shows market tokens in two layouts: rewarded tokens as full-width rows
 * and the others as tiles half the screen wide. Binding sets each token's cover and shows a count
 * badge only when more than one is available. Tapping an item records its holder and position in
 * companion fields shared by every holder. Tapping a holder's overlay runs animateSelection, which
 * changes the alpha of the covers, the logo and the list items and then clears those shared
 * fields.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui3.ImageViewHelper
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.setSize
import com.jaldavan.madfut.R
import market.MarketToken

class TokenAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var tokens: List<MarketToken> =
        emptyList()

    /**
     * This is computed once at construction and used as the width of bought-token tiles.
     */
    val widthForScrollDirection = ScreenMetrics.screenWidth() / 2f

    companion object {
        /**
         * These hold the holder and position of the last tapped item and are shared across all
         * adapters and holders; animateSelection sets both back to null.
         */
        var pendingHolder: TokenViewHolder? = null
        var pendingPosition: Int? = null

    }

    override fun getItemCount() = tokens.size

    /**
     * Type 0 makes onCreateViewHolder inflate the rewarded layout, and any other type gets the
     * bought layout.
     */
    override fun getItemViewType(position: Int) = if (tokens[position].isRewarded) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as TokenViewHolder

        holder.itemView.tag = position
        // boundPosition is refreshed on every bind, so the tap handler records the position the
        // recycled holder currently shows.
        holder.boundPosition = position

        val token = tokens[position]
        val count = token.availableCounter

        holder.token = token

        ImageViewHelper.setImageOrResource(
            holder.tokenCover,
            token.tokenResourceId
        )
        // The badge and label are hidden for counts of 0 or 1, so a count of 3 shows "3" and a
        // count of 1 shows nothing; the text is still set while hidden.
        holder.badgeImage?.setInvisible(count.get() <= 1)
        holder.countLabel?.setInvisible(count.get() <= 1)
        holder.countLabel?.text = count.get().toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        when (viewType) {

            0 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.token_item_rewarded, parent, false)
                // Rewarded rows span the screen width and are 0.421 of it tall, so a 1080 px
                // screen gives about 455 px.
                view.setSize(
                    ScreenMetrics.screenWidth(),
                    ScreenMetrics.screenWidth() * 0.421
                )
                return TokenViewHolder(view)
            }

            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.token_item_bought, parent, false)
                val width = widthForScrollDirection
                // Bought tiles are half the screen wide and 0.821 of that width tall, so a 1080 px
                // screen gives 540 by about 443 px.
                view.setSize(
                    width,
                    width * 0.821
                )
                return TokenViewHolder(view)
            }
        }

    }

    class TokenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Because init reads overlay, this lookup runs when the holder is created, not on first
         * use.
         */
        val overlay by lazy {
            itemView.findViewById<View>(R.id.overlay)
        }

        var boundPosition = 0
        var token: MarketToken? = null

        init {

            // A press on the whole item only records the pending selection and starts no
            // animation.
            itemView.setPressScaleAndAlpha(
                scale = 0.98f,
            ) {
                pendingPosition = boundPosition
                pendingHolder = this@TokenViewHolder
            }

            // A press on the overlay runs the animated branch of animateSelection.
            overlay?.setPressScaleAndAlpha(
                scale = 0.95f,
            ) {
                animateSelection(true)
            }

        }

        val tokenCover by lazy {
            itemView.findViewById<ImageView>(R.id.token_cover)
        }
        val coverImage by lazy {
            itemView.findViewById<ImageView>(R.id.cover_image)
        }
        val badgeImage by lazy {
            itemView.findViewById<ImageView>(R.id.badge_image)
        }
        val countLabel by lazy {
            itemView.findViewById<TextView>(R.id.count_label)
        }

        companion object {
            const val FLAG_DEFAULT = 0
        }

        // Hides this item's cover and overlay and shows the logo and all list items again,
        // animated or at once, then clears the pending selection.
        fun animateSelection(animate: Boolean) {

            // In the animated branch the logo and every child of the parent RecyclerView fade to
            // alpha 0 over 200 ms. The immediate branch sets them to alpha 1 instead.
            if (animate) {
                coverImage?.fadeAlphaTo(200, alpha = 0f)
                overlay?.fadeAlphaTo(200, alpha = 0f)

                AppServices.tradingRequestHelper?.logoImage?.fadeAlpha(200, alpha = 0f)

                (itemView.parent as? RecyclerView)?.let {
                    it.children.toList().forEach { child ->
                        child.fadeAlpha(200, alpha = 0f)
                    }
                }

            } else {

                coverImage?.alpha = 0f
                overlay?.alpha = 0f

                AppServices.tradingRequestHelper?.logoImage?.alpha = 1f

                (itemView.parent as? RecyclerView)?.let {
                    it.children.toList().forEach { child ->
                        child.alpha = 1f
                    }
                }
            }

            // Both branches end by clearing the shared pending selection.
            pendingPosition = null
            pendingHolder = null
        }
    }


}
