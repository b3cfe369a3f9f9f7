/*
 * Binds a two-column grid of purchasable market items. Each cell is sized from the screen width,
 * skinned by the current game mode, and filled with name, reward cover, remaining count and price,
 * and it is disabled once sold out. onBindViewHolder stores the bound item in the holder, and the
 * holder's tap handler opens the purchase view for whichever item it holds at that moment.
 */
package app.ui2

import com.jaldavan.madfut.R
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cards.CardQuery
import app.market.StateHolder
import app.state.AppState
import app.state.GameMode
import app.state.RewardType
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setSize
import com.jaldavan.madfut.customViews.RewardCover

class MarketAdapter : RecyclerView.Adapter<MarketAdapter.MarketViewHolder>() {

    /**
     * Read on every bind and count, so replacing it without notifying the adapter leaves rows out
     * of step with the data.
     */
    var items: List<StateHolder> = emptyList()

    /**
     * Half the view width, read once when the adapter is built; for a 1000 px view each cell is
     * 500 px wide.
     */
    val cellWidth = ScreenMetrics.getViewWidth() / 2f

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MarketViewHolder {
        val v = parent.inflateLayout(R.layout.cell_market, parent, false)

        // Height is 1.288 times the width, so a 500 px cell is 644 px tall.
        v.setSize(cellWidth, cellWidth * 1.288f)

        return MarketViewHolder(v)
    }

    override fun onBindViewHolder(
        holder: MarketViewHolder,
        position: Int,
    ) = with(holder) {
        val openedCover = holder.openedCover

        val amountLabel = holder.amountLabel

        val purchasable = items[position]

        // Must be set on every bind because the tap handler in init reads it at tap time; since it
        // is lateinit, reading it before any bind would throw.
        holder.purchasable = purchasable

        val mode = AppState.mode

        // Each listed mode picks its own cell background and amount bubble drawables by name, and
        // any other mode falls back to the default pair. Both images are set in every branch, so
        // recycled cells never keep another mode's skin.
        when (mode) {
            GameMode.draftPuzzles -> {
                backgroundImage.setImageOrResource(
                    ResourceUtils.getDrawableId("ltm_market_draft_puzzles_cell_background"),
                )

                amountBubble.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_draft_puzzles_amount_bubble"))
            }

            GameMode.teldeRix -> {
                backgroundImage.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_fatal_sim_cell_background"))

                amountBubble.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_fatal_sim_amount_bubble"))
            }

            GameMode.melreNex -> {
                backgroundImage.setImageOrResource(
                    ResourceUtils.getDrawableId("ltm_market_fatal_rtg_cell_background"),
                )

                amountBubble.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_fatal_rtg_amount_bubble"))
            }

            GameMode.jalveTo -> {
                backgroundImage.setImageOrResource(
                    ResourceUtils.getDrawableId("ltm_market_higher_lower_cell_background"),
                )

                amountBubble.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_higher_lower_amount_bubble"))
            }

            GameMode.zenneTec -> {
                backgroundImage.setImageOrResource(
                    ResourceUtils.getDrawableId("ltm_market_pack_duos_cell_background"),
                )

                amountBubble.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_pack_duos_amount_bubble"))
            }

            GameMode.zalbeDor -> {
                backgroundImage.setImageOrResource(
                    ResourceUtils.getDrawableId("ltm_market_draft_duos_cell_background"),
                )

                amountBubble.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_draft_duos_amount_bubble"))
            }

            else -> {
                backgroundImage.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_cell_background"))

                amountBubble.setImageOrResource(ResourceUtils.getDrawableId("ltm_market_amount_bubble"))
            }
        }

        val name =
            when (purchasable.config) {
                // Query rewards build their label through CardQuery.getDisplayName(false); the
                // cast assumes every item configured as rewardQuery is a CardQuery.
                RewardType.rewardQuery -> (purchasable as CardQuery).getDisplayName(false)
                else -> purchasable.name
            }
        nameLabel.setText(name)

        val cover = holder.rewardCover
        cover.bindPurchasable(purchasable)

        // A count of -1 means unlimited and shows as ∞; any other value, including 0, is printed
        // as is, so 3 shows "3".
        amountLabel.text =
            if (purchasable.count == -1) {
                "∞"
            } else {
                purchasable.count.toString()
            }
        // A count of 0 hides the bubble and its label, while -1 and positive counts keep them
        // visible.
        amountBubble.setInvisible(purchasable.count == 0)
        amountLabel.setInvisible(purchasable.count == 0)

        // The price is taken from the item's state field and shown with thousands separators.
        priceLabel.text = AppUtils.formatWithCommas(purchasable.state)

        // Both branches set interactivity and the cover, so a recycled holder never keeps the
        // previous item's state. The unlimited count of -1 stays buyable.
        if (purchasable.count <= 0 && purchasable.count != -1) {
            view.setInteractive(false)
            openedCover.setInvisible(false)
        } else {
            view.setInteractive(true)
            openedCover.setInvisible(true)
        }
    }


    /**
     * Child views are looked up lazily once per holder and then cached, so repeated binds skip
     * findViewById.
     */
    inner class MarketViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val cellView: View get() = view
        val nameLabel by lazy {
            itemView.findViewById<TextView>(
                R.id.nameLabel,
            )
        }
        lateinit var purchasable: StateHolder
        val backgroundImage by
        lazy { itemView.findViewById<android.widget.ImageView>(R.id.backgroundImage) }
        val amountBubble by lazy {
            itemView.findViewById<ImageView>(
                R.id.amountBubble,
            )
        }
        val amountLabel by lazy {
            itemView.findViewById<TextView>(
                R.id.amountLabel,
            )
        }
        val rewardCover by lazy {
            itemView.findViewById<RewardCover>(
                R.id.rewardCover,
            )
        }
        val priceLabel by lazy {
            itemView.findViewById<TextView>(
                R.id.priceLabel,
            )
        }
        val openedCover by lazy {
            itemView.findViewById<ImageView>(
                R.id.openedCover,
            )
        }

        init {
            // A tap opens the reward purchase dialog over the market for this cell's item.
            itemView.setPressScale {
                app.market.FragmentNavigator.showFragment(
                    app.market.FragmentNavigator.Screen.LTM_MARKET,
                    app.market.FragmentNavigator.View.PURCHASE_REWARD, purchasable
                )
            }
        }
    }
}
