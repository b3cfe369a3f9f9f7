/*
 * Fills a RecyclerView grid with one cell per SbcChallenge in groups, showing a representative
 * card, name, category label, progress and completion overlays. onCreateViewHolder inflates each
 * cell and sizes it from the screen width. onBindViewHolder hands the group at that position to
 * the holder's bind, which resolves views through lazy delegates on first use and then rewrites
 * every displayed property. The holder keeps the last bound group in a public field, and a release
 * handler installed once per holder can read it. Assigning groups does not by itself refresh the
 * list, so callers must notify the adapter.
 */
package app.ui2

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.challenge2.SquadChallenge as SbcChallenge
import app.draft.AppServices
import app.draft.CardViewActions
import app.draft.DraftScreenActions
import app.draft.ViewFinders
import app.zalbedor.ViewResolver2
import app.squad.CardThemes
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setImageOrResourceSafe
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setSize
import com.jaldavan.madfut.customViews.CardSmall
import kotlin.math.max

public class ObjectivesGroupAdapter : RecyclerView.Adapter<ObjectivesGroupAdapter.ObjectivesGroupViewHolder>() {
    /**
     * Read by every getItemCount and bind; a plain property, so replacing the list sends no change
     * notification to the RecyclerView.
     */
    public var groups : List<SbcChallenge> = emptyList<SbcChallenge>()

    /**
     * Computed once when the adapter is created, so later width changes do not affect cells it
     * creates; a view width of 1080 gives 540-wide cells.
     */
    val cellSize: Float = ScreenMetrics.getViewWidth() / 2.0f

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ObjectivesGroupAdapter.ObjectivesGroupViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.objectives_group_adapter, parent, false)
        // Height is width divided by 0.972, so a 540-wide cell becomes about 555.6 tall, slightly
        // taller than wide.
        view.setSize(cellSize, cellSize / 0.972f)
        return ObjectivesGroupViewHolder(view)
    }

    /**
     * position must index into groups, otherwise get throws IndexOutOfBoundsException; this holds
     * only while groups matches what the RecyclerView was last told.
     */
    public override fun onBindViewHolder(holder: ObjectivesGroupAdapter.ObjectivesGroupViewHolder, position: Int) = holder.bind(groups.get(position))

    public override fun getItemCount(): Int = groups.size

    /**
     * Each child view sits behind a lazy delegate typed Any? and cast in its getter, so
     * findViewById runs at most once per holder and a mismatched layout type surfaces as
     * ClassCastException on first access.
     */
    public inner class ObjectivesGroupViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val cellBackgroundDelegate: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.cellBackground) }
        /**
         * Three delegates take their initializer from function objects built with this holder and
         * an index instead of an inline lambda.
         */
        val cardDelegate: Lazy<Any?> = lazy(ViewFinders(this, 9))
        val nameLabelDelegate: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.nameLabel) }
        val categoryLabelDelegate: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.categoryLabel) }
        val progressBarDelegate: Lazy<Any?> = lazy(DraftScreenActions(this, 9))
        val progressLabelDelegate: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.progressLabel) }
        val checkmarkDelegate: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.checkmark) }
        val claimRewardsDelegate: Lazy<Any?> = lazy(CardViewActions(this, 8))
        val cardCoverDelegate: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.cardCover) }
        val cellCoverDelegate: Lazy<Any?> = lazy { rootView.findViewById<View>(R.id.cellCover) }
        /**
         * Set at the start of every bind, so on a recycled holder it always refers to the group
         * currently displayed.
         */
        public var group : SbcChallenge? = null


        init {
            // Installed once per holder rather than per bind; because the handler receives the
            // holder, it can see group as of the latest bind.
            rootView.setPressScale(0.99f, onRelease = ViewLookupAction3(this, 6))
        }

        private final fun getCardCover(): ImageView {
            return cardCoverDelegate.value as ImageView
        }

        private final fun getCellCover(): ImageView {
            return cellCoverDelegate.value as ImageView
        }

        private final fun getCellBackground(): ImageView {
            return cellBackgroundDelegate.value as ImageView
        }

        private final fun getCard(): CardSmall {
            return cardDelegate.value as CardSmall
        }

        private final fun getNameLabel(): TextView {
            return nameLabelDelegate.value as TextView
        }

        private final fun getCategoryLabel(): TextView {
            return categoryLabelDelegate.value as TextView
        }

        private final fun getProgressBar(): ProgressBar {
            return progressBarDelegate.value as ProgressBar
        }

        private final fun getProgressLabel(): TextView {
            return progressLabelDelegate.value as TextView
        }

        private final fun getCheckmark(): ImageView {
            return checkmarkDelegate.value as ImageView
        }

        private final fun getClaimRewards(): ImageView {
            return claimRewardsDelegate.value as ImageView
        }

        /**
         * Visibility is set in both directions on every call, so a recycled holder shows nothing
         * left over from its previous group.
         */
        public final fun bind(group: SbcChallenge) {
            this.group = group
            val category = group.category
            // The drawable name is built from category.raw, and the completed branch below reuses
            // the same name for the cell cover.
            getCellBackground().setImageOrResource(ResourceUtils.getDrawableId("objectives_groups_cell_" + category.raw))
            // Must run before the completed branch, which reads the player back from this card to
            // choose the cover icon.
            getCard().set(group.representativePlayer)
            getNameLabel().setText(group.name)
            getNameLabel().setTextColor(group.color)
            getCategoryLabel().setText(group.categoryName)
            val value: TextView = getCategoryLabel()
            // Label colour by category
            val colorArgb: Int = when (category.ordinal) {
                0 -> ResourceUtils.parseColor("#1A1A1A")
                1 -> ResourceUtils.parseColor("#08F468")
                2 -> ResourceUtils.parseColor("#FD6F05")
                3 -> -1
                4 -> ResourceUtils.parseColor("#9F8B54")
                5 -> ResourceUtils.parseColor("#ED6B2F")
                6 -> ResourceUtils.parseColor("#F5BC00")
                7 -> ResourceUtils.parseColor("#FFDF67")
                8 -> ResourceUtils.parseColor("#F7F501")
                9 -> ResourceUtils.parseColor("#FF0000")
                10 -> ResourceUtils.parseColor("#FFD249")
                11 -> ResourceUtils.parseColor("#ECFB06")
                12 -> ResourceUtils.parseColor("#AB7317")
                13 -> ResourceUtils.parseColor("#FFA8C7")
                14 -> ResourceUtils.parseColor("#FBEE00")
                15 -> ResourceUtils.parseColor("#F8E386")
                else -> throw NoWhenBranchMatchedException()
            }

            value.setTextColor(colorArgb)
            // Only ordinals 8 and 9 get their own drawable; every other category shares the
            // default.
            getProgressBar().setProgressDrawable(when(category.ordinal) {
                8 -> AppUtils.getDrawableCompat(2131170885)
                9 -> AppUtils.getDrawableCompat(2131170886)
                else -> AppUtils.getDrawableCompat(2131170884)
            })
            // Completed count over remainingNeeded, scaled to thousandths: 3 of 5 gives 0.6 × 1000
            // = 600. The divisor is floored at 1 so a zero target avoids division by zero, and
            // toInt truncates toward zero.
            getProgressBar().setProgress((group.countCompleted() / max(group.remainingNeeded.toFloat(), 1.0f) * 1000).toInt())
            // Shows the raw values, not the clamped divisor, so a zero target reads as n/0.
            getProgressLabel().setText("${group.countCompleted()}/${group.remainingNeeded}")
            getProgressLabel().setTextColor(group.color)
            getCheckmark().setInvisible(!group.isComplete)
            getCardCover().setInvisible(!group.isComplete)
            getCellCover().setInvisible(!group.isComplete)
            // Visible only for a complete group whose id is not yet in the claimed set.
            getClaimRewards().setInvisible(!group.isComplete || AppServices.objectivesHelper.claimedIds.contains(group.id))
            // Cover images load only for complete groups; stale images on a recycled incomplete
            // cell stay hidden by the visibility calls above.
            if(group.isComplete) {
                val cardCover = getCardCover()
                // Runs before CardThemes.getBigIcon in this block.
                AppServices.ensureInitialized()
                cardCover.setImageOrResourceSafe(CardThemes.getBigIcon(getCard().player.color))
                getCellCover().setImageOrResource(ResourceUtils.getDrawableId("objectives_groups_cell_" + category.raw))
            }
        }
    }
}
