/*
 * Binds a list of Player objects into fixed-size grid cells, each showing a CardSmall. Cell size
 * is computed once per holder from the screen width and the column count captured at construction.
 * Binding switches each card between two looks: a locked look with a bubble image chosen by
 * packable, or a normal look with press feedback.
 */
package app.ui2

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.draft.DraftViewTask
import app.draft.ViewLookup
import app.state.ScreenMetrics
import app.text.ImageLoader
import app.ui5.AppUtils
import app.ui5.setInvisible
import app.ui5.setImageOrResource
import app.ui5.setPressFeedback
import app.ui5.setScale
import app.ui5.setSize
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player

class PlayerCardAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var players = listOf<Player>()
    /**
     * Read once at construction. A later change in ScreenMetrics.getColumnCount() does not resize
     * cells, because onCreateViewHolder always uses this captured value.
     */
    private val layoutMode = ScreenMetrics.getColumnCount()
    /** The grid's column count: the layout mode the item sizes are computed for. */
    val columns: Int get() = layoutMode

    override fun getItemCount(): Int = players.size

    /**
     * Returns 1 while the captured layoutMode still equals ScreenMetrics.getColumnCount(), and 0 once
     * they differ.
     */
    override fun getItemViewType(i: Int): Int = if (layoutMode == ScreenMetrics.getColumnCount()) 1 else 0

    /**
     * Each branch resets the shadow, bubble and touch handling, so a recycled holder never keeps
     * state from the card it showed before. A position at or past players.size only logs, and the
     * holder keeps whatever it was last bound to.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val holder = viewHolder as PlayerCardHolder
        if (i < players.size) {
            val player = players[i]
            if (player.isUncached) {
                holder.card.setLocked(player)
                holder.card.shadow?.setInvisible(true)
                holder.card.getSbcBubble()?.setScale(0.7f)
                // A packable of -4, -2 or -1 each picks one bubble image key; any other value
                // clears the bubble.
                when (player.packable) {
                    -4 -> holder.card.getSbcBubble()?.let { ImageLoader.setImageByKey("my_cards_bubble_draft_cup", it) }
                    -2 -> holder.card.getSbcBubble()?.let { ImageLoader.setImageByKey("my_cards_bubble_sbc", it) }
                    -1 -> holder.card.getSbcBubble()?.let { ImageLoader.setImageByKey("my_cards_bubble_objectives", it) }
                    else -> holder.card.getSbcBubble()?.setImageOrResource(0)
                }
                // Removing the listener leaves a locked card with no press response and drops any
                // press feedback a recycled holder still carries.
                holder.card.bottomCard.setOnTouchListener(null)
            } else {
                holder.card.set(player)
                holder.card.shadow?.setInvisible(false)
                holder.card.getSbcBubble()?.setImageOrResource(0)
                holder.card.bottomCard.setPressFeedback(0.0f, onRelease = DraftViewTask(player, 1))
            }
        } else {
            Log.e("blah", "onBindViewHolder out of bounds! pos=" + i + " size=" + players.size)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflate = viewGroup.inflateLayout(R.layout.player_collection_cell2, viewGroup, false)
        // Width is the view width minus (layoutMode + 1) gaps of 5 dp, split over layoutMode
        // columns with integer division; height is that width / 0.853. Example: with a view width
        // of 1080, a 15 px gap and 3 columns, the cell is (1080 - 60) / 3 = 340 px wide and about
        // 398.6 px tall.
        val viewProp = ((ScreenMetrics.getViewWidth() - ((layoutMode + 1) * AppUtils.dpToPx(5).toInt())) / layoutMode).toDouble() / 0.853
        inflate.setSize((ScreenMetrics.getViewWidth() - ((layoutMode + 1) * AppUtils.dpToPx(5).toInt())) / layoutMode, viewProp)
        return PlayerCardHolder(inflate)
    }

    class PlayerCardHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Resolved on first access and then reused for the life of the holder.
         */
        val card: CardSmall by lazy { ViewLookup(this, 1)() as CardSmall }
    }
}
