/*
 * Lists club progress series as wide rows showing rating art, three rewards, points against the
 * goal, a progress bar with a moving thumb and, once the goal is reached, a season timer.
 * onBindViewHolder fills the holder's lazily found views from one ClubProgress and stores it on
 * the holder. A tap on a row puts that stored series into AppState.puzzleModel and then opens a
 * screen chosen by a flag.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lineup.ClubProgress
import app.draft.AppServices
import app.actions.ScreenFactory
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.heartbeat.Flags
import app.state.AppState
import app.state.ScreenMetrics
import app.cards.RewardItem2 as RewardItem
import app.ui3.setBackgroundResourceSafe
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.setSize
import app.ui3.toDrawable
import app.ui5.dpToPx
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import kotlin.math.max
import kotlin.math.min

class SeriesAdapter : RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder>() {

    /**
     * Setting this list does not notify the adapter.
     */
    var series: List<ClubProgress> = emptyList()

    // Cached card dimensions (computed once)
    val cardWidth = ScreenMetrics.width() - 20.dpToPx().toInt()

    override fun getItemCount(): Int = series.size

    override fun onBindViewHolder(holder: SeriesViewHolder, position: Int) {
        val serie = series[position]
        holder.run {
            val seriesNeeded = serie.pointsNeeded

            // Kept on the holder so that its click handler opens the series bound now, not the one
            // the holder was created for.
            this.series = serie

            // The drawable name is the rating plus a _completed suffix once the goal is reached.
            seriesImage.setImageOrResource("fatal_my_club_series_${serie.rating.get()}${if (serie.isGoalReached()) "_completed" else ""}".toDrawable())

            // Needs at least three rewards: the first goes to the cover, the second and third go
            // to the icons, and all three get count labels.
            rewardCover.bindReward(serie.rewards[0])
            rewardIcons[0].setImageOrResource(RewardItem.getIconResId(serie.rewards[1], false, true, false))
            rewardIcons[1].setImageOrResource(RewardItem.getIconResId(serie.rewards[2], false, true, false))

            repeat(3) {
                rewardCountLabels[it].text = RewardItem.formatAmount(serie.rewards[it], true, "x")
            }

            // Clamped so the label and bar never pass the goal, so 150 points against 100 needed
            // shows 100.
            val pointsCount = min(serie.points.get(), seriesNeeded.get())

            pointsLabel.text = pointsCount.toString()

            pointsNeededLabel.text = seriesNeeded.get().toString()

            timerLabel.text = AppServices.fatalMyClubHelper.seasonEndTime().formatTimeLeft("UNTIL NEW SEASON").uppercase()

            // The progress views and the completed views are toggled by the same test, so only one
            // of the two sets is visible.
            progressBar.setInvisible(serie.isGoalReached())
            progressBarThumb.setInvisible(serie.isGoalReached())
            progressBarLeftPart.setInvisible(serie.isGoalReached())
            pointsLabel.setInvisible(serie.isGoalReached())
            pointsNeededLabel.setInvisible(serie.isGoalReached())
            ptsWordLabel.setInvisible(serie.isGoalReached())

            completedCorner.setInvisible(!serie.isGoalReached())
            timerIcon.setInvisible(!serie.isGoalReached())
            timerLabel.setInvisible(!serie.isGoalReached())

            progressBarBackground.setBackgroundResourceSafe(
                if (serie.isGoalReached()) {
                    "fatal_my_club_menu_progress_bar_completed"
                } else {
                    "fatal_my_club_menu_progress_bar_dots"
                }.toDrawable()
            )

            // This is the fraction of the goal, with the divisor kept at least 1 so that a goal of
            // 0 does not divide by zero.
            val progress = pointsCount.toFloat() / max(seriesNeeded.get(), 1)

            progressBar.progress = (1000 * progress).toInt()
            // The thumb sits at progress along the track plus a fixed 0.2377 minus 0.0774 of the
            // row width. For a 1000-pixel row, the track is 692, and progress 0.5 gives 346.5 plus
            // 160.3, about 506.8.
            progressBarThumb.x = (trackWidth * progress + 0.5f) + (0.2377f * rowWidth) - (0.0774f * rowWidth)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeriesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fatal_my_club_menu_list_item, parent, false)
        // Both sizes derive from cardWidth, the screen width minus 20dp, with the second being
        // 0.3763 of it, so 1000 gives about 376.
        view.setSize(cardWidth, cardWidth * 0.3763)
        return SeriesViewHolder(view)
    }

    class SeriesViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val progressBar by lazy { view.findViewById<ProgressBar>(R.id.progressBar) }
        val progressBarBackground by lazy { view.findViewById<ImageView>(R.id.progressBarBackground) }
        val progressBarLeftPart by lazy { view.findViewById<View>(R.id.progressBarLeftPart) }
        val progressBarThumb by lazy { view.findViewById<ImageView>(R.id.progressBarThumb) }
        val seriesImage by lazy { view.findViewById<ImageView>(R.id.seriesImageView) }
        val completedCorner by lazy { view.findViewById<ImageView>(R.id.completedCornerImageView) }
        val rewardCover by lazy { view.findViewById<RewardCover>(R.id.rewardCoverView) }
        val rewardIcons by lazy {
            listOf(view.findViewById<ImageView>(R.id.icon1), view.findViewById<ImageView>(R.id.icon2))
        }
        val rewardCountLabels by lazy {
            listOf(
                view.findViewById<TextView>(R.id.rewardCount1TextView),
                view.findViewById<TextView>(R.id.rewardCount2TextView),
                view.findViewById<TextView>(R.id.rewardCount3TextView)
            )
        }
        val pointsLabel by lazy { view.findViewById<TextView>(R.id.pointsTextView) }
        val ptsWordLabel by lazy { view.findViewById<TextView>(R.id.ptsWordTextView) }
        val pointsNeededLabel by lazy { view.findViewById<TextView>(R.id.pointsNeededTextView) }
        val timerIcon by lazy { view.findViewById<ImageView>(R.id.completedImageView) }
        val timerLabel by lazy { view.findViewById<TextView>(R.id.completedTimeLeftTextView) }

        /**
         * Recomputed per holder with the same formula as cardWidth, with the track taking 69.2% of
         * the row.
         */
        val trackWidth = (ScreenMetrics.width() - 20.dpToPx().toInt()) * 0.6920f
        val rowWidth = ScreenMetrics.width() - 20.dpToPx().toInt()

        /**
         * Holds a default-constructed ClubProgress until the first bind replaces it.
         */
        var series = ClubProgress()

        init {
            view.setPressScaleAndAlpha(0.99f) {
                // Set before navigating, so it is already in place when either screen is shown.
                AppState.puzzleModel = series

                if (Flags.fatalMyClubEnabled) {
                    FragmentNavigator.showFragment(4, "FatalMyClubSquad")
                } else {
                    ClickerGuard.showFactory(ScreenFactory(8))
                }
            }
        }
    }
}
