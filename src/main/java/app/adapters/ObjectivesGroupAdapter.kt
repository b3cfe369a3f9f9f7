/*
 * Shows squad challenge groups in a RecyclerView as cells with a card, name, category, progress
 * bar and completion covers. onCreateViewHolder sizes each cell from the screen width, and
 * onBindViewHolder hands the group to its holder, whose bind fills every view. The holder keeps
 * the bound group so that a tap on the cell can claim its rewards through objectivesHelper, whose
 * claimedIds also decides whether the claim button shows.
 */
package app.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.challenge2.SquadChallenge
import app.state.ScreenMetrics
import app.squad.getSmallIcon
import app.ui5.setImageOrResource
import app.ui3.setImageOrResourceCompat
import app.ui3.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.setSize
import app.ui3.toDrawable
import b3.getDrawableById
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import kotlin.math.max

class ObjectivesGroupAdapter : RecyclerView.Adapter<ObjectivesGroupAdapter.ObjectivesViewHolder>() {

    /**
     * Replacing this list does not notify the adapter, so the caller has to refresh the
     * RecyclerView.
     */
    var items: List<SquadChallenge> = emptyList()

    // Cached card dimensions (computed once)
    val cardHeight: Float = ScreenMetrics.width() / 2f

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ObjectivesViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObjectivesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fatal_my_club_objectives_groups_list_item, parent, false)
        // Both sizes come from half the screen width: the first is that value and the second is
        // that divided by 0.972, so a 1080-pixel-wide screen gives 540 and about 555.6.
        view.setSize(cardHeight, cardHeight / 0.972f)
        return ObjectivesViewHolder(view)
    }

    /**
     * Each view is looked up lazily on first use and then cached for the holder's life, so
     * rebinding makes no further findViewById calls.
     */
    inner class ObjectivesViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val cellBackground by lazy { view.findViewById<ImageView>(R.id.image_view_background) }
        val card by lazy { view.findViewById<CardSmall>(R.id.card_small_custom) }
        val nameLabel by lazy { view.findViewById<TextView>(R.id.text_view_name) }
        val categoryLabel by lazy { view.findViewById<TextView>(R.id.text_view_category_name) }
        val progressBar by lazy { view.findViewById<ProgressBar>(R.id.progress_bar) }
        val progressLabel by lazy { view.findViewById<TextView>(R.id.text_view_progress) }
        val checkmark by lazy { view.findViewById<ImageView>(R.id.image_view_completed) }
        val claimRewards by lazy { view.findViewById<ImageView>(R.id.image_view_claim_rewards) }
        val cardCover by lazy { view.findViewById<ImageView>(R.id.image_view_cover) }
        val cellCover by lazy { view.findViewById<ImageView>(R.id.image_view_background_cover) }

        var group: SquadChallenge? = null

        init {
            // Registered once per holder, but it reads group at tap time, so a recycled holder
            // claims whichever group is bound now.
            view.setPressScaleAndAlpha<View>(0.99f) { claimRewardsClicked() }
        }

        fun bind(objectivesGroup: SquadChallenge) {
            group = objectivesGroup

            // The drawable name is built from the category's raw value, and the same name fills
            // the completed cover below.
            cellBackground.setImageOrResource("objectives_groups_cell_${objectivesGroup.category.raw}".toDrawable())

            card.set(objectivesGroup.findPlayer())

            nameLabel.text = objectivesGroup.name
            nameLabel.setTextColor(objectivesGroup.backgroundColor)

            categoryLabel.text = objectivesGroup.categoryName
            // Each category has its own label color
            categoryLabel.setTextColor(
                when (objectivesGroup.category.ordinal) {
                    // Colors are chosen by enum ordinal, not by constant, so reordering the
                    // category enum changes them, and any ordinal past 14 throws.
                    0 -> Color.parseColor("#1A1A1A")
                    1 -> Color.parseColor("#08F468")
                    2 -> Color.parseColor("#FD6F05")
                    3 -> Color.WHITE
                    4 -> Color.parseColor("#9F8B54")
                    5 -> Color.parseColor("#ED6B2F")
                    6 -> Color.parseColor("#F5BC00")
                    7 -> Color.parseColor("#FFDF67")
                    8 -> Color.parseColor("#F7F501")
                    9 -> Color.parseColor("#FF0000")
                    10 -> Color.parseColor("#FFD249")
                    11 -> Color.parseColor("#ECFC07")
                    12 -> Color.parseColor("#AB7317")
                    13 -> Color.parseColor("#FFA8C7")
                    14 -> Color.parseColor("#FBEE00")
                    else -> throw NoWhenBranchMatchedException()
                }
            )

            // Only the ThreeQuarters and Mythic categories get their own bar drawables, and every
            // other category shares the default.
            progressBar.progressDrawable = when (objectivesGroup.category) {
                SquadChallenge.MythicUpgradeCategory.ThreeQuarters -> getDrawableById(R.drawable.fatal_my_club_completed_objectives_progress_bar)
                SquadChallenge.MythicUpgradeCategory.Mythic -> getDrawableById(R.drawable.fatal_my_club_completed_objectives_progress_bar_mythic)
                else -> getDrawableById(R.drawable.fatal_my_club_objectives_progress_bar)
            }
            // Progress is completed over needed, scaled by 1000, so 3 of 4 gives 750. The max with
            // 1 keeps a needed count of 0 from dividing by zero.
            progressBar.progress = ((objectivesGroup.countCompleted() / max(objectivesGroup.calculateNeededWithDraft(), 1f)) * 1000).toInt()

            progressLabel.text = "${objectivesGroup.countCompleted()}/${objectivesGroup.calculateNeededWithDraft()}"
            progressLabel.setTextColor(objectivesGroup.backgroundColor)

            checkmark.setInvisible(!objectivesGroup.isComplete())
            cardCover.setInvisible(!objectivesGroup.isComplete())
            cellCover.setInvisible(!objectivesGroup.isComplete())
            // The claim button shows only for a complete group whose id is not yet in claimedIds.
            claimRewards.setInvisible(!objectivesGroup.isComplete() || AppServices.objectivesHelper.claimedIds.contains(objectivesGroup.id))

            if (objectivesGroup.isComplete()) {
                AppServices.cardColorHelper.run {
                    // iconKey is called with cardColorHelper as the run receiver, and the small
                    // icon for that key fills the card cover.
                    cardCover.setImageOrResourceCompat(card.player.iconKey().getSmallIcon())
                }
                cellCover.setImageOrResource("objectives_groups_cell_${objectivesGroup.category.raw}".toDrawable())
            }
        }

        fun claimRewardsClicked() {
            val group = group ?: return

            // This is the same test as the claim button's visibility, so taps on incomplete or
            // already claimed groups do nothing.
            if (!group.isComplete() || AppServices.objectivesHelper.claimedIds.contains(group.id)) {
                return
            }

            // The group is marked claimed before its rewards are granted, so the check above turns
            // away any further tap on it.
            AppServices.objectivesHelper.markClaimed(group)

            group.rewards.forEach {
                it.claim()
            }

            ToastType.REWARD_CLAIM.text.showToast(duration = 5.0)
        }
    }
}
