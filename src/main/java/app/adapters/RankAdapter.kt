/*
 * Lists season ranks in a RecyclerView and gives the current rank a cell twice as tall as the
 * others. onBindViewHolder picks its data source by AppState.mode, the zenneTec state or
 * zallaLinHelper otherwise, and passes each holder the rank, the current rank, the rank above the
 * current one and the weekly points. RankViewHolder.bind fills the badge, name, threshold and
 * three rewards, and draws one progress bar split over two cells. The current rank's cell shows
 * the first part of the way to the next rank, and the next rank's cell shows the rest.
 */
package app.adapters

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.zallalin.Rank as SeasonRank
import app.ui5.getDrawableId
import app.ui5.setPressScale
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setSize
import app.util.formatNumber
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class RankAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // input data of adapter
    var rankItems: List<SeasonRank> = emptyList()

    override fun getItemCount(): Int = rankItems.size

    override fun getItemId(position: Int) = position.toLong()

    /**
     * View type 1 marks the current rank's cell; onCreateViewHolder treats every other value as a
     * normal cell.
     */
    override fun getItemViewType(position: Int) = if (rankItems[position].isCurrentRank()) 1 else 2

    /**
     * The next rank is taken from index currentRank.rank - 1, so current rank 4 reads index 3. For
     * the top rank 0 the index is -1, and getOrNull gives null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (AppState.mode) {
        GameMode.zenneTec -> {
            val rank = rankItems[position]

            (holder as RankViewHolder).bind(
                rank,
                AppServices.zenneTecState.rewards.currentRank,
                AppServices.zenneTecState.rewards.ranks.getOrNull(AppServices.zenneTecState.rewards.currentRank.rank - 1),
                AppServices.zenneTecState.rewards.weeklyPoints.get()
            )
        }
        else -> {
            val rank = rankItems[position]

            (holder as RankViewHolder).bind(
                rank,
                AppServices.zallaLinHelper.currentRank,
                AppServices.zallaLinHelper.rankTiers.getOrNull(AppServices.zallaLinHelper.currentRank.rank - 1),
                AppServices.zallaLinHelper.getWeeklyPoints()
            )
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        // The current cell is two thirds of CELL_WIDTH tall and the others one third, so a width
        // of 1080 px gives 720 px and 360 px.
        1 -> LayoutInflater.from(parent.context).inflate(R.layout.view_rank_current, parent, false).let {
            it.setSize(CELL_WIDTH, 2f * CELL_WIDTH / 3f)
            RankViewHolder(it)
        }
        else -> LayoutInflater.from(parent.context).inflate(R.layout.view_rank, parent, false).let {
            it.setSize(CELL_WIDTH, CELL_WIDTH / 3f)
            RankViewHolder(it)
        }
    }

    companion object {
        // width of a rank cell
        val CELL_WIDTH: Float get() = if (ScreenMetrics.isTablet()) ScreenMetrics.screenWidth() * 0.7f else ScreenMetrics.screenWidth().toFloat()
    }

    /**
     * Views are looked up lazily on first use. The last three are nullable and only written
     * through ?., so a layout without those ids leaves them untouched.
     */
    class RankViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        // common
        private val cellBackground by lazy { view.findViewById<ImageView>(R.id.cell_background) }
        private val progressBackgroundTop by lazy { view.findViewById<ImageView>(R.id.point_progress_background_top) }
        private val progressBackgroundBottom by lazy { view.findViewById<ImageView>(R.id.point_progress_background_bottom) }
        private val progressBarContainer by lazy { view.findViewById<View>(R.id.point_progress_container) }
        private val progressMarker by lazy { view.findViewById<View>(R.id.progress_marker) }
        private val rankName by lazy { view.findViewById<TextView>(R.id.rank_name) }
        private val points by lazy { view.findViewById<TextView>(R.id.points) }
        private val rankValue by lazy { view.findViewById<TextView>(R.id.rank_value) }
        private val badge by lazy { view.findViewById<ImageView>(R.id.badge) }
        private val rewardCovers by lazy { listOf(view.findViewById<RewardCover>(R.id.cover1), view.findViewById<RewardCover>(R.id.cover2), view.findViewById<RewardCover>(R.id.cover3)) }
        private val rewardLabels by lazy { listOf(view.findViewById<TextView>(R.id.label1), view.findViewById<TextView>(R.id.label2), view.findViewById<TextView>(R.id.label3)) }

        // current
        private val progressLabel by lazy { view.findViewById<TextView?>(R.id.progress_label) }
        private val pointsAheadLabel by lazy { view.findViewById<TextView?>(R.id.points_ahead_label) }
        private val pointsLeftValue by lazy { view.findViewById<TextView?>(R.id.points_left_value) }

        var rank: SeasonRank? = null

        init {
            view.setPressScale(0.9f) {}
            // The pixel size is set once per holder from the normal cell height, current cells
            // included: with CELL_WIDTH 1080, 360 × 0.678 × 0.3 × 0.8 ≈ 58.6 px.
            points.setTextSize(TypedValue.COMPLEX_UNIT_PX, CELL_WIDTH / 3f * 0.678f * 0.3f * 0.8f)
        }

        /**
         * Inside bind, points is the Int parameter holding the weekly points, and the TextView of
         * that name is reached as this.points.
         */
        fun bind(rank: SeasonRank, currentRank: SeasonRank, nextRank: SeasonRank?, points: Int) {
            val rewards = rank.rewards
            val rankName = rank.name
            val rankPoints = rank.points
            val rankNumber = rank.rank
            val currentRankNumber = currentRank.rank
            val currentRankPoints = currentRank.points

            this.rank = rank
            // cellHeight is three times the real cell height, hence the / 3 below. With CELL_WIDTH
            // 1080 the current cell's line is 720 × 0.526 ≈ 378.7 px and a normal cell's line is
            // 360 × 0.218 ≈ 78.5 px.
            val cellHeight = if (rank.isCurrentRank()) CELL_WIDTH * 2 else CELL_WIDTH
            val progressLineHeight = cellHeight / 3 * if (rank.isCurrentRank()) 0.526f else 0.218f
            // The two points add up to 1. The current cell draws the first 0.1717 of the way to
            // the next rank and the next rank's cell draws the remaining 0.8283, so the bar runs
            // on from one cell into the other.
            val transitionPoint = if (rank.isCurrentRank()) 0.17165354f else 0.8283465f

            // up and down double line progress background
            progressBackgroundTop.setInvisible(rank.rank == 0)
            // The bottom half is hidden only on the cell whose rank equals the last entry of the
            // active ranks list; with an empty list it stays shown.
            progressBackgroundBottom.setInvisible(
                when (AppState.mode) {
                    GameMode.zenneTec -> AppServices.zenneTecState.rewards.ranks.lastOrNull()?.rank
                    else -> AppServices.zallaLinHelper.rankTiers.lastOrNull()?.rank
                }?.let { rankNumber == it } ?: false)

            // rank badge
            badge.setImageOrResource(rank.badgeResId)
            // rank name
            this.rankName.text = rankName
            // points needed for the rank
            this.points.text = rankPoints.get().formatNumber()
            // rank value
            rankValue.text = rank.percentLabel
            // rank rewards
            for (i in 0..2) {
                // rewards must hold at least three entries, since indices 0 to 2 are read without
                // a check.
                rewardCovers[i].bindReward(rewards[i], false, false, true)
                rewardLabels[i].text = rewards[i].formatAmount(true, "x")
            }

            if (rank.isCurrentRank()) {
                // current
                badge.clearColorFilter()
                // cell background
                cellBackground.setImageOrResource((if (rankNumber <= 3 && AppState.mode == GameMode.zenneTec) "pack_duos_ranks_menu_rank_background_${rank.tierName}" else "draft_ranks_menu_rank_background_${rank.tierName}").getDrawableId())

                // no progress bar on the top rank
                progressBarContainer.setInvisible(rank.rank == 0)

                progressBackgroundBottom.setImageOrResource(if (AppState.mode == GameMode.zenneTec) "pack_duos_ranks_menu_progress_background_past".getDrawableId() else "draft_ranks_menu_progress_background_past".getDrawableId())

                progressLabel?.text = points.formatNumber()

                // Rank 0 has no rank above it, so the cell shows how far the points exceed its own
                // threshold, 5200 against 5000 gives 200, and returns before any bar position is
                // set.
                if (rank.rank == 0) {
                    pointsAheadLabel?.text = "POINTS AHEAD OF ${rankName}"
                    pointsLeftValue?.text = (points - rankPoints.get()).formatNumber()
                    return
                } else {
                    // nextRank!! relies on onBindViewHolder finding a rank at index rank - 1 for
                    // every current rank other than 0.
                    pointsAheadLabel?.text = "POINTS LEFT TO ${nextRank!!.name}"
                    pointsLeftValue?.text = (nextRank!!.points.get() - points).formatNumber()
                }

                // progress is the share of the way from this rank's threshold to the next one.
                // 1100 points between 1000 and 2000 gives 0.1, which is below 0.1717, so the bar
                // sits at (1 - 0.1 / 0.1717) ≈ 0.42 of the line height.
                val progress = (points - rankPoints.get()) / (nextRank!!.points.get() - rankPoints.get()).toFloat()
                when {
                    // Beyond the transition point the rest is drawn in the next rank's cell, so
                    // here the bar is pinned at the top.
                    progress >= transitionPoint -> {
                        progressBarContainer.y = 0f
                        progressMarker.y = 0f
                    }
                    else -> {
                        // The bar slides down in proportion to how much of this cell's share is
                        // still missing. For example, progress = 0.0858 gives half of
                        // progressLineHeight.
                        progressBarContainer.y = (1 - progress / transitionPoint) * progressLineHeight
                        progressMarker.y = -progressBarContainer.y
                    }
                }
            } else {
                // past or future
                badge.setColorFilter(Color.parseColor("#4D000000"))
                // cell background
                cellBackground.setImageOrResource(if (AppState.mode == GameMode.zenneTec) "pack_duos_ranks_menu_rank_background".getDrawableId() else "draft_ranks_menu_rank_background".getDrawableId())

                when {
                    // A lower rank number than the current one is a rank above it that has not
                    // been reached yet. This branch uses the draft future images in both modes.
                    rankNumber < currentRankNumber -> { // future
                        progressBackgroundTop.setImageOrResource("draft_ranks_menu_progress_background_future".getDrawableId())
                        progressBackgroundBottom.setImageOrResource("draft_ranks_menu_progress_background_future".getDrawableId())
                    }
                    else -> { // past
                        progressBackgroundTop.setImageOrResource(if (AppState.mode == GameMode.zenneTec) "pack_duos_ranks_menu_progress_background_past".getDrawableId() else "draft_ranks_menu_progress_background_past".getDrawableId())
                        progressBackgroundBottom.setImageOrResource(if (AppState.mode == GameMode.zenneTec) "pack_duos_ranks_menu_progress_background_past".getDrawableId() else "draft_ranks_menu_progress_background_past".getDrawableId())
                    }
                }

                when {
                    // Only the next rank's cell continues the bar. Here missing is the fraction still
                    // missing. For example, 1500 of 1000 → 2000 gives 0.5, which is below 0.828,
                    // so the bar shows at 0.5 / 0.828 of the line height.
                    nextRank != null && rankNumber == nextRank.rank -> {
                        // missing is measured between the current rank's threshold and the next
                        // rank's threshold, not from this cell's own rank.
                        val missing = 1 - (points - currentRankPoints.get()) / (nextRank.points.get() - currentRankPoints.get()).toFloat()
                        when {
                            // At or past the transition point the progress still lies inside the
                            // current cell, so this cell hides its bar.
                            missing < transitionPoint -> {
                                progressBarContainer.setInvisible(false)
                                progressBarContainer.y = missing / transitionPoint * progressLineHeight
                                progressMarker.y = -progressBarContainer.y
                            }
                            else -> progressBarContainer.setInvisible(true)
                        }
                    }
                    else -> progressBarContainer.setInvisible(true)
                }
            }
        }
    }
}
