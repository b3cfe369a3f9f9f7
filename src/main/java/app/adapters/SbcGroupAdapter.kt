/*
 * Shows SBC groups as fixed-size cards in a RecyclerView: the adapter inflates each cell at the
 * screen width minus 20 dp with a 1055:488 shape, and each holder fills it from one SbcGroup on
 * bind. The holder's child views are looked up lazily by small helper function objects keyed by a
 * number, and the background's press handler is attached once when the holder is created. Which of
 * the header, claim button and completed overlay are visible depends on the group's completed and
 * claimed flags.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.challenge3.SbcGroup
import app.state.ScreenMetrics
import app.ui3.addPressEffect
import app.ui3.setHidden
import app.ui5.setImageOrResource
import app.ui3.setSize
import app.ui3.toDrawableId
import app.units.dp
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class SbcGroupAdapter : RecyclerView.Adapter<SbcGroupAdapter.SbcGroupViewHolder>() {
    /**
     * Assigning a new list does not notify the adapter by itself.
     */
    var groups: List<SbcGroup> = emptyList()
    val cellWidth = ScreenMetrics.width() - 20.dp().toInt()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SbcGroupViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.sbc_groups_cell, parent, false)
        // For example a 1035 px wide cell is 1035 × 488 / 1055 ≈ 478.8 px tall.
        view.setSize(cellWidth, cellWidth * 488f / 1055f)
        return SbcGroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: SbcGroupViewHolder, position: Int) {
        holder.bind(groups[position])
    }

    override fun getItemCount() = groups.size

    class SbcGroupViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        lateinit var sbcGroup: SbcGroup
        /**
         * Each view is looked up on first access to value and reused afterwards; what each helper
         * returns is cast to the expected view type in bind.
         */
        val cellBackground: Lazy<Any?> = lazy(SbcGroupHolderViews(this, 0))
        val nameHeader: Lazy<Any?> = lazy(SbcGroupHolderRewards(this, 1))
        val nameLabel: Lazy<Any?> = lazy(SbcGroupHolderLabels(this, 1))
        val descriptionLabel: Lazy<Any?> = lazy(SbcGroupHolderParts(this, 1))
        val progressLabel: Lazy<Any?> = lazy(SbcGroupHolderViews(this, 2))
        val progressBar: Lazy<Any?> = lazy(SbcGroupHolderTasks(this, 2))
        val rewardCover: Lazy<Any?> = lazy(SbcGroupHolderRewards(this, 2))
        val rewardAmountBubble: Lazy<Any?> = lazy(SbcGroupHolderTasks(this, 0))
        val rewardIcons: Lazy<Any?> = lazy(SbcGroupHolderRewards(this, 0))
        val rewardAmounts: Lazy<Any?> = lazy(SbcGroupHolderLabels(this, 0))
        val claimRewards: Lazy<Any?> = lazy(SbcGroupHolderParts(this, 0))
        val completedOverlay: Lazy<Any?> = lazy(SbcGroupHolderViews(this, 1))

        /**
         * Reading the background here attaches the press effect once per holder rather than on
         * every bind.
         */
        init {
            (cellBackground.value as ImageView).addPressEffect(0.99f, onClick = SbcGroupHolderTasks(this, 1))
        }

        fun bind(sbcGroup: SbcGroup) {
            // Rewards must hold at least four entries, since indexes 0 to 3 are read without
            // checks: the first goes to the cover, the next three to the small icons.
            val rewards = sbcGroup.rewards
            this.sbcGroup = sbcGroup
            val background = cellBackground.value as ImageView
            val style = sbcGroup.style
            // The style's raw value completes the drawable name sbc_groups_cell_ followed by that
            // value.
            val backgroundId = ("sbc_groups_cell_" + style.raw).toDrawableId()
            // A lookup that fails with an Error is ignored and the background is left as it was;
            // Exceptions are not caught here.
            try {
                background.setBackgroundResource(backgroundId)
            } catch (e: Error) {
            }
            (nameLabel.value as TextView).text = sbcGroup.name
            (descriptionLabel.value as TextView).text = sbcGroup.description
            val challenges = sbcGroup.challenges
            (progressLabel.value as TextView).text = "${sbcGroup.completedCount()}/${challenges.size}"
            // maxOf keeps an empty group from dividing by zero: 3 of 4 completed gives 750, 0 of 0
            // gives 0. Below, the header shows when completed or claimed, the claim button when
            // completed but unclaimed, and the overlay when both.
            val completed = challenges.filter { it.isCompleted() }
            // Progress is shown in thousandths of the group's challenges
            (progressBar.value as ProgressBar).progress =
                (completed.size / maxOf(challenges.size.toFloat(), 1f) * 1000).toInt()
            (nameHeader.value as ImageView).setHidden(!sbcGroup.isCompleted() && !sbcGroup.isClaimed())
            (claimRewards.value as ImageView).setHidden(!sbcGroup.isCompleted() || sbcGroup.isClaimed())
            (completedOverlay.value as ImageView).setHidden(!sbcGroup.isCompleted() || !sbcGroup.isClaimed())
            (rewardCover.value as RewardCover).setReward(rewards[0])
            val icons = rewardIcons.value as List<*>
            (icons[0] as ImageView).setImageOrResource(rewards[1].iconResource(small = true))
            (icons[1] as ImageView).setImageOrResource(rewards[2].iconResource(small = true))
            (icons[2] as ImageView).setImageOrResource(rewards[3].iconResource(small = true))
            val amounts = rewardAmounts.value as List<*>
            // All four rewards get an amount label, but only the last three take the style's text
            // colour; the first label and its bubble show only when the first reward's amount is
            // above 1, e.g. 2 shows them, 1 hides them.
            for (index in 0 until 4) {
                (amounts[index] as TextView).text = rewards[index].amountText(true, "x")
            }
            (amounts[1] as TextView).setTextColor(style.rewardTextColor)
            (amounts[2] as TextView).setTextColor(style.rewardTextColor)
            (amounts[3] as TextView).setTextColor(style.rewardTextColor)
            (rewardAmountBubble.value as ImageView).setHidden(rewards[0].content.amount() <= 1)
            (amounts[0] as View).setHidden(rewards[0].content.amount() <= 1)
        }
    }
}
