/*
 * Shows SbcChallenge2 groups as wide cells with a fixed aspect ratio. onBindViewHolder hands each
 * group to its holder's bindGroup, which stores the group on the holder. bindGroup then fills the
 * title, progress and rewards, and sets the views that depend on completion and bookmark state.
 * Subviews are resolved lazily per holder and reused on later binds.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cards.RewardItem2
import app.draft.ActionThunk
import app.draft.DispatchCallback
import app.draft.ViewLookup2
import app.draft.ViewLookupAltTask
import app.sbc.SbcChallenge2
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setSize
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import java.util.ArrayList
import kotlin.math.max

class SbcGroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var groups = listOf<SbcChallenge2>()
    /**
     * The view width less 20 dp, in pixels, computed once at construction.
     */
    private val cellWidth: Int = ScreenMetrics.getViewWidth() - AppUtils.dpToPx(20).toInt()

    override fun getItemCount(): Int = groups.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val holder = viewHolder as SbcGroupHolder
        holder.bindGroup(groups[i])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflate = viewGroup.inflateLayout(R.layout.sbc_group_cell2, viewGroup, false)
        // Height keeps a 488:1055 ratio to width. Example: 1080 px wide less 60 px gives 1020 px,
        // so the cell is 1020 * 488 / 1055 ≈ 471.8 px tall.
        val viewProp = (cellWidth * 488.0f) / 1055.0f
        inflate.setSize(cellWidth, viewProp)
        return SbcGroupHolder(inflate)
    }

    class SbcGroupHolder(@JvmField val view: View) : RecyclerView.ViewHolder(view) {
        var sbcGroup: SbcChallenge2? = null
        val cellBackgroundLazy = lazy { ViewActionTask(this, 10)() as ImageView }
        val nameHeaderLazy = lazy { ActionThunk(this, 11)() as View }
        val titleLabelLazy = lazy { view.findViewById<TextView>(R.id.title) }
        val subtitleLabelLazy = lazy { ViewLookupAltTask(this, 12)() as TextView }
        val progressLabelLazy = lazy { view.findViewById<TextView>(R.id.progressLabel) }
        val progressBarLazy = lazy { DispatchCallback(this, 12)() as ProgressBar }
        val rewardCoverLazy = lazy { ViewFinder2(this, 11)() as RewardCover }
        val rewardAmountBubbleLazy = lazy { view.findViewById<View>(R.id.rewardAmountBubble) }
        val rewardImagesLazy = lazy { ViewFinderAction(this, 8)() as List<ImageView> }
        val rewardLabelsLazy = lazy { ViewFinder(this, 10)() as List<TextView> }
        val claimRewardsLazy = lazy { view.findViewById<View>(R.id.claimRewardsButton) }
        val completedOverlayLazy = lazy { ViewBinder(this, 10)() as View }

        init {
            // Press scale and release action are attached once when the holder is built, not on
            // each bind.
            this.view.setPressScale(0.99f, onRelease = ViewLookup2(this, 11))
        }

        /**
         * Preconditions: group.rewards has at least four entries, the reward image list at least
         * three and the reward label list at least four; otherwise indexing throws.
         */
        fun bindGroup(group: SbcChallenge2) {
            this.sbcGroup = group
            val rewards = group.rewards
            val categoryColors = group.cellColor
            val cellBackground = cellBackgroundLazy.value
            // The background drawable is looked up by name from the raw value of the group's
            // cellColor. An Error from setting it is caught, and binding goes on.
            val drawableId = ResourceUtils.getDrawableId("sbc_groups_cell_" + categoryColors.raw)
            try {
                cellBackground.setBackgroundResource(drawableId)
            } catch (e: Error) {
            }
            titleLabelLazy.value.setText(group.name)
            subtitleLabelLazy.value.setText(group.description)
            // The label counts through countCompletedSbcs, while the bar below counts challenges
            // whose hasEnoughCards is true.
            progressLabelLazy.value.setText(group.countCompletedSbcs().toString() + "/" + group.sbcs.size)
            val value = progressBarLazy.value
            val sbcs = group.sbcs
            val arrayList = ArrayList<Any?>()
            for (sbc in sbcs) {
                if (sbc.hasEnoughCards()) {
                    arrayList.add(sbc)
                }
            }
            // Progress is the completed fraction scaled to 0–1000. For an empty group, max(size,
            // 1) makes this 0 / 1 = 0 and avoids a division by zero. Example: 3 of 4 done gives
            // 750.
            value.setProgress(((arrayList.size / max(sbcs.size.toFloat(), 1.0f)) * 1000).toInt())
            // The header shows when the group is complete or bookmarked. The claim button shows
            // only when complete and not bookmarked, and the completed overlay only when complete
            // and bookmarked. An incomplete, unbookmarked group shows none of the three.
            nameHeaderLazy.value.setInvisible(!group.isComplete() && !group.isBookmarked())
            claimRewardsLazy.value.setInvisible(!group.isComplete() || group.isBookmarked())
            completedOverlayLazy.value.setInvisible(!group.isComplete() || !group.isBookmarked())
            // Reward 0 sits on the cover and rewards 1 to 3 use small icons. All four get an
            // amount label.
            rewardCoverLazy.value.bindReward(rewards[0], false)
            rewardImagesLazy.value.get(0).setImageOrResource(rewards[1].getIcon(small = true))
            rewardImagesLazy.value.get(1).setImageOrResource(rewards[2].getIcon(small = true))
            rewardImagesLazy.value.get(2).setImageOrResource(rewards[3].getIcon(small = true))
            for (index in 0..3) {
                rewardLabelsLazy.value.get(index).setText(rewards[index].formatAmount(true, "x"))
            }
            // Labels 1 to 3 take the group's reward text color; label 0 is not recolored.
            rewardLabelsLazy.value.get(1).setTextColor(categoryColors.rewardTextColor)
            rewardLabelsLazy.value.get(2).setTextColor(categoryColors.rewardTextColor)
            rewardLabelsLazy.value.get(3).setTextColor(categoryColors.rewardTextColor)
            // The amount bubble and the first label show only when the first reward's counter is
            // above 1.
            rewardAmountBubbleLazy.value.setInvisible(rewards[0].counter.value <= 1)
            rewardLabelsLazy.value.get(0).setInvisible(rewards[0].counter.value <= 1)
        }
    }
}
