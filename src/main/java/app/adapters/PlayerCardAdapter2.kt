/*
 * Shows Player objects as small cards in a three-column grid, with the cell size derived from the
 * player picker dialog's width. Each bind sets the card and shows a duplicate counter when the
 * player has a positive cached count. Cards that are not sellable are dimmed and disabled. The
 * view holder finds its CardSmall lazily and connects the card's bottom press to a
 * LazyActionCallable.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.storage.Analytics
import app.sbc.ViewResolver
import app.squad.PlayerCache
import app.ui.LazyActionCallable
import app.ui3.*
import app.util.RandomUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player

class PlayerCardAdapter2 : RecyclerView.Adapter<PlayerCardAdapter2.CardViewHolder>() {
    var players: List<Player> = emptyList()

    override fun getItemCount(): Int = players.size

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = players[position]
        val cardView = holder.card
        cardView.set(item)
        val countView = cardView.dupCounter
        // The counter appears only when isNotInMap is false and getCachedCount is above 0; the
        // else branch hides it and clears its text so a recycled row keeps no old count.
        val isDuplicate = !item.isNotInMap() && item.getCachedCount() > 0
        var goalView: TextView?
        if (isDuplicate) {
            goalView = countView
            if (goalView != null) {
                goalView.setInvisible(false)
            }
            goalView = countView
            val freeCounter = if (goalView != null) {
                item.getCachedCount().toString()
            } else {
                null
            }
            countView?.text = freeCounter
        } else {
            goalView = countView
            if (goalView != null) {
                goalView.setInvisible(true)
            }
            goalView = countView
            if (goalView != null) {
                goalView.text = null
            }
        }
        // Unsellable cards drop to 30% opacity, lose touch on the bottom card and always hide the
        // counter, which overrides the duplicate branch above.
        if (item.isSellable) {
            val costMap = cardView
            costMap.alpha = 1.0f
            holder.card.bottomCard.setTouchEnabled(true)
        } else {
            val costMap = cardView
            costMap.alpha = 0.3f
            holder.card.bottomCard.setTouchEnabled(false)
            goalView = countView
            if (goalView != null) {
                goalView.setInvisible(true)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = parent.inflateView(R.layout.item_player_2nd_screen, parent, false)
        // Four 7 dp gaps are taken from the dialog width and the rest is split across three
        // columns; if 7 dp is 21 px, a 1000 px dialog gives (1000 - 84) / 3 = 305, and the height
        // is 305 / 0.853 ≈ 357.6.
        val screenWidth = (app.draft.AppServices.playerPickerView.dialog.width - 4 * RandomUtils.dpToPx(7).toInt()) / 3
        val screenHeight = screenWidth / 0.853
        view.setSize(screenWidth, screenHeight)
        return CardViewHolder(view)
    }

    /**
     * Every position uses the same single view type.
     */
    override fun getItemViewType(position: Int): Int = 1

    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardLazy = lazy(ViewResolver(this, 16))

        val card: CardSmall
            get() = cardLazy.value as CardSmall

        init {
            // Reading card here forces the lazy lookup while the holder is being built, so the
            // press feedback is attached once per holder, not once per bind.
            card.bottomCard.setPressFeedback { LazyActionCallable(this, 14)() }
        }
    }
}
