/*
 * Shows special badges as wide cells. Each cell has a name, a description, a progress icon and
 * either the earned goal image or a locked image with an "n/3" count. The complete or incomplete
 * state picks colours, images and text, and both branches set every one of them so recycled
 * holders show no stale styling. The holders at positions 0 and 2 can get a TutorialHintView while
 * their preference flag is unset. A holder keeps its hint after that and only shows or hides it. A
 * press on position 1 or 2 opens the achievements route.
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

import app.badge.SpecialBadge
import app.draft.AppServices
import app.state.ScreenMetrics
import app.state.StorageKey
import app.ui3.TutorialHintView
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setSize

class SpecialBadgeAdapter : RecyclerView.Adapter<SpecialBadgeAdapter.SpecialBadgeViewHolder>() {
    /**
     * Read on every bind and count.
     */
    var badges: List<SpecialBadge> = emptyList()
    /**
     * Screen view width less 20 dp, computed once for all holders.
     */
    private val cellWidth = ScreenMetrics.getViewWidth() - AppUtils.dpToPx(20).toInt()

    override fun onBindViewHolder(viewHolder: SpecialBadgeViewHolder, position: Int) {
        val specialBadge = badges[position]

        viewHolder.specialBadge = specialBadge
        // Stored so that the hint logic and the press handler know which row the holder shows now.
        viewHolder.position = position

        // name
        viewHolder.nameLabel.text = specialBadge.titleKey

        // The progress drawable name ends in the counter value, so a value of 2 picks
        // "badges_special_cell_progress_2".
        viewHolder.descriptionLabel.text = specialBadge.descriptionKey

        // progress icon
        viewHolder.progressImage.setImageOrResource(
            ResourceUtils.getDrawableId("badges_special_cell_progress_${specialBadge.progressCounter.value}")
        )

        // state specific modifications
        if (specialBadge.isComplete) {
            viewHolder.nameLabel.setTextColor(ResourceUtils.parseColorOrDefault("#FFFF7C"))
            viewHolder.descriptionLabel.setTextColor(Color.WHITE)
            viewHolder.badgeView.setImageOrResource(specialBadge.getGoal())
            // Completed badges show no count text.
            viewHolder.progressText.text = null
        }
        else {
            viewHolder.nameLabel.setTextColor(ResourceUtils.parseColorOrDefault("#808080"))
            viewHolder.descriptionLabel.setTextColor(ResourceUtils.parseColorOrDefault("#4D4D4D"))
            // prefer the density-specific locked drawable, fall back to the generic one
            viewHolder.badgeView.setImageOrResource(
                ResourceUtils.findDensityDrawableId("${specialBadge.getKey()}_locked")
                    ?: ResourceUtils.getDrawableId("${specialBadge.getKey()}_locked")
            )
            // The denominator is fixed, so a counter value of 1 reads "1/3".
            viewHolder.progressText.text = "${specialBadge.progressCounter.value}/3"
        }

        // hint tutorial animation
        if (viewHolder.progressAnimation == null && (
                (viewHolder.position == 0 && !PreferenceStore.getBoolean(6, StorageKey.fingerSpecialBadge))
                    || (viewHolder.position == 2 && !PreferenceStore.getBoolean(6, StorageKey.fingerSpecialBadgeLocked))
                )
        ) {
            // A hint is made only if the holder has none yet and the row is 0 with
            // fingerSpecialBadge unset, or the row is 2 with fingerSpecialBadgeLocked unset. It
            // sits at 15 % of the width and 60 % of the height, so a 1000 px wide item puts it at
            // 150 and 163.2.
            viewHolder.progressAnimation = TutorialHintView(
                AppServices.activity,
                viewHolder.itemView,
                "",
                0f,
                0f,
                viewHolder.itemWidth * 0.15f,
                viewHolder.itemHeight * 0.6f
            ).apply {
                // Started only when the hint is created. A hint that is reused is not restarted
                // here.
                restartAnimation()
            }
        }
        viewHolder.progressAnimation?.let {
            // A recycled holder can carry its hint to another row. The hint is hidden unless the
            // row is 0 or 2, and the preference flags are not checked again.
            it.setInvisible(viewHolder.position !in listOf(0, 2))
        }
    }

    override fun getItemCount(): Int {
        return badges.size
    }

    override fun onCreateViewHolder(parentViewGroup: ViewGroup, viewType: Int): SpecialBadgeViewHolder {
        val view = LayoutInflater.from(parentViewGroup.context)
            .inflate(R.layout.item_badge_special_2, parentViewGroup, false)
        // Height is 0.272 of the width, so a 1000 px cell is 272 px tall.
        view.setSize(cellWidth, cellWidth * 0.272)
        return SpecialBadgeViewHolder(view)
    }

    class SpecialBadgeViewHolder(internal val viewHolder: View) : RecyclerView.ViewHolder(viewHolder) {	
        /**
         * Stays 0 until the first bind, which is also the value the hint check tests for row 0.
         */
        internal var position: Int = 0
        lateinit var specialBadge: SpecialBadge
        /**
         * Uses the same width formula as cellWidth, as a float, so the hint offsets match the real
         * cell size.
         */
        internal val itemWidth = (ScreenMetrics.getViewWidth() - AppUtils.dpToPx(20)).toFloat()
        internal val itemHeight = itemWidth * 0.272f
        val badgeView by lazy { viewHolder.findViewById<ImageView>(R.id.cell_badge) }
        val nameLabel by lazy { viewHolder.findViewById<TextView>(R.id.cell_name_label) }
        val descriptionLabel by lazy { viewHolder.findViewById<TextView>(R.id.cell_description_label) }
        val progressImage by lazy { viewHolder.findViewById<ImageView>(R.id.cell_progress_img) }
        val progressText by lazy { viewHolder.findViewById<TextView>(R.id.cell_progress_text)
        }
        /**
         * Null until a hint is made for this holder, then kept for the holder's whole life.
         */
        var progressAnimation: TutorialHintView? = null

        init {
            // Presses scale the cell to 0.99. Only rows 1 and 2 navigate on release, and every
            // other row does nothing.
            viewHolder.setPressScale(0.99f,
                onRelease = {
                    if (position in listOf(1, 2)) {
                        goTo(Route.ACHIEVEMENTS)
                    }
                }
            )
        }
    }
}
