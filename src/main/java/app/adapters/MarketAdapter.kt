/*
 * Market cells are built here from a list of CardStatsInfo. Each cell is inflated at half the
 * screen width, in a fixed aspect ratio. Binding picks background and bubble art by AppState.mode,
 * fills the name, card, amount and price, and sets touchability from the item's score. Each holder
 * keeps its bound item in purchasable. The holder installs its click handler,
 * MarketCellFunction(this, 1), once at construction and passes itself to it.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.autoclick.CardStatsInfo
import app.state.AppState
import app.state.GameMode
import app.model.RewardKind
import app.state.ScreenMetrics
import app.reward.CardQuery
import app.ui3.StringUtils
import androidx.core.view.isInvisible
import app.ui5.setImageOrResource
import app.ui3.setPressScaleAndAlpha
import app.ui3.setSize
import app.ui3.setTouchEnabled
import app.util.formatPrice
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class MarketAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A plain property with no setter, so assigning a new list does not refresh the view by
     * itself.
     */
    var items = emptyList<CardStatsInfo>()

    /**
     * Computed once when the adapter is created, fitting two cells per screen width; a width of
     * 1080 gives 540f.
     */
    private val cellSize = ScreenMetrics.screenWidth() / 2f

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates MarketCellViewHolder.
        val cellHolder = holder as MarketCellViewHolder
        val p = items[position]

        val view = cellHolder.cellView
        cellHolder.purchasable = p

        with(cellHolder) {
            // Cell art depends on the current game mode.
            when (AppState.mode) {
                GameMode.draftPuzzles -> {
                    backgroundImage.setImageOrResource(StringUtils.getDrawableId("ltm_market_draft_puzzles_cell_background"))
                    amountBubble.setImageOrResource(StringUtils.getDrawableId("ltm_market_draft_puzzles_amount_bubble"))
                }
                GameMode.teldeRix -> {
                    backgroundImage.setImageOrResource(StringUtils.getDrawableId("ltm_market_fatal_sim_cell_background"))
                    amountBubble.setImageOrResource(StringUtils.getDrawableId("ltm_market_fatal_sim_amount_bubble"))
                }
                GameMode.melreNex -> {
                    backgroundImage.setImageOrResource(StringUtils.getDrawableId("ltm_market_fatal_rtg_cell_background"))
                    amountBubble.setImageOrResource(StringUtils.getDrawableId("ltm_market_fatal_rtg_amount_bubble"))
                }
                GameMode.jalveTo -> {
                    backgroundImage.setImageOrResource(StringUtils.getDrawableId("ltm_market_higher_lower_cell_background"))
                    amountBubble.setImageOrResource(StringUtils.getDrawableId("ltm_market_higher_lower_amount_bubble"))
                }
                GameMode.zenneTec -> {
                    backgroundImage.setImageOrResource(StringUtils.getDrawableId("ltm_market_pack_duos_cell_background"))
                    amountBubble.setImageOrResource(StringUtils.getDrawableId("ltm_market_pack_duos_amount_bubble"))
                }
                else -> {
                    backgroundImage.setImageOrResource(StringUtils.getDrawableId("ltm_market_cell_background"))
                    amountBubble.setImageOrResource(StringUtils.getDrawableId("ltm_market_amount_bubble"))
                }
            }

            // Query-type rewards are cast to CardQuery for their display name; every other kind
            // uses name.
            nameLabel.text = if (p.stats == RewardKind.rewardQuery) (p as CardQuery).getDisplayName(false) else p.name
            card.bindPurchasable(p)
            // A score of -1 means unlimited and shows the infinity sign; a score of 3 shows "3".
            amountLabel.text = if (p.score == -1) "∞" else "${p.score}"
            // A score of 0 hides the bubble and label, and the branch below also shows the opened
            // cover and blocks touches. A score such as -2 keeps the bubble and the label "-2"
            // visible but still falls into the untappable branch.
            amountBubble.isInvisible = p.score == 0
            amountLabel.isInvisible = p.score == 0
            priceLabel.text = p.level.formatPrice()

            // A score above zero or an unlimited score (-1) makes the cell tappable. A score of 0
            // shows the opened cover and blocks touches.
            if (p.score > 0 || p.score == -1) {
                view.setTouchEnabled(true)
                openedCover.isInvisible = true
            } else {
                view.setTouchEnabled(false)
                openedCover.isInvisible = false
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_market_cell, parent, false)
        // Height is 1.288 times the width, so a 540f cell is about 695.5f tall.
        view.setSize(cellSize, cellSize * 1.288f)
        return MarketCellViewHolder(view)
    }

    inner class MarketCellViewHolder(val cellView: View) : RecyclerView.ViewHolder(cellView) {

        /**
         * Set on every bind; reading it before the first bind throws
         * UninitializedPropertyAccessException.
         */
        lateinit var purchasable: CardStatsInfo

        /**
         * Each lookup runs once on first access and is then cached for the life of this holder.
         */
        val backgroundImage by lazy { cellView.findViewById<ImageView>(R.id.backgroundImage) }
        val nameLabel by lazy { cellView.findViewById<TextView>(R.id.nameLabel) }
        val amountBubble by lazy { cellView.findViewById<ImageView>(R.id.amountBubble) }
        val amountLabel by lazy { cellView.findViewById<TextView>(R.id.amountLabel) }
        val card by lazy { cellView.findViewById<RewardCover>(R.id.card) }
        val priceLabel by lazy { cellView.findViewById<TextView>(R.id.priceLabel) }
        val openedCover by lazy { cellView.findViewById<ImageView>(R.id.openedCover) }

        init {
            // The handler gets the holder rather than an item, so it stays attached as the holder
            // is rebound to other positions.
            cellView.setPressScaleAndAlpha(0.99f, onClick = MarketCellFunction(this, 1))
        }

    }

}
