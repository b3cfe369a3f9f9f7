/*
 * Shows daily-challenge days as fixed-size cards. Each card has a date title, a completion
 * counter, three reward covers with amounts and up to six condition slots. Binding copies the
 * DotdDay into the holder, so the press handler set up in the holder's init always acts on the day
 * bound last. On release it writes that day and the past-DOTD flag into AppState and then asks
 * FragmentNavigator for the draft screen.
 */
package app.ui2

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

import app.dotd.DotdDay
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.state.ScreenMetrics
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setSize

class RewardAdapter : RecyclerView.Adapter<RewardAdapter.RewardViewHolder>() {
    /**
     * Read on every bind and count. Any day placed here needs at least three rewards and at most
     * six conditions, or binding indexes past the fixed view lists and throws.
     */
    var items: List<DotdDay> = emptyList()
    /**
     * Read once, when the adapter is built. Every holder it creates later gets this width, even if
     * the screen metrics change.
     */
    private val cellWidth = ScreenMetrics.getViewWidth()

    override fun onBindViewHolder(viewHolder: RewardViewHolder, position: Int) {
        val dotdItem = items[position]
        val dotdId = dotdItem.dotdId
        val rewards = dotdItem.rewards
        val rewardConditions = dotdItem.conditions

        // Set on every bind, because a recycled holder must open the day it now shows. The press
        // handler reads this lateinit field, so it has to be set before the first press.
        viewHolder.item = dotdItem

        viewHolder.titleLabel.text = dotdItem.getDateLabel()

        // counter
        val successAmount = if (dotdItem.isCompleted) {
            (AppServices.dotdProgress().completions()[dotdId] ?: 0).coerceAtLeast(1)
        }
        else {
            // An incomplete day shows the stored count as it is. A day missing from the map shows
            // 0.
            AppServices.dotdProgress().completions()[dotdId] ?: 0
        }
        // A completed day never shows less than 1. A missing entry gives 0, which is raised to 1,
        // while a stored 3 stays 3.
        viewHolder.countLabel.text = successAmount.toString()

        // Set in both directions, so a recycled holder does not keep the cover from an earlier
        // day.
        viewHolder.completedCover.setInvisible(!dotdItem.isCompleted)

        // rewards
        (0..<3).forEach { rewardIndex ->
            viewHolder.rewardCovers[rewardIndex].bindReward(rewards[rewardIndex])
            // Reward i always goes to cover i and label i, so the order of the rewards list is the
            // order on screen.
            viewHolder.rewardNames[rewardIndex].text = rewards[rewardIndex].formatAmount(true, "x")
        }

        // conditions
        (0..<6).forEach { tagIndex ->
            viewHolder.slotFrames[tagIndex].setInvisible(tagIndex >= rewardConditions.size)
            // Slots at or past conditions.size are hidden. With two conditions, slots 0 and 1 show
            // and slots 2 to 5 are hidden.
            viewHolder.slotImages[tagIndex].setInvisible(tagIndex >= rewardConditions.size)
            viewHolder.slotLabels[tagIndex].setInvisible(tagIndex >= rewardConditions.size)
        }
        // Only the visible slots are refilled. Hidden slots keep old content, but they cannot be
        // seen.
        rewardConditions.forEachIndexed { conditionIndex, rewardCondition ->
            viewHolder.slotImages[conditionIndex].setImageOrResource(rewardCondition.icon)
            if (rewardCondition.playerBased()) {
                viewHolder.slotImages[conditionIndex].setColorFilter(Color.WHITE)
            }
            else {
                // The filter is cleared here because a recycled ImageView would otherwise keep the
                // white tint from a player-based condition it showed before.
                viewHolder.slotImages[conditionIndex].clearColorFilter()
            }
            viewHolder.slotLabels[conditionIndex].text = rewardCondition.description
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parentViewGroup: ViewGroup, viewType: Int): RewardViewHolder {
        val view = LayoutInflater.from(parentViewGroup.context)
            .inflate(R.layout.item_dotd_reward, parentViewGroup, false)
        // The height is a fixed ratio of the width. A width of 1000 px gives a height of 574.4.
        view.setSize(cellWidth, cellWidth * 0.5744)
        return RewardViewHolder(view)
    }

    /**
     * Each view is looked up on first use and then cached for the life of the holder.
     */
    class RewardViewHolder(internal val viewHolder: View) : RecyclerView.ViewHolder(viewHolder) {
        lateinit var item: DotdDay
        val titleLabel by lazy { viewHolder.findViewById<TextView>(R.id.title_label) }
        val completedCover by lazy { viewHolder.findViewById<View>(R.id.completed_cover) }
        val countLabel by lazy { viewHolder.findViewById<TextView>(R.id.count_label) }
        /**
         * These positions match the indices of DotdDay.rewards.
         */
        val rewardCovers by lazy { listOf(
            viewHolder.findViewById<RewardCover>(R.id.reward_cover_1),
            viewHolder.findViewById<RewardCover>(R.id.reward_cover_2),
            viewHolder.findViewById<RewardCover>(R.id.reward_cover_3)
        ) }
        val rewardNames by lazy { listOf(
            viewHolder.findViewById<TextView>(R.id.reward_name_1),
            viewHolder.findViewById<TextView>(R.id.reward_name_2),
            viewHolder.findViewById<TextView>(R.id.reward_name_3)
        ) }
        /**
         * Frames, icons and labels below share one index, which matches the indices of
         * DotdDay.conditions.
         */
        val slotFrames by lazy { listOf(
            viewHolder.findViewById<View>(R.id.slot_1_frame),
            viewHolder.findViewById<View>(R.id.slot_2_frame),
            viewHolder.findViewById<View>(R.id.slot_3_frame),
            viewHolder.findViewById<View>(R.id.slot_4_frame),
            viewHolder.findViewById<View>(R.id.slot_5_frame),
            viewHolder.findViewById<View>(R.id.slot_6_frame)
        ) }
        val slotImages by lazy { listOf(
            viewHolder.findViewById<ImageView>(R.id.slot_1_icon),
            viewHolder.findViewById<ImageView>(R.id.slot_2_icon),
            viewHolder.findViewById<ImageView>(R.id.slot_3_icon),
            viewHolder.findViewById<ImageView>(R.id.slot_4_icon),
            viewHolder.findViewById<ImageView>(R.id.slot_5_icon),
            viewHolder.findViewById<ImageView>(R.id.slot_6_icon)
        ) }
        val slotLabels by lazy { listOf(
            viewHolder.findViewById<TextView>(R.id.slot_1_description),
            viewHolder.findViewById<TextView>(R.id.slot_2_description),
            viewHolder.findViewById<TextView>(R.id.slot_3_description),
            viewHolder.findViewById<TextView>(R.id.slot_4_description),
            viewHolder.findViewById<TextView>(R.id.slot_5_description),
            viewHolder.findViewById<TextView>(R.id.slot_6_description)
        ) }

        /**
         * The listener is registered once per holder. The day is read when the press is released,
         * not when the listener is set.
         */
        init {
            // Both branches open the day in the draft screen (openDotd), so every press navigates
            // there.
            viewHolder.setPressScale(0.99f, onRelease = {
                if (item.isCompleted || !item.isActiveToday()) {
                    openDotd(item)
                }
                else if (item.isActiveToday() || !item.isCompleted) {
                    openDotd(item)
                }
            })

        }

        /** The day is played again in the draft screen, in past-DOTD mode. */
        private fun openDotd(day: DotdDay) {
            AppState.currentPastDotd = day
            AppState.pastDotdMode = true
            // Navigation is requested only after both AppState fields are written, so they are
            // already in place when showFragment runs.
            FragmentNavigator.showFragment(6, "Draft")
        }
    }
}
