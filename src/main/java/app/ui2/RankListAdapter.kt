/*
 * Lists the ranks of the active game mode. The rank for which isCurrentRank() is true is drawn as
 * a tall cell with a points readout and a progress bar, and every other rank as a short cell.
 * getItemViewType picks the cell kind, and onCreateViewHolder inflates and sizes the matching
 * layout from getCellWidth. onBindViewHolder reads the current rank, the mode's rank list and the
 * weekly points from the service for AppState.mode and hands them to RankViewHolder.bindRank2. The
 * bar spans two cells: the current rank's cell fills first, and the bar then continues in the cell
 * of the rank passed as nextRank.
 */
package app.ui2

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.zallalin.Rank
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setSize
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class RankListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This list supplies the cells and their view types. The current rank, the next rank and the
     * list used for the first-rank check come from the mode's service instead.
     */
    var ranks: List<Rank> = emptyList()

    override fun getItemCount(): Int {
        return ranks.size
    }

    override fun getItemViewType(position: Int): Int {
        val rank = ranks[position]

        // 1 = large cell for the current rank, 2 = regular cell
        val viewType = when {
            rank.isCurrentRank() -> 1
            else -> 2
        }

        return viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as RankViewHolder

        when (AppState.mode) {
            GameMode.zenneTec -> {
            // Read from the adapter's list before the local ranks below shadows the adapter field.
            val rank = ranks[position]

                val leaderboard =
                            AppServices.zenneTecManager
                val currentRank = leaderboard.currentRank
                val ranks = leaderboard.ranks
                val weeklyPoints = leaderboard.getWeeklyPoints()

                // nextRank is the service list's entry at index currentRank.id - 1. For example, a
                // current id of 5 reads index 4, and id 0 reads index -1, which getOrNull turns
                // into null.
                holder.bindRank2(rank, currentRank, ranks.getOrNull(currentRank.id - 1),
                    weeklyPoints)

            }
            GameMode.zalbeDor -> {
            val rank = ranks[position]

                val leaderboard =
                            AppServices.getZalbeDor().leaderboard
                val currentRank = leaderboard.currentRank
                val ranks = leaderboard.ranks
                val weeklyPoints = leaderboard.getWeeklyPoints()

                holder.bindRank2(rank, currentRank, ranks.getOrNull(currentRank.id - 1),
                    weeklyPoints)

            }
            else -> {
            // Any mode other than zenneTec and zalbeDor takes its rank list from rankTiers and its
            // weekly points from getZallaLin().
            val rank = ranks[position]

                val zallaLin =
                            AppServices.getZallaLin()

                val currentRank = zallaLin.currentRank

                val ranks = zallaLin.rankTiers

                val weeklyPoints = AppServices.getZallaLin().getWeeklyPoints()

                holder.bindRank2(rank, currentRank, ranks.getOrNull(currentRank.id - 1),
                    weeklyPoints)

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        // The current-rank cell is twice as tall as the others: 2/3 of the cell width against 1/3,
        // for example 600 against 300 for a width of 900.
        if (viewType == 1) {


            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rank_current, parent, false)

            view.setSize(getCellWidth(), getCellWidth() * 2f / 3f)

            return RankViewHolder(view)
        } else {


            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rank, parent, false)

            view.setSize(getCellWidth(), getCellWidth() / 3f)

            return RankViewHolder(view)
        }

    }

    companion object {
        // Cells are narrower in compact mode
        fun getCellWidth(): Float {

            // ScreenMetrics is read again on every call; compact mode uses 70 percent of the view
            // width, so 1000 becomes 700.
            val width = if (ScreenMetrics.isCompactMode) {

                ScreenMetrics.getViewWidth() * 0.7f
            } else {

                ScreenMetrics.getViewWidth().toFloat()
            }

            return width
        }
    }

    /**
     * Child views are found lazily, once per holder. The points fields are typed nullable and
     * written with ?. so that a layout without them is tolerated.
     */
    class RankViewHolder(@JvmField val root: View) : RecyclerView.ViewHolder(root) {
        /**
         * The last rank bound, which the press handler reads; until the first bind it is null and
         * a press does nothing.
         */
        private var rank: Rank? = null

        private val cellBackground =
                    lazy { root.findViewById<ImageView>(R.id.cellBackground) }

        private val progressBackgroundTop =
                    lazy { root.findViewById<ImageView>(R.id.progressBackgroundTop5) }

        private val progressBackgroundBottom =
                    lazy { root.findViewById<ImageView>(R.id.progressBackgroundBottom) }

        private val progressBarContainer =
                    lazy { root.findViewById<View>(R.id.progressBarContainer4) }

        private val progressBar =
                    lazy { root.findViewById<View>(R.id.progressBar3) }

        private val rankName =
                    lazy { root.findViewById<TextView>(R.id.rankName) }

        private val rankNumber =
                    lazy { root.findViewById<TextView>(R.id.rankNumber) }

        private val score =
                    lazy { root.findViewById<TextView>(R.id.score) }

        private val badge =
                    lazy { root.findViewById<ImageView>(R.id.badge) }

        /**
         * There are exactly three covers and three texts, and bindRank2 walks these indices, so
         * rank.rewards needs at least three entries.
         */
        private val rewardCovers =
                    lazy {
            val pcovers = listOf<RewardCover>(
                root.findViewById(R.id.pcover1),
                root.findViewById(R.id.pcover2),
                root.findViewById(R.id.pcover3)
            )
            pcovers

        }

        private val rewardTexts =
                    lazy {
            val ptexts = listOf<TextView>(
                root.findViewById(R.id.rtext1),
                root.findViewById(R.id.rtext2),
                root.findViewById(R.id.rtext3)
            )
            ptexts

        }

        private val pointsValue =
                    lazy<TextView?> { root.findViewById(R.id.pointsValue) }

        private val pointsDiffLabel =
                    lazy<TextView?> { root.findViewById(R.id.pointsDiffLabel) }

        private val pointsDiffValue =
                    lazy<TextView?> { root.findViewById(R.id.pointsDiffValue) }

        /**
         * A pressed cell opens the rank rewards dialog with the rewards of its rank.
         */
        init {
            root.setPressFeedback(
                0.9f,
                        ) {
                rank?.let { AppServices.rankRewardsView.value.showRank(it) }
            }
            // The text size in pixels scales with the short cell's height, getCellWidth() / 3, and
            // is set once per holder; for example, a width of 900 gives 300 × 0.678 × 0.3 × 0.8 ≈
            // 48.8 px.
            rankNumber.value.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getCellWidth() / 3f * 0.678f * 0.3f * 0.8f
            )
        }

        /**
         * The adapter passes the same currentRank, nextRank and weeklyPoints to every cell; only
         * rank differs.
         */
        fun bindRank2(rank: Rank, currentRank: Rank, nextRank: Rank?, weeklyPoints: Int) {

            val isCr = rank.isCurrentRank()
            this.rank = rank

            val rewards = rank.rewards
            val name = rank.name
            val points = rank.points
            val id = rank.id
            val currentRankId = currentRank.id
            val currentRankPoints = currentRank.points

            // Distance the progress bar container can slide inside the cell
            val progressBarHeight = (if (isCr) getCellWidth() * 2f else getCellWidth()) / 3f *
                    (if (isCr) 0.526f else 0.218f)
            // For a width of 900, the slide distance is 600 × 0.526 = 315.6 in the current cell
            // and 300 × 0.218 = 65.4 in a regular one. The current cell's checkpoint is about
            // 0.1717 and the next cell's is about 0.8283, which is 1 minus it. So the current cell
            // fills over the first ~17 percent of the span, and the next cell's bar takes over
            // after that.
            val bottomFillCheckpoint = if (isCr) 0.17165354f else 0.8283465f

            // The top progress background is hidden on id 0. The bottom one is hidden on the rank
            // whose id equals the first entry of the mode's rank list.
            progressBackgroundTop.value.setInvisible(id == 0)
            progressBackgroundBottom.value.setInvisible(
                id == when {
            AppState.mode == GameMode.zenneTec -> AppServices.zenneTecManager.ranks.firstOrNull()?.id
            AppState.mode == GameMode.zalbeDor -> AppServices.getZalbeDor().leaderboard.ranks.firstOrNull()?.id
            else -> AppServices.getZallaLin().rankTiers.firstOrNull()?.id
                }
            )
            badge.value.setImageOrResource(rank.getBadgeResId())
            rankName.value.text = name
            // rankNumber shows points.value with commas, and score shows the rank's percent label.
            rankNumber.value.text = AppUtils.formatWithCommas(points.value)
            score.value.text = rank.getPercentLabel()
            rewardCovers.value.indices.forEach { i ->
                rewardCovers.value[i].bindReward(rewards[i])
                rewardTexts.value[i].text = rewards[i].formatAmount(true)
            }
            if (isCr) {
        badge.value.clearColorFilter()

                // For ids up to 3, zenneTec and zalbeDor use their own background sets. The chosen
                // prefix then gets rank.getTier() appended to form the drawable name.
                val backgroundPrefix = when {
                    id <= 3 && AppState.mode == GameMode.zenneTec -> "pack_duos_ranks_menu_rank_background_"
                    id <= 3 && AppState.mode == GameMode.zalbeDor -> "draft_duos_ranks_menu_rank_background_"
                    else -> "draft_ranks_menu_rank_background_"
                }

                        cellBackground.value.setImageOrResource(
                            ResourceUtils.getDrawableId(backgroundPrefix + rank.getTier())
                        )

                progressBarContainer.value.setInvisible(id == 0)

                progressBackgroundBottom.value.setImageOrResource(
                    if (AppState.mode != GameMode.zenneTec && AppState.mode != GameMode.zalbeDor)
                        ResourceUtils.getDrawableId("draft_ranks_menu_progress_background_past")
                    else
                        ResourceUtils.getDrawableId("pack_duos_ranks_menu_progress_background_past")
                )

                // Only the current cell writes weekly points; the ?. writes are skipped when the
                // layout lacks these views.
                pointsValue.value?.text =
                            AppUtils.formatWithCommas(weeklyPoints)

                // Id 0 has no nextRank, so the cell shows how far the weekly points exceed this
                // rank's points and returns before any progress is computed. For example, 1,500
                // weekly points against 1,200 shows 300.
                if (id == 0) {
            pointsDiffLabel.value?.text =
                            "POINTS AHEAD OF $name"

                    pointsDiffValue.value?.text =
                                AppUtils.formatWithCommas(weeklyPoints - points.value)
                    return
                } else {
            // On this path nextRank must be non-null; for example, 1,250 weekly points toward a
            // next rank at 2,000 show 750 left.
            pointsDiffLabel.value?.text =
                            "POINTS LEFT TO ${nextRank!!.name}"

                    pointsDiffValue.value?.text =
                                AppUtils.formatWithCommas(nextRank!!.points.value - weeklyPoints)
                }

                // Share of the way from this rank to the next one
                val progress = (weeklyPoints - points.value).toFloat() / (nextRank!!.points.value - points.value)
                // At or past the checkpoint, container and bar are pinned to 0, showing the cell
                // full. Below it, the container moves down by the unfilled share of the slide
                // distance, and the bar moves by the opposite amount. For example, with points
                // 1,000, next 2,000 and weekly 1,100, progress is 0.1, so container y = (1 − 0.1 /
                // 0.1717) × 315.6 ≈ 131.7 and bar y ≈ −131.7. Weekly 1,250 gives 0.25, which is
                // already full.
                if (progress >= bottomFillCheckpoint) {
                    progressBarContainer.value.y = 0f
                    progressBar.value.y = 0f
                } else {
                    progressBarContainer.value.y =
                        (1f - progress/bottomFillCheckpoint) * progressBarHeight
                    progressBar.value.y = -progressBarContainer.value.y
                }
            } else {
        // Regular cells tint the badge with this color filter, which the current cell clears. They
        // use one background per mode family rather than one per tier.
        badge.value.setColorFilter(ResourceUtils.parseColor("#4D000000"))

                        cellBackground.value.setImageOrResource(
                            ResourceUtils.getDrawableId(
                                if (AppState.mode != GameMode.zenneTec && AppState.mode != GameMode.zalbeDor)
                                    "draft_ranks_menu_rank_background"
                                else
                                    "pack_duos_ranks_menu_rank_background"
                            )
                        )

                // Ranks whose id is below the current rank's id get the future backgrounds top and
                // bottom. The current id and above get the past ones for the mode family.
                if (id < currentRankId) {
            progressBackgroundTop.value.setImageOrResource(
                        ResourceUtils.getDrawableId("draft_ranks_menu_progress_background_future")
                    )

                    progressBackgroundBottom.value.setImageOrResource(
                        ResourceUtils.getDrawableId("draft_ranks_menu_progress_background_future")
                    )
                } else {
            progressBackgroundTop.value.setImageOrResource(
                        if (AppState.mode != GameMode.zenneTec && AppState.mode != GameMode.zalbeDor)
                            ResourceUtils.getDrawableId("draft_ranks_menu_progress_background_past")
                        else
                            ResourceUtils.getDrawableId("pack_duos_ranks_menu_progress_background_past")
                    )

                    progressBackgroundBottom.value.setImageOrResource(
                        if (AppState.mode != GameMode.zenneTec && AppState.mode != GameMode.zalbeDor)
                            ResourceUtils.getDrawableId("draft_ranks_menu_progress_background_past")
                        else
                            ResourceUtils.getDrawableId("pack_duos_ranks_menu_progress_background_past")
                    )
                }

                // Only the cell of the rank passed as nextRank shows a bar, measured as q = 1 −
                // progress toward it. For example, with current 1,000, next 2,000 and weekly
                // 1,250, q = 0.75 < 0.8283, so the container sits at 0.75 / 0.8283 × 65.4 ≈ 59.2
                // for a width of 900. At weekly 1,100, q = 0.9 and the bar is hidden, because the
                // current cell is still filling.
                if (nextRank != null && nextRank.id == id) {
            val progress = 1f - (weeklyPoints - currentRankPoints.value).toFloat() /
                                    (nextRank.points.value - currentRankPoints.value)

                    if (progress < bottomFillCheckpoint) {
                progressBarContainer.value.setInvisible(false)
                        progressBarContainer.value.y = progress/bottomFillCheckpoint * progressBarHeight
                        progressBar.value.y = -progressBarContainer.value.y
                    } else {
                progressBarContainer.value.setInvisible(true)
                    }
                } else {
            // Every path through the regular branch calls setInvisible on the container, so a
            // recycled holder does not keep a bar state from an earlier bind.
            progressBarContainer.value.setInvisible(true)
                }
            }
        }
    }
}
