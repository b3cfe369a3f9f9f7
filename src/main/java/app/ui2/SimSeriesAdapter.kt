/*
 * Shows each SeasonProgress of seriesList as a fixed-size card with series image, three rewards,
 * capped points, expiry timer and a progress bar with a thumb. Size and thumb geometry match the
 * club series card, but two flags drive the look. isRatingZero() switches the auto-build icon, the
 * bar drawable and the left part's color. hasReachedPointsNeeded() splits the progress views from
 * the corner and timer views. Every bind sets both states of each switch, so a recycled holder
 * shows only the current entry.
 */
package app.ui2

import app.ui5.ResourceUtils
import com.jaldavan.madfut.R
import app.draft.AppServices
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lineup.SeasonProgress
import app.state.ScreenMetrics
import app.ui5.dpToPx
import app.ui5.getDrawableCompat
import app.ui5.getDrawableId
import app.ui5.parseColorOrDefault
import app.ui5.setBackgroundSafely
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setSize
import com.jaldavan.madfut.customViews.RewardCover

class SimSeriesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * The position indexes this list directly; each entry needs at least three rewards, since the
	 * bind reads rewards[0] through rewards[2].
	 */
	var seriesList = listOf<SeasonProgress>()
	val itemWidth = ScreenMetrics.getViewWidth() - dpToPx(20).toInt()

	class SimSeriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val progressBar by lazy { itemView.findViewById<ProgressBar>(R.id.pb_series) }
		val progressBarBackground by lazy { itemView.findViewById<ImageView>(R.id.iv_progress_bg) }
		val progressBarLeftPart by lazy { itemView.findViewById<View>(R.id.left_part) }
		val progressBarThumb by lazy { itemView.findViewById<ImageView>(R.id.iv_thumb) }
		// Track width is 0.692 of the card width, computed eagerly; the thumb formula at the end
		// of the bind scales by it.
		val progressBarWidth = (ScreenMetrics.getViewWidth() - dpToPx(20).toInt()) * 0.692f
		val width = ScreenMetrics.getViewWidth() - dpToPx(20).toInt()
		val seriesImage by lazy { itemView.findViewById<ImageView>(R.id.iv_series) }
		val autoBuildIcon by lazy { itemView.findViewById<ImageView>(R.id.iv_auto_build) }
		val completedCorner by lazy { itemView.findViewById<ImageView>(R.id.iv_completed_corner) }
		// Default SeasonProgress() until the first bind stores the real entry.
		var series = SeasonProgress()
		val rewardCover by lazy { itemView.findViewById<RewardCover>(R.id.reward) }
		val teamImages by lazy {
			listOf<ImageView>(
				itemView.findViewById(R.id.iv_team_logo1),
				itemView.findViewById(R.id.iv_team_logo2)
			)
		}
		val rewardLabels by lazy {
			listOf<TextView>(
				itemView.findViewById(R.id.tv_reward_pack),
				itemView.findViewById(R.id.tv_reward_item_2),
				itemView.findViewById(R.id.tv_reward_item_3)
			)
		}

		val pointsLabel by lazy { itemView.findViewById<TextView>(R.id.tv_pts) }
		val ptsWordLabel by lazy { itemView.findViewById<TextView>(R.id.tv_pts2) }
		val pointsNeededLabel by lazy { itemView.findViewById<TextView>(R.id.tv_pts_needed) }
		val timerIcon by lazy { itemView.findViewById<ImageView>(R.id.iv_timer) }
		val timerLabel by lazy { itemView.findViewById<TextView>(R.id.tv_until_new_season) }

		// The card scales to 0.99 while pressed, and the tap's work runs in the onRelease
		// callback.
		init {
			itemView.setPressScale(0.99f, onRelease = {
				ViewLookupTask(this, 5)()
			})
		}
	}

	override fun getItemCount(): Int = seriesList.size

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_rewards_series, parent, false)
		// Height is 0.3763 of the width, the same ratio as the club series card.
		itemView.setSize(itemWidth, itemWidth * 0.3763)
		return SimSeriesViewHolder(itemView)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val simSeriesViewHolder = holder as SimSeriesViewHolder
		val progressBarThumb = simSeriesViewHolder.progressBarThumb
		val progressBar = simSeriesViewHolder.progressBar
		val timerLabel = simSeriesViewHolder.timerLabel
		val pointsNeededLabel = simSeriesViewHolder.pointsNeededLabel
		val pointsLabel = simSeriesViewHolder.pointsLabel
		val teamImages = simSeriesViewHolder.teamImages
		val rewardLabels = simSeriesViewHolder.rewardLabels
		val progressBarLeftPart = simSeriesViewHolder.progressBarLeftPart

		val series = seriesList[position]
		val ptsNeeded = series.pointsNeeded
		simSeriesViewHolder.series = series

		// The auto-build icon gets the negation of isRatingZero(). The bar drawable and left-part
		// color below pick their empty variants when it is true.
		simSeriesViewHolder.autoBuildIcon.setInvisible(!series.isRatingZero())
		progressBar.progressDrawable = getDrawableCompat(
			if (series.isRatingZero())
				R.drawable.fatal_sim_menu_progress_bar_empty else R.drawable.fatal_sim_menu_progress_bar
		)

		// Both colors are parsed from hex strings through parseColorOrDefault on each bind.
		progressBarLeftPart.setBackgroundColor(
			if (series.isRatingZero())
				ResourceUtils.parseColorOrDefault("#B2B2B2") else ResourceUtils.parseColorOrDefault("#1378FF")
		)

		// Completed entries add _completed to the name, so rating value 3 gives
		// fatal_sim_series_3_completed.
		simSeriesViewHolder.seriesImage.setImageOrResource(
			getDrawableId(
				  "fatal_sim_series_${series.rating.value}${if (series.hasReachedPointsNeeded()) "_completed" else ""}"
			)
		)

		simSeriesViewHolder.rewardCover.bindReward(series.rewards[0])
		teamImages[0].setImageOrResource(series.rewards[1].getIcon(small = true))
		teamImages[1].setImageOrResource(series.rewards[2].getIcon(small = true))
		repeat(3) { rewardLabels[it].text = series.rewards[it].formatAmount(true, "x") }
		// Capped at the target, so the label and the bar stop at full even when points run past
		// it.
		val pts = minOf(series.points.value, ptsNeeded.value)
		pointsLabel.text = pts.toString()
		pointsNeededLabel.text = ptsNeeded.value.toString()
		timerLabel.text = TextHelper.formatLabel(series.expireAt, 13, "UNTIL NEW SEASON").uppercase()

		// Completion here is judged by hasReachedPointsNeeded(): the progress group gets it, and
		// the corner and timer group gets its negation.
		progressBar.setInvisible(series.hasReachedPointsNeeded())
		progressBarThumb.setInvisible(series.hasReachedPointsNeeded())
		progressBarLeftPart.setInvisible(series.hasReachedPointsNeeded())
		pointsLabel.setInvisible(series.hasReachedPointsNeeded())
		pointsNeededLabel.setInvisible(series.hasReachedPointsNeeded())
		simSeriesViewHolder.ptsWordLabel.setInvisible(series.hasReachedPointsNeeded())

		simSeriesViewHolder.completedCorner.setInvisible(!series.hasReachedPointsNeeded())
		simSeriesViewHolder.timerIcon.setInvisible(!series.hasReachedPointsNeeded())
		timerLabel.setInvisible(!series.hasReachedPointsNeeded())

		// Only the completed background is sim-specific; otherwise the card uses the same dots
		// drawable as the club series card.
		simSeriesViewHolder.progressBarBackground.setBackgroundSafely(
			getDrawableId(
				"fatal_${if (series.hasReachedPointsNeeded()) "sim_menu_progress_bar_completed" else "my_club_menu_progress_bar_dots"}"
			)
		)

		// maxOf guards a zero target; 3 of 12 gives percent 0.25 and progress 250.
		val percent = pts.toFloat() / maxOf(ptsNeeded.value, 1)
		progressBar.progress = (1000 * percent).toInt()

		// Same offset as the club card: with W = 1020 and p = 0.25, x ≈ 176.5 + 0.5 + 242.5 − 78.9
		// ≈ 340.5.
		progressBarThumb.x =
			simSeriesViewHolder.progressBarWidth * percent + 0.5f + 0.2377f * simSeriesViewHolder.width - simSeriesViewHolder.width * 0.0774f
	}

}
