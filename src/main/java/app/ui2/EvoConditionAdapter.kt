/*
 * Draws one card per evo condition: mode artwork, a type label, a sentence built from the category
 * and label, a condition icon, and the points earned so far. Card size is computed once, when the
 * adapter is built, from the screen width, and each holder looks up its child views lazily.
 * Because holders are reused, every bind sets or clears each view, including the tint, the icon
 * request and the totals. The three category whens are used as values with no else, so a new
 * category must be handled in each of them.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import challenge.SbcCondition as EvoCondition
import app.state.AppState
import app.state.ScreenMetrics
import app.ui.callbacks.ViewActionResolver
import app.ui.callbacks.ViewResolver
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setImageOrResourceSafe
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setSize
import com.jaldavan.madfut.R

class EvoConditionAdapter : RecyclerView.Adapter<EvoConditionAdapter.EvoConditionHolder>() {
    /**
     * Replaced as a whole; assigning it does not notify the recycler.
     */
    var conditions = emptyList<EvoCondition>()
    /**
     * Screen width minus 20dp, fixed at construction; e.g. 1080px at 3x density gives 1080 − 60 =
     * 1020px.
     */
    val cardWidth = ScreenMetrics.getViewWidth() - AppUtils.dpToPx(20).toInt()

    override fun getItemCount(): Int {
        return this.conditions.size
    }

    override fun onBindViewHolder(holder: EvoConditionHolder, position: Int) {
        val condition = this.conditions[position]
        val sbc = condition.condition
        holder.condition = condition
        // E.g. a pointCounter holding 5 shows "+5".
        holder.getBonusText().text = "+" + condition.pointCounter.get()
        val modeSeparator = holder.getModeSeparator()
        val category = condition.category
        // Hidden for pack, draft and sbc, the categories whose type label below is empty.
        modeSeparator.setInvisible(category == EvoCondition.Category.pack || category == EvoCondition.Category.draft || category == EvoCondition.Category.sbc)
        // Plain draft and the four draft-match categories share one image.
        val loadedImageBitmap = when (category) {
            EvoCondition.Category.fatalDuel -> ResourceUtils.loadDrawableBitmap("evos_mode_fatal")
            EvoCondition.Category.pack -> ResourceUtils.loadDrawableBitmap("evos_mode_pack")
            EvoCondition.Category.draft -> ResourceUtils.loadDrawableBitmap("evos_mode_draft")
            EvoCondition.Category.draftGoal -> ResourceUtils.loadDrawableBitmap("evos_mode_draft")
            EvoCondition.Category.draftCleanSheet -> ResourceUtils.loadDrawableBitmap("evos_mode_draft")
            EvoCondition.Category.draftAssist -> ResourceUtils.loadDrawableBitmap("evos_mode_draft")
            EvoCondition.Category.draftTackle -> ResourceUtils.loadDrawableBitmap("evos_mode_draft")
            EvoCondition.Category.sbc -> ResourceUtils.loadDrawableBitmap("evos_mode_sbc")
        }
        // Only Error subclasses are caught; an Exception would still propagate.
        try {
            holder.getModeImage().setImageBitmap(loadedImageBitmap)
        } catch (e: Error) {
            // The bitmap could not be shown; leave the image as it is
        }
        // The ratio is the bitmap's width:height, e.g. 300×120 gives "300:120", so the view keeps
        // the artwork's shape; a null bitmap leaves the previous ratio in place.
        if (loadedImageBitmap != null) {
            val constraintLayoutLayoutParams = holder.getModeImage().layoutParams as ConstraintLayout.LayoutParams
            constraintLayoutLayoutParams.dimensionRatio = loadedImageBitmap.width.toString() + ":" + loadedImageBitmap.height
            holder.getModeImage().layoutParams = constraintLayoutLayoutParams
        }
        val typeLabel = holder.getTypeLabel()
        val type = when (category) {
            EvoCondition.Category.fatalDuel -> "DUEL"
            EvoCondition.Category.pack -> ""
            EvoCondition.Category.draft -> ""
            EvoCondition.Category.draftGoal -> "GOAL"
            EvoCondition.Category.draftCleanSheet -> "CLEAN SHEET"
            EvoCondition.Category.draftAssist -> "ASSIST"
            EvoCondition.Category.draftTackle -> "TACKLE"
            EvoCondition.Category.sbc -> ""
        }
        typeLabel.text = type
        val descriptionText = holder.getDescriptionText()
        val description = when (category) {
            EvoCondition.Category.fatalDuel -> "Win a Fatal duel with a " + condition.label + '.'
            EvoCondition.Category.pack -> "Pack a " + condition.label + ". You can use any packs."
            EvoCondition.Category.draft -> "Draft a " + condition.label + ". You must complete the Draft."
            EvoCondition.Category.draftGoal -> "Score a goal in a Draft match with a " + condition.label + '.'
            // With sbc.value 3 this reads "…with min 3 " followed by the label as pluralize
            // returns it for 3, then " in your starting 11."
            EvoCondition.Category.draftCleanSheet -> "Keep a clean sheet in a Draft match with min " + sbc.value + ' ' + ResourceUtils.pluralize(sbc.value, condition.label) + " in your starting 11."
            EvoCondition.Category.draftAssist -> "Provide an assist in a Draft match with a " + condition.label + '.'
            EvoCondition.Category.draftTackle -> "Make a tackle in a Draft Cup match with a " + condition.label + '.'
            EvoCondition.Category.sbc -> "Use a " + condition.label + " in any SBC. You must complete the SBC."
        }
        descriptionText.text = description
        // Cancels any Coil request still running on this reused icon, so a face from an earlier
        // row cannot arrive later; the image is reset before the condition's icon is applied.
        coil.util.CoilUtils.dispose(holder.getConditionIcon())
        holder.getConditionIcon().setImageOrResource(0)
        holder.getConditionIcon().setImageOrResourceSafe(sbc.iconRes)
        // The tint is cleared for non-player icons because a reused holder may still carry it.
        if (sbc.type == "player") {
            holder.getConditionIcon().setColorFilter(-1)
        } else {
            holder.getConditionIcon().clearColorFilter()
        }
        // Clean sheet shows the minimum count, e.g. "Min 3 " and the pluralized label; other
        // categories show the label alone.
        if (category == EvoCondition.Category.draftCleanSheet) {
            holder.getDetailText().text = "Min " + sbc.value + ' ' + ResourceUtils.pluralize(sbc.value, condition.label)
        } else {
            holder.getDetailText().text = condition.label
        }
        // On success the tint is removed so the face shows in its own colours; on failure
        // logo_black is shown and the tint stays.
        if (sbc.type == "player" && AppState.counter == 1) {
            // Load the current reward player's face into the condition icon
            val conditionIcon = holder.getConditionIcon()
            val faceUrl = AppState.rewardModel.currentPlayer.faceUrlSmall
            val imageLoader = coil.Coil.imageLoader(conditionIcon.context)
            val requestBuilder = coil.request.ImageRequest.Builder(conditionIcon.context)
            requestBuilder.data(faceUrl)
            requestBuilder.target(conditionIcon)
            requestBuilder.error(R.drawable.logo_black)
            requestBuilder.listener(onSuccess = { _, _ ->
                    holder.getConditionIcon().clearColorFilter()
            })
            imageLoader.enqueue(requestBuilder.build())
        }
        // Points are keyed by condition id; a missing entry counts as 0. Zero blanks both total
        // views and stops, which clears totals left on a reused holder; 12 shows "TOTAL" and
        // "+12".
        val codeCount = AppServices.evosHelper.getPoints()[condition.id]
        val value = codeCount?.value ?: 0
        if (value == 0) {
            holder.getTotalLabel().text = null
            holder.getTotalValue().text = null
            return
        }
        holder.getTotalLabel().text = "TOTAL"
        holder.getTotalValue().text = "+" + value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EvoConditionHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_recycler_view_evo_condition, parent, false)
        // Height is width × 396/1080; a 1020px width gives 374px.
        itemView.setSize(this.cardWidth, this.cardWidth * 396.0f / 1080.0f)
        return EvoConditionHolder(itemView)
    }

    /**
     * condition starts as an empty EvoCondition and is replaced on each bind, so anything acting
     * on the holder sees the row last bound.
     */
    class EvoConditionHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val bonusTextDelegate = lazy(ViewLookupTask(this, 2))
        val modeImageDelegate = lazy { view.findViewById<ImageView>(R.id.modeImage) }
        val modeSeparatorDelegate = lazy(ViewResolver(this, 3))
        val typeLabelDelegate = lazy(ViewFinder3(this, 2))
        val descriptionTextDelegate = lazy(ViewActionResolver(this, 3))
        val conditionIconDelegate = lazy(ViewBinder2(this, 2))
        val detailTextDelegate = lazy { view.findViewById<TextView>(R.id.detailText) }
        val totalLabelDelegate = lazy(ViewLookupAction2(this, 2))
        val totalValueDelegate = lazy { view.findViewById<TextView>(R.id.totalValue) }
        var condition = EvoCondition()

        init {
            view.setPressScale(0.99f, onRelease = ViewLookupAction3(this, 1))
        }

        /**
         * Each getter forces its lazy lookup on first use; the cast throws if the lookup returns
         * null or another view type.
         */
        fun getBonusText(): TextView {
            return this.bonusTextDelegate.value as TextView
        }

        fun getModeImage(): ImageView {
            return this.modeImageDelegate.value as ImageView
        }

        fun getModeSeparator(): ImageView {
            return this.modeSeparatorDelegate.value as ImageView
        }

        fun getTypeLabel(): TextView {
            return this.typeLabelDelegate.value as TextView
        }

        fun getDescriptionText(): TextView {
            return this.descriptionTextDelegate.value as TextView
        }

        fun getConditionIcon(): ImageView {
            return this.conditionIconDelegate.value as ImageView
        }

        fun getDetailText(): TextView {
            return this.detailTextDelegate.value as TextView
        }

        fun getTotalLabel(): TextView {
            return this.totalLabelDelegate.value as TextView
        }

        fun getTotalValue(): TextView {
            return this.totalValueDelegate.value as TextView
        }
    }
}
