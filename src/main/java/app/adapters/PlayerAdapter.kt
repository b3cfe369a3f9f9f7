/*
 * Lays out player cards in a grid of ScreenMetrics.columnCount columns. Each card is bound either
 * as a locked card or as a full card that opens the player's details when pressed. The column
 * count is captured once at construction and used both for sizing cells and for choosing the view
 * type.
 */
package app.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.state.ScreenMetrics
import app.services.showPlayerDetails
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setScale
import app.ui5.setSize
import app.util.dp
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player

class PlayerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var players: List<Player> = emptyList()
    private val columns = ScreenMetrics.columnCount
    /**
     * Returns 1 while ScreenMetrics.columnCount still equals the captured value and 0 after it
     * changes, so RecyclerView pools holders created before the change apart from later ones.
     * onCreateViewHolder does not read viewType.
     */
    override fun getItemViewType(position: Int) = if (columns == ScreenMetrics.columnCount) 1 else 0
    override fun getItemCount() = players.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_small, parent, false)
        // Splits the screen width among the columns after removing columns + 1 gaps of 5.dp, using
        // integer division. The height keeps a 0.853 width-to-height ratio. With a width of 1080,
        // 4 columns and a gap of 15, the width is (1080 - 75) / 4 = 251 and the height is about
        // 294.
        val width =
            (ScreenMetrics.screenWidth() - ((columns + 1) * 5.dp.toInt())) / columns
        view.setSize(width, width / 0.853)
        return PlayerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as PlayerViewHolder

        // A stale position is logged and skipped, leaving the holder's previous content on screen.
        if (position >= players.size) {
            Log.e(
                "blah",
                "onBindViewHolder out of bounds! pos=" + position + " size=" + players.size
            )
            return
        }
        val player = players[position]
        // A locked card gets a bubble scaled to 0.7 and chosen by packable: -4, -2 and -1 each
        // pick their own image, and any other value clears it. Removing the touch listener makes
        // pressing a locked card do nothing.
        if (player.isNotInMap) {
            vh.getCard().setLocked(player)
            vh.getCard().shadow?.setInvisible(true)
            vh.getCard().sbcBubble?.setScale(0.7f)
            when (player.packable) {
                -4 -> vh.getCard().sbcBubble?.setImageOrResource("my_cards_bubble_draft_cup".getDrawableId())
                -2 -> vh.getCard().sbcBubble?.setImageOrResource("my_cards_bubble_sbc".getDrawableId())
                -1 -> vh.getCard().sbcBubble?.setImageOrResource("my_cards_bubble_objectives".getDrawableId())
                else -> vh.getCard().sbcBubble?.setImageOrResource(0)
            }
            vh.getCard().bottomCard.setOnTouchListener(null)
        } else {
            // The unlocked branch restores the shadow and clears any bubble left behind by a
            // locked card previously bound to this holder.
            vh.getCard().set(player)
            vh.getCard().shadow?.setInvisible(false)
            vh.getCard().sbcBubble?.setImageOrResource(0)
            vh.getCard().bottomCard.setPressFeedback { showPlayerDetails(player) }
        }
    }

    class PlayerViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val card: Lazy<CardSmall> = lazy { view.findViewById<CardSmall>(R.id.card) }
        fun getCard(): CardSmall = card.value
    }
}
