/*
 * Shows each ClubProgress entry of series as one fixed-size card in a RecyclerView.
 * onCreateViewHolder inflates the card and sizes it from the screen width. onBindViewHolder fills
 * it from the entry at that position: series image, three rewards, capped points, expiry timer,
 * and a progress bar with a thumb. isSeasonComplete() splits the card's views into two groups that
 * always get opposite visibility flags. Each bind reads the list afresh, so a replaced series
 * shows only after the usual RecyclerView change notification.
 */
package app.ui2

import com.jaldavan.madfut.R
import app.draft.ActionThunk
import app.draft.AppServices
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lineup.ClubProgress
import app.state.ScreenMetrics
import app.ui5.dpToPx
import app.ui5.getDrawableId
import app.ui5.setBackgroundSafely
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setSize
import com.jaldavan.madfut.customViews.RewardCover

class MyClubSeriesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Backing list that the position indexes directly; each entry must carry at least three
	 * rewards, since the bind reads rewards[0] through rewards[2].
	 */
	var series = listOf<ClubProgress>()
	/**
	 * Card width is the screen width less 20dp, taken once when the adapter is built; if 20dp
	 * comes to 60 px on a 1080 px screen, this is 1020.
	 */
	val itemWidth = ScreenMetrics.getViewWidth() - dpToPx(20).toInt()

	/**
	 * Holds one card's views; each lazy field runs findViewById on first use and keeps the result
	 * for the holder's life.
	 */
	class MyClubSeriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val progressBar by lazy { itemView.findViewById<ProgressBar>(R.id.pb_series) }
		val progressBarBackground by lazy { itemView.findViewById<ImageView>(R.id.iv_progress_bg) }
		val progressBarLeftPart by lazy { itemView.findViewById<View>(R.id.left_part) }
		val progressBarThumb by lazy { itemView.findViewById<ImageView>(R.id.iv_thumb) }
		// Track width used to place the thumb is 0.692 of the card width, computed eagerly with
		// the same formula as itemWidth, so 1020 gives about 705.8.
		val progressBarWidth = (ScreenMetrics.getViewWidth() - dpToPx(20).toInt()) * 0.692f
		val width = ScreenMetrics.getViewWidth() - dpToPx(20).toInt()
		val seriesImage by lazy { itemView.findViewById<ImageView>(R.id.iv_series) }
		val completedCorner by lazy { itemView.findViewById<ImageView>(R.id.iv_completed_corner) }
		// Starts as a blank ClubProgress() until the first bind stores the real entry.
		var series = ClubProgress()
		val rewardCover by lazy { itemView.findViewById<RewardCover>(R.id.reward) }
		val teamImages by lazy { listOf<ImageView>(itemView.findViewById(R.id.iv_team_logo1), itemView.findViewById(R.id.iv_team_logo2)) }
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
				ActionThunk(this, 5)()
			})
		}
	}

	override fun getItemCount(): Int = series.size

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val itemView = LayoutInflater.from(parent.context).inflate(R.layout.my_club_series_adapter, parent, false)
		// Height is 0.3763 of the width, so 1020 gives about 383.8 and every card keeps the same
		// aspect ratio.
		itemView.setSize(itemWidth, itemWidth * 0.3763)
		return MyClubSeriesViewHolder(itemView)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val myClubSeriesViewHolder = holder as MyClubSeriesViewHolder
		val progressBarThumb = myClubSeriesViewHolder.progressBarThumb
		val progressBar = myClubSeriesViewHolder.progressBar
		val timerLabel = myClubSeriesViewHolder.timerLabel
		val pointsNeededLabel = myClubSeriesViewHolder.pointsNeededLabel
		val pointsLabel = myClubSeriesViewHolder.pointsLabel
		val teamImages = myClubSeriesViewHolder.teamImages
		val rewardLabels = myClubSeriesViewHolder.rewardLabels

		val series = series[position]
		val ptsNeeded = series.pointsNeeded
		// Replaces whatever entry a recycled holder carried before.
		myClubSeriesViewHolder.series = series
		// The image name is the rating value plus _completed for a finished season, so value 2
		// when complete gives fatal_my_club_series_2_completed.
		myClubSeriesViewHolder.seriesImage.setImageOrResource(
			getDrawableId(
				  "fatal_my_club_series_${series.rating.value}${if (series.isSeasonComplete()) "_completed" else ""}"
			)
		)

		// Reward 0 fills the cover, rewards 1 and 2 give small icons for the two logo slots, and
		// all three get an amount label.
		myClubSeriesViewHolder.rewardCover.bindReward(series.rewards[0])
		teamImages[0].setImageOrResource(series.rewards[1].getIcon(small = true))
		teamImages[1].setImageOrResource(series.rewards[2].getIcon(small = true))
		repeat(3) { rewardLabels[it].text = series.rewards[it].formatAmount(true, "x") }
		// Points are capped at the target, so 12 of 10 shows 10 and the bar never runs past full.
		val pts = minOf(series.points.value, ptsNeeded.value)
		pointsLabel.text = pts.toString()
		pointsNeededLabel.text = ptsNeeded.value.toString()
		timerLabel.text = TextHelper.formatLabel(series.expireAt, 13, "UNTIL NEW SEASON").uppercase()

		// Every bind sets both groups explicitly: the progress views get isSeasonComplete(), and
		// the corner and timer views get its negation. This way a recycled card never keeps the
		// previous entry's state.
		progressBar.setInvisible(series.isSeasonComplete())
		progressBarThumb.setInvisible(series.isSeasonComplete())
		myClubSeriesViewHolder.progressBarLeftPart.setInvisible(series.isSeasonComplete())
		pointsLabel.setInvisible(series.isSeasonComplete())
		pointsNeededLabel.setInvisible(series.isSeasonComplete())
		myClubSeriesViewHolder.ptsWordLabel.setInvisible(series.isSeasonComplete())

		myClubSeriesViewHolder.completedCorner.setInvisible(!series.isSeasonComplete())
		myClubSeriesViewHolder.timerIcon.setInvisible(!series.isSeasonComplete())
		timerLabel.setInvisible(!series.isSeasonComplete())

		myClubSeriesViewHolder.progressBarBackground.setBackgroundSafely(
			getDrawableId(
				if (series.isSeasonComplete()) "fatal_my_club_menu_progress_bar_completed" else "fatal_my_club_menu_progress_bar_dots"
			)
		)

		// maxOf guards a zero target. When needed is 0, non-negative points cap pts at 0, so
		// percent is 0 instead of a division by zero. With 7 of 10, percent is 0.7 and progress is
		// set to 700.
		val percent = pts.toFloat() / maxOf(ptsNeeded.value, 1)
		progressBar.progress = (1000 * percent).toInt()

		// Thumb x is the track share plus a fixed offset, 0.692W·p + 0.5 + 0.2377W − 0.0774W. With
		// W = 1020 and p = 0.7 that is about 494.1 + 0.5 + 242.5 − 78.9 ≈ 658.1.
		progressBarThumb.x =
			myClubSeriesViewHolder.progressBarWidth * percent + 0.5f + 0.2377f * myClubSeriesViewHolder.width - myClubSeriesViewHolder.width * 0.0774f
	}

}
