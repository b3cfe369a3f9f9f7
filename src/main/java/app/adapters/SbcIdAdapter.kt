/*
 * Shows player ids as small cards in a three-column grid, looking up each Player by id and taking
 * the size from the dialog width of app.draft.AppServices.zenneTecFragment. Each bind first hides
 * the SBC bubble, the duplicate counter and the delete button. It then shows the counter when
 * PlayerCache holds a positive count for the id, or the bubble when the id has an entry whose
 * count is not positive.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.storage.Analytics
import app.callbacks.SwitchCallback
import app.sbc.DispatchLambda
import app.squad.PlayerCache
import app.ui.DescriptionFinder
import app.ui3.*
import app.util.RandomUtils
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player

class SbcIdAdapter : RecyclerView.Adapter<SbcIdAdapter.SbcViewHolder>() {
    var ids: List<String> = emptyList()

    override fun getItemCount(): Int = ids.size

    override fun onBindViewHolder(holder: SbcViewHolder, position: Int) {
        val item = ids[position]
        val cardView = holder.card
        cardView.set(Player.findById(item))
        val sbcBubble = holder.card.sbcBubble
        if (sbcBubble != null) {
            sbcBubble.setInvisible(true)
        }
        // These views are reset before the count check so a recycled row never keeps the previous
        // id's counter or bubble.
        val countView = holder.card.dupCounter
        if (countView != null) {
            countView.setInvisible(true)
        }
        if (countView != null) {
            countView.text = null
        }
        val deleteView = holder.card.deleteButton
        if (deleteView != null) {
            deleteView.setInvisible(true)
        }
        val counts = PlayerCache.counts[item]
        if (counts != null && counts.get() > 0) {
            if (countView != null) {
                countView.setInvisible(false)
            }
            if (countView != null) {
                countView.text = counts.get().toString()
            }
        } else if (PlayerCache.counts[item] != null) {
            if (sbcBubble != null) {
                sbcBubble.setInvisible(false)
            }
            if (sbcBubble != null) {
                Analytics.showBubble("my_cards_bubble_latest_players", sbcBubble)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SbcViewHolder {
        val view = parent.inflateView(2131492958, parent, false)
        // Sizing matches PlayerCardAdapter2: the width minus four 7 dp gaps is split over three
        // columns, and the height is width / 0.853.
        val screenWidth = (app.draft.AppServices.zenneTecFragment.dialog.width - 4 * RandomUtils.dpToPx(7).toInt()) / 3
        val screenHeight = screenWidth / 0.853
        view.setSize(screenWidth, screenHeight)
        return SbcViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int = 1

    class SbcViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cardLazy = lazy(DescriptionFinder(this, 18))

        val card: CardSmall
            get() = cardLazy.value as CardSmall

        init {
            // The bottom-card press, and the delete button when the layout has one, get their
            // handlers once at construction, not on each bind.
            card.bottomCard.setPressFeedback { DispatchLambda(this, 19)() }
            val deleteView = card.deleteButton
            if (deleteView != null) {
                setClickHandler(deleteView, SwitchCallback(this, 7))
            }
        }
    }
}
