/*
 * Binds a list of DotdDay entries into fixed-size RecyclerView rows, each showing a date label, a
 * completion count, a completed overlay, three reward covers with amount labels and up to six
 * condition slots. The view holder finds its views lazily through supplier objects. One of those
 * suppliers, DotdCoverSupplier, is also the row's press action, and it reads the holder's dotd
 * field, so onBindViewHolder must assign dotd before a press can be handled.
 */
package app.adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dotd.DotdDay
import app.state.ScreenMetrics
import app.reward.RewardItem
import app.sbc.ViewFactory
import app.ui3.*
import com.jaldavan.madfut.customViews.RewardCover

class DotdAdapter : RecyclerView.Adapter<DotdAdapter.DotdViewHolder>() {
    var dotds: List<DotdDay> = emptyList()
    /**
     * Row width is read once when the adapter is built; onCreateViewHolder derives every row's
     * height from it.
     */
    val coverWidth: Int = ScreenMetrics.itemWidth()

    override fun getItemCount(): Int = dotds.size

    override fun onBindViewHolder(holder: DotdViewHolder, position: Int) {
        val slotNames = holder.slotNamesLazy.value as List<TextView>
        val slotImages = holder.slotImagesLazy.value as List<ImageView>
        val slotMarks = holder.slotMarksLazy.value as List<View>
        val rewardCovers = holder.rewardCoversLazy.value as List<RewardCover>
        val rewardLabels = holder.rewardLabelsLazy.value as List<TextView>
        val dotd = dotds[position]
        val rewards = dotd.rewards
        val conditions = dotd.conditions
        holder.dotd = dotd
        (holder.titleLazy.value as TextView).text = dotd.dateLabel
        val rankText = holder.rankLazy.value as TextView
        // A completed day always shows at least 1
        val rankValue = if (dotd.isCompleted) {
            // A missing completion entry counts as 0, so a completed day with no entry shows 1 and
            // an incomplete one shows 0.
            maxOf(app.draft.AppServices.dailyHelper.completions[dotd.id] ?: 0, 1).toString()
        } else {
            (app.draft.AppServices.dailyHelper.completions[dotd.id] ?: 0).toString()
        }
        rankText.text = rankValue
        (holder.completedCoverLazy.value as View).setInvisible(!dotd.isCompleted)
        // Exactly three rewards are bound per row, so dotd.rewards must hold at least three
        // entries or this throws IndexOutOfBoundsException.
        for (i in 0..2) {
            RewardCover.bindReward(rewardCovers[i], rewards[i], false, false, false, 822)
            val s = rewards[i]
            val rewardText = RewardItem.formatAmount(s, true, "x", 12)
            rewardLabels[i].text = rewardText
        }
        // All six slots are set on every bind so a recycled row hides slots left from a day with
        // more conditions; with four conditions, slots 4 and 5 are hidden.
        for (i in 0..5) {
            slotMarks[i].setInvisible(i >= conditions.size)
            slotImages[i].setInvisible(i >= conditions.size)
            slotNames[i].setInvisible(i >= conditions.size)
        }
        // Only the visible slots are filled, so conditions must hold at most six entries or the
        // slot lists are indexed out of range.
        conditions.forEachIndexed { index, pair ->
            ImageViewHelper.setImageOrResource(slotImages[index], pair.iconRes())
            // The tint is either set or cleared on each bind because a recycled ImageView keeps
            // the filter from its previous row.
            if (pair.isFilterable()) {
                slotImages[index].setColorFilter(Color.WHITE)
            } else {
                slotImages[index].clearColorFilter()
            }
            slotNames[index].text = pair.describe()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DotdViewHolder {
        val view = parent.inflateView(2131492945, parent, false)
        // Height is 0.5744 of the width; a 1000 px wide row is 574.4 px tall, passed as a Double.
        view.setSize(coverWidth, coverWidth * 0.5744)
        return DotdViewHolder(view)
    }

    class DotdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Assigned on every bind and read by the press action, so a press before the first bind
         * would throw UninitializedPropertyAccessException.
         */
        lateinit var dotd: DotdDay

        val titleLazy = lazy(ConditionBubblesLookup(this, 0))
        val completedCoverLazy = lazy(ConditionIconsFinder(this, 0))
        val rankLazy = lazy(ConditionLabelsFinder(this, 0))
        val rewardCoversLazy = lazy(DotdCoverSupplier(this, 0))
        val rewardLabelsLazy = lazy(ViewFactory(this, 25))
        val slotMarksLazy = lazy(ConditionBubblesLookup(this, 1))
        val slotImagesLazy = lazy(ConditionIconsFinder(this, 1))
        val slotNamesLazy = lazy(ConditionLabelsFinder(this, 1))

        init {
            // The press action is DotdCoverSupplier with index 1, which acts on whatever day is
            // currently bound to this holder.
            setPressScaleAndAlpha(itemView, 0.99f, null, null, DotdCoverSupplier(this, 1), 30)
        }
    }
}
