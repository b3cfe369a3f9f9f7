/*
 * Lists badges in wide cells, each screen width minus 20dp across and 0.272 of that tall. Each
 * cell shows the badge's name, description, a tier progress image, and either its unlocked art
 * with a yellow name or its locked art with grey text and a "tier/3" count. The cells at positions
 * 0 and 2 can carry a TutorialHintView until the matching stored flag is set. A tap is routed by
 * position to one of seven BadgesFragment screens, so the order of badges must match that table.
 */
package app.adapters

import com.jaldavan.madfut.R
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.badge.Badge
import app.state.ScreenMetrics
import app.model.StorageKey
import app.ui.views.TutorialHintView
import app.ui3.PrefsStore

@SuppressLint("SetTextI18n")
class SpecialBadgeAdapter : RecyclerView.Adapter<SpecialBadgeAdapter.SpecialBadgeViewHolder>() {
    /**
     * If this width comes to 1000, the cell height on the next lines is 272.
     */
    private val itemWidth = ScreenMetrics.screenWidth() - 20.dp.toInt()
    var badges = listOf<Badge>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecialBadgeViewHolder {
        val view = parent.inflateView(R.layout.badges_special_cell, parent, false)
        view.setSize(itemWidth, 0.272 * itemWidth)
        return SpecialBadgeViewHolder(view)
    }

    override fun onBindViewHolder(holder: SpecialBadgeViewHolder, position: Int) {
        val specialBadge = badges[position]

        // The tap handler picks its target from this position, not from the badge itself.
        holder.badgePosition = position
        holder.specialBadge = specialBadge

        holder.name.text = specialBadge.name
        holder.descriptionLabel.text = specialBadge.description
        // The image name and the locked "n/3" label both come from tierCounter.get(), so they
        // always agree.
        holder.progressImage.setImageOrResource("badges_special_cell_progress_${specialBadge.tierCounter.get()}".id)
        if (specialBadge.isComplete) {
            holder.name.setTextColor(Color.parseColor("#FFFF7C"))
            holder.descriptionLabel.setTextColor(Color.WHITE)
            holder.badge.setImageOrResource(specialBadge.key.id)
            // Cleared so a recycled holder drops the locked count.
            holder.count.text = null
        } else {
            holder.name.setTextColor(Color.parseColor("#808080"))
            holder.descriptionLabel.setTextColor(Color.parseColor("#4D4D4D"))
            holder.badge.setImageOrResource("${specialBadge.key}_locked".id)
            holder.count.text = "${specialBadge.tierCounter.get()}/3"
        }

        // The finger hint is shown on the first and third cell until it has been seen
        if (holder.progressView == null && ((holder.badgePosition == 0 && !PrefsStore.getBoolean(StorageKey.fingerSpecialBadge))
                    || (holder.badgePosition == 2) && !PrefsStore.getBoolean(StorageKey.fingerSpecialBadgeLocked))) {
            // The hint is placed at 15% of the cell width and 60% of its height. The null check
            // means each holder creates at most one hint.
            holder.progressView = TutorialHintView(AppServices.getMainActivity(), holder.view, "", 0f, 0f, holder.cellWidth * 0.15f, holder.cellHeight * 0.6f).apply { show() }
        }
        // A holder that created a hint at position 0 or 2 keeps it, and only marks it invisible
        // when rebound to another position.
        holder.progressView?.setInvisible(position != 0 && position != 2)
    }

    override fun getItemCount() = badges.size

    class SpecialBadgeViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var badgePosition = 0
        /**
         * Set on every bind before the cell can be tapped.
         */
        lateinit var specialBadge: Badge
        val badge: ImageView by view.lazyBinding(R.id.badgeImage)
        val name: TextView by view.lazyBinding(R.id.badgeNameLabel)
        val descriptionLabel: TextView by view.lazyBinding(R.id.badgeDescriptionLabel)
        val progressImage: ImageView by view.lazyBinding(R.id.progressImage)
        val count: TextView by view.lazyBinding(R.id.countLabel)
        /**
         * Same width as itemWidth but without the toInt; used only for the hint offsets.
         */
        val cellWidth = ScreenMetrics.screenWidth() - 20.dp
        val cellHeight = cellWidth * 0.272f

        var progressView: TutorialHintView? = null

        init {
            view.setPressScaleAndAlpha(0.99f) {
                val fragment = findFragment<BadgesFragment>()
                // Positions 7 and above fall through the when and do nothing.
                when (badgePosition) {
                    0 -> fragment.showSpecialRbProgress(specialBadge)
                    1 -> fragment.showManagerBattles(specialBadge)
                    2 -> fragment.showSpecialLfmProgress(specialBadge)
                    3 -> fragment.showSpecialIconResults(specialBadge)
                    4 -> fragment.showSpecialSellChallenge(specialBadge)
                    5 -> fragment.showClRbProgress(specialBadge)
                    6 -> fragment.showSeasonLeagueBadge(specialBadge)
                }
            }
        }
    }
}
