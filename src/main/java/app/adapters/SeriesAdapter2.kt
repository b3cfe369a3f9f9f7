/*
 * Binds a list of Series into wide cards whose width is the screen width minus 20 dp and whose
 * height is 0.3763 of that width. Binding chooses the auto-built or normal look and fills in three
 * rewards. An unfinished series gets a points bar with a moving thumb, and a completed one gets a
 * corner badge and a countdown to the new season. Every visibility flag is set on every bind, so a
 * recycled holder loses the state of the series it showed before.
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
import app.state.ScreenMetrics
import app.series.Series
import app.ui3.drawableRes
import app.ui3.pressScaleAndAlpha
import app.ui3.setARDrawable
import app.ui3.setImageRes
import app.ui3.setInvisible
import app.ui3.setSize
import app.util.dp
import app.util.drawableOf
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import kotlin.math.max
import kotlin.math.min

class SeriesAdapter2 : RecyclerView.Adapter<SeriesAdapter2.SeriesHolder>() {

    var series: List<Series> = emptyList()

    val cardWidth = (ScreenMetrics.screenWidth() - dp(20).toInt())

    override fun getItemCount() = series.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeriesHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_series_large, parent, false)
        // With 20 dp at density 3 (60 px), a 1080 px screen gives a card of 1020 by about 384 px.
        view.setSize(cardWidth, cardWidth * 0.3763)
        return SeriesHolder(view)
    }

    override fun onBindViewHolder(holder: SeriesHolder, position: Int) {
        val item = series[position]
        val nextSeries = item.pointsNeeded
        holder.boundSeries = item

        holder.autoBuild.setInvisible(!item.isAutoBuilt())
        holder.progressBar.progressDrawable = drawableOf(if (item.isAutoBuilt()) R.drawable.series_progress_auto else R.drawable.series_progress)
        holder.progressBarLeftPart.setBackgroundColor(Color.parseColor(if (item.isAutoBuilt()) "#B2B2B2" else "#1378FF"))
        holder.seriesImage.setARDrawable(drawableRes("fatal_sim_series_${item.kind.id()}${if (item.isCompleted()) "_completed" else ""}"))

        // The first reward gets the full cover view, and the next two show only an icon. All three
        // get an amount such as x5, and rewards needs at least three entries or indexing throws.
        holder.rewardCover.bind(item.rewards[0])
        holder.rewardImages[0].setARDrawable(item.rewards[1].getIconResId(isLarge = true))
        holder.rewardImages[1].setARDrawable(item.rewards[2].getIconResId(isLarge = true))
        for (i in 0..2) holder.rewardAmounts[i].text = item.rewards[i].formatAmount(isCompetition = true, prefix = "x")

        // Points are capped at the target so the label and bar stop at full, so 130 of 100 shows
        // 100.
        val totalProgress = min(item.points.get(), nextSeries.get())
        holder.pointsLabel.text = totalProgress.toString()
        holder.pointsNeededLabel.text = nextSeries.get().toString()
        // The remaining time from formatDuration(13) is joined to the suffix and the whole label
        // is upper-cased.
        holder.timerLabel.text = (AppServices.getTeldeRixHelper().remainingTime().formatDuration(13) + " UNTIL NEW SEASON").uppercase()
        holder.progressBar.setInvisible(item.isCompleted())
        holder.progressBarThumb.setInvisible(item.isCompleted())
        holder.progressBarLeftPart.setInvisible(item.isCompleted())
        holder.pointsLabel.setInvisible(item.isCompleted())
        holder.pointsNeededLabel.setInvisible(item.isCompleted())
        holder.ptsWordLabel.setInvisible(item.isCompleted())
        holder.completedCorner.setInvisible(!item.isCompleted())
        holder.timerIcon.setInvisible(!item.isCompleted())
        holder.timerLabel.setInvisible(!item.isCompleted())
        holder.progressBarBackground.setImageRes(drawableRes(if (item.isCompleted()) "fatal_sim_menu_progress_bar_completed" else "fatal_my_club_menu_progress_bar_dots"))
        // max with 1 avoids dividing by zero when the target is 0. The fraction stays within 0..1
        // while points are not negative.
        val fraction = totalProgress.toFloat() / max(nextSeries.get(), 1)
        // Scaled by 1000, so a fraction of 0.25 sets progress 250.
        holder.progressBar.progress = (1000 * fraction).toInt()
        // Moves the thumb along the bar by the progress fraction
        val width = holder.cardWidth
        // With width 1020, imageHeight is 705.84. Fraction 0 puts the thumb at about 164 px and
        // fraction 0.5 at about 517 px.
        holder.progressBarThumb.x = holder.imageHeight * fraction + 0.5f + 0.2377f * width - width * 0.0774f
    }

    /**
     * A nested class rather than an inner one, so it computes card width and image height itself
     * instead of reading the adapter's cardWidth.
     */
    class SeriesHolder(b: View) : RecyclerView.ViewHolder(b) {

        val root = b

        val progressBar by lazy { root.findViewById<ProgressBar>(R.id.progressBar) }

        val progressBarBackground by lazy { root.findViewById<ImageView>(R.id.progressBarBackground) }

        val progressBarLeftPart by lazy { root.findViewById<View>(R.id.progressBarLeftPart) }

        val progressBarThumb by lazy { root.findViewById<ImageView>(R.id.progressBarThumb) }

        val seriesImage by lazy { root.findViewById<ImageView>(R.id.seriesImage) }

        val autoBuild by lazy { root.findViewById<ImageView>(R.id.autoBuild) }

        val completedCorner by lazy { root.findViewById<ImageView>(R.id.completedCorner) }

        val rewardCover by lazy { root.findViewById<RewardCover>(R.id.rewardCover) }

        val rewardImages by lazy {
            listOf(root.findViewById<ImageView>(R.id.rewardImage1), root.findViewById<ImageView>(R.id.rewardImage2))
        }

        val rewardAmounts by lazy {
            listOf(
                root.findViewById<TextView>(R.id.rewardAmount0),
                root.findViewById<TextView>(R.id.rewardAmount1),
                root.findViewById<TextView>(R.id.rewardAmount2)
            )
        }

        val pointsLabel by lazy { root.findViewById<TextView>(R.id.pointsLabel) }

        val ptsWordLabel by lazy { root.findViewById<TextView>(R.id.ptsWordLabel) }

        val pointsNeededLabel by lazy { root.findViewById<TextView>(R.id.pointsNeededLabel) }

        val timerIcon by lazy { root.findViewById<ImageView>(R.id.timerIcon) }

        val timerLabel by lazy { root.findViewById<TextView>(R.id.timerLabel) }

        /**
         * This is 0.692 of the card width, the distance the thumb moves between no progress and
         * full progress.
         */
        val imageHeight = (ScreenMetrics.screenWidth() - dp(20).toInt()) * 0.692f

        val cardWidth = (ScreenMetrics.screenWidth() - dp(20).toInt())

        /**
         * Holds the series bound last and starts as an empty Series before the first bind.
         */
        var boundSeries =
            Series()

        init {
            // Sets press feedback at scale 0.99, with a lambda that clears the root's click
            // listener.
            root.pressScaleAndAlpha(0.99f) { root.setOnClickListener(null) }
        }

    }
}
