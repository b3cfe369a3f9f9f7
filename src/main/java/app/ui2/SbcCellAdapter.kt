/*
 * Fills challenge cells from a list of SbcChallenge values. Each holder keeps one Lazy per
 * subview, so views are looked up on the first bind that needs them and reused on later binds.
 * onBindViewHolder reads them through property delegates and sets text, images and visibility on
 * each bind, so recycled cells carry nothing over. Completion from hasEnoughCards drives most of
 * the layout, swapping the timer, remaining count and difficulty for the completed bubble and
 * covers.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cards.RewardItem2
import app.draft.AppServices
import app.draft.CardViewActions
import app.draft.DraftScreenActions
import app.draft.ViewFinders
import app.draft.ViewLookup
import app.draft.ViewLookups
import app.sbc.SbcChallenge
import app.state.AppState
import app.state.ScreenMetrics
import app.ui.callbacks.ViewActionResolver
import app.ui.callbacks.ViewResolver
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.getDrawableBitmap
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setSize
import app.auth.ViewTaskHelper
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.SBCBadge
import java.util.Locale

class SbcCellAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var sbcList = listOf<SbcChallenge>()
    /**
     * Computed once: half of the view width after 30 dp are taken off, as a Float. Example: 1080
     * px wide with 30 dp at 90 px gives (1080 - 90) / 2 = 495 px.
     */
    private val cellWidth: Float = (ScreenMetrics.getViewWidth() - AppUtils.dpToPx(30).toInt()) / 2.0f

    override fun getItemCount(): Int = sbcList.size

    /**
     * Preconditions: sbc.rewards has at least three entries. A marquee challenge also needs a
     * non-null marqueeType whose categoryColors holds three non-null strings. Otherwise the
     * indexing or !! throws.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val holder = viewHolder as SbcCellHolder
        val backgroundImage by holder.backgroundImageLazy
        val badgeCover by holder.badgeCoverLazy
        val remainingLabel by holder.remainingLabelLazy
        val remainingAmountLabel by holder.remainingAmountLabelLazy
        val timerLabel by holder.timerLabelLazy
        val rewardLabels by holder.rewardLabelsLazy
        val rewardImages by holder.rewardImagesLazy
        val categoryView by holder.gradientViewLazy
        val categoryLabel by holder.categoryLabelLazy
        val sbcBadgeView by holder.sbcBadgeLazy
        val difficultyImage by holder.difficultyLazy
        val sbc = sbcList[i]
        // Records the bound challenge on the holder, replacing whatever challenge the recycled
        // holder showed before.
        holder.sbc = sbc
        val availability = sbc.availability
        val marqueeType = sbc.marqueeType
        difficultyImage.setImageOrResource(ResourceUtils.getDrawableId("sbc_list_difficulty_" + sbc.difficulty))
        sbcBadgeView.set(sbc)
        holder.titleLabelLazy.value.setText(sbc.name)
        holder.subtitleLabelLazy.value.setText(sbc.description)
        categoryLabel.setText(sbc.category)
        // Color 0 and color 1 form the category gradient, and color 2 colors its label. They come
        // from marqueeType for marquee challenges and from the challenge itself otherwise.
        if (sbc.isMarquee) {
            categoryView.applyGradientColors(ResourceUtils.parseColorOrDefault(marqueeType!!.categoryColors[0]!!), ResourceUtils.parseColorOrDefault(marqueeType.categoryColors[1]!!))
            categoryLabel.setTextColor(ResourceUtils.parseColorOrDefault(marqueeType.categoryColors[2]!!))
        } else {
            categoryView.applyGradientColors(ResourceUtils.parseColorOrDefault(sbc.categoryColors[0]), ResourceUtils.parseColorOrDefault(sbc.categoryColors[1]))
            categoryLabel.setTextColor(ResourceUtils.parseColorOrDefault(sbc.categoryColors[2]))
        }
        // The first reward goes on the large cover, and rewards 1 and 2 appear as small icons. All
        // three get an amount label.
        holder.rewardCoverLazy.value.bindReward(sbc.rewards[0], false)
        rewardImages[0].setImageOrResource(sbc.rewards[1].getIcon(small = true))
        rewardImages[1].setImageOrResource(sbc.rewards[2].getIcon(small = true))
        for (index in 0..2) {
            rewardLabels[index].setText(sbc.rewards[index].formatAmount(true, "x"))
        }
        // The amount bubble and the first label show only when the first reward's counter is above
        // 1.
        holder.rewardAmountBubbleLazy.value.setInvisible(sbc.rewards[0].counter.value <= 1)
        rewardLabels[0].setInvisible(sbc.rewards[0].counter.value <= 1)
        timerLabel.setText(TextHelper.formatLabel(sbc.expireTime, 15, null).uppercase(Locale.ROOT))
        // An expireTime of -1, or a completed challenge, hides both the timer text and its icon.
        timerLabel.setInvisible(sbc.expireTime == -1 || sbc.hasEnoughCards())
        holder.timerIconLazy.value.setInvisible(sbc.expireTime == -1 || sbc.hasEnoughCards())
        // Remaining is availability minus the completions recorded for this id, with 0 when none
        // are recorded. Example: availability 5 with 3 completions gives 2, shown as "2" and
        // "LEFT". Availability -1 shows the infinity sign and UNLIMITED, whatever the difference
        // is.
        val remaining2 = availability.value - (AppServices.sbcHelper.completionCounts.get(sbc.id)?.value ?: 0)
        remainingAmountLabel.setText(if (availability.value == -1) "∞" else remaining2.toString())
        // The amount, label and bubble hide when the difference is 0 or 1 or the challenge is
        // complete. With availability -1 the difference is negative, so unlimited challenges keep
        // them visible until complete.
        remainingAmountLabel.setInvisible(remaining2 == 0 || remaining2 == 1 || sbc.hasEnoughCards())
        remainingLabel.setText(if (availability.value == -1) "UNLIMITED" else "LEFT")
        remainingLabel.setInvisible(remaining2 == 0 || remaining2 == 1 || sbc.hasEnoughCards())
        holder.remainingBubbleLazy.value.setInvisible(remaining2 == 0 || remaining2 == 1 || sbc.hasEnoughCards())
        // Completed cells show the completed bubble, cell cover and badge cover, and hide the
        // difficulty image.
        holder.completedBubbleLazy.value.setInvisible(!sbc.hasEnoughCards())
        difficultyImage.setInvisible(sbc.hasEnoughCards())
        holder.cellCoverLazy.value.setInvisible(!sbc.hasEnoughCards())
        badgeCover.setInvisible(!sbc.hasEnoughCards())
        if (AppState.objectivesMode) {
            backgroundImage.setImageOrResource(ResourceUtils.getDrawableId(if (sbc.hasEnoughCards()) "objectives_sbc_cell_background_completed" else "objectives_sbc_cell_background"))
        } else {
            ViewTaskHelper.bindImage(backgroundImage, "<get-backgroundImage>(...)", "sbc_list_cell_background", backgroundImage)
        }
        // For a completed challenge the badge cover gets a bitmap of the badge's background
        // drawable. An Error thrown while setting it is caught, and binding ends normally.
        if (sbc.hasEnoughCards()) {
            val bitmap = sbcBadgeView.background.getDrawableBitmap()
            try {
                badgeCover.setImageBitmap(bitmap)
            } catch (e: Error) {
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflate = viewGroup.inflateLayout(R.layout.sbc_cell2, viewGroup, false)
        // Height is width / 0.51, so the 495 px example cell is about 970.6 px tall.
        val viewProp = cellWidth / 0.51f
        inflate.setSize(cellWidth, viewProp)
        return SbcCellHolder(inflate)
    }

    /**
     * Declared inner, so each holder also holds a reference to its adapter. Each subview sits in
     * its own Lazy, resolved the first time a bind reads it.
     */
    inner class SbcCellHolder(@JvmField val view: View) : RecyclerView.ViewHolder(view) {
        var sbc: SbcChallenge? = null
        val backgroundImageLazy = lazy { view.findViewById<ImageView>(R.id.backgroundImage) }
        val difficultyLazy = lazy { view.findViewById<ImageView>(R.id.difficultyImage) }
        val sbcBadgeLazy = lazy { ViewResolver(this, 11)() as SBCBadge }
        val timerIconLazy = lazy { ViewFinder3(this, 10)() as View }
        val timerLabelLazy = lazy { ViewActionResolver(this, 11)() as TextView }
        val titleLabelLazy = lazy { ViewBinder2(this, 9)() as TextView }
        val subtitleLabelLazy = lazy { ScreenActionFunction(this, 7)() as TextView }
        val gradientViewLazy = lazy { ViewLookupAction2(this, 10)() as GradientView }
        val categoryLabelLazy = lazy { view.findViewById<TextView>(R.id.categoryLabel) }
        val rewardCoverLazy = lazy { ViewLookupAction3(this, 8)() as RewardCover }
        val rewardAmountBubbleLazy = lazy { ViewFinders(this, 11)() as View }
        val remainingBubbleLazy = lazy { ViewLookups(this, 10)() as View }
        val remainingAmountLabelLazy = lazy { view.findViewById<TextView>(R.id.remainingAmountLabel) }
        val remainingLabelLazy = lazy { view.findViewById<TextView>(R.id.remainingLabel) }
        val completedBubbleLazy = lazy { ViewLookup(this, 9)() as View }
        val cellCoverLazy = lazy { DraftScreenActions(this, 11)() as View }
        val badgeCoverLazy = lazy { CardViewActions(this, 10)() as ImageView }
        val rewardImagesLazy = lazy { listOf<ImageView>(view.findViewById(R.id.rewardImage1), view.findViewById(R.id.rewardImage2)) }
        val rewardLabelsLazy = lazy { LazyViewLookup(this, 8)() as List<TextView> }

        init {
            // The cell scales to 0.99 while pressed. The release action is attached once when the
            // holder is built, not on each bind.
            this.view.setPressScale(0.99f, onRelease = ViewLookupTask(this, 10))
        }
    }
}
