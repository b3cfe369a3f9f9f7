/*
 * Shows a list of GaldeRex entries as fixed-size RecyclerView cells, filling one cell from one
 * entry's fields. The caller assigns cups. getItemCount and onBindViewHolder read that list by
 * position, so after replacing it the caller must notify the adapter before cells refresh.
 * onCreateViewHolder inflates and sizes a cell, and the holder looks up its views lazily and keeps
 * the bound entry so a tap reaches that entry. Binding then chooses what each cell shows from the
 * cup style (league or other), elimination, champion status and whether the cup is daily.
 */
package app.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.market.FragmentNavigator
import app.bonus.CurrentPlayer
import app.content.GaldeRex
import app.squad.Squad
import app.model.MatchMode
import app.state.ScreenMetrics
import app.profile.badgeImage
import app.squad.WeekTimer
import app.ui5.getDrawableId
import app.ui3.getDrawableIdOrNull
import app.ui3.parseColorHex
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.setSize
import app.util.ordinal
import app.util.pad
import coil3.load
import coil3.request.placeholder
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

internal class DraftCupsAdapter : RecyclerView.Adapter<DraftCupsAdapter.GaldeRexViewHolder>() {

    /**
     * Each lazy lookup runs once, on first access, and the found view is reused for as long as the
     * holder is recycled across positions.
     */
    class GaldeRexViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val background by lazy { view.findViewById<ImageView>(R.id.draft_cup_cell_bg) }
        val badge by lazy { view.findViewById<ImageView>(R.id.draft_cup_cell_badge) }
        val name by lazy { view.findViewById<TextView>(R.id.draft_cup_cell_name) }
        val statusText by lazy { view.findViewById<TextView>(R.id.draft_cup_cell_status) }
        val matchDay by lazy { view.findViewById<TextView>(R.id.draft_cup_cell_match_day) }
        val stageNumber by lazy { view.findViewById<TextView>(R.id.draft_cup_cell_stage_number) }
        val points by lazy { view.findViewById<TextView>(R.id.draft_cup_cell_points) }
        val knockoutStageMarkers by lazy { view.findViewById<ImageView>(R.id.draft_cup_cell_stage_markers) }
        val knockoutStageMarker by lazy { view.findViewById<ImageView>(R.id.draft_cup_cell_stage_marker) }

        val boostImage by lazy { view.findViewById<ImageView>(R.id.draft_cup_cell_boost_image) }
        val boostText by lazy { view.findViewById<TextView>(R.id.draft_cup_cell_boost_text) }

        val rewardCover by lazy { view.findViewById<RewardCover>(R.id.draft_cup_cell_reward_cover) }
        /**
         * Holds three images, for rewards 1 to 3. Reward 0 is drawn by rewardCover, while
         * rewardLabels holds four labels, one for each of rewards 0 to 3.
         */
        val rewardImages by lazy {
            listOf(
                view.findViewById<ImageView>(R.id.draft_cup_cell_reward0),
                view.findViewById<ImageView>(R.id.draft_cup_cell_reward1),
                view.findViewById<ImageView>(R.id.draft_cup_cell_reward2),
            )
        }
        val rewardLabels by lazy {
            listOf(
                view.findViewById<TextView>(R.id.draft_cup_cell_reward_label0),
                view.findViewById<TextView>(R.id.draft_cup_cell_reward_label1),
                view.findViewById<TextView>(R.id.draft_cup_cell_reward_label2),
                view.findViewById<TextView>(R.id.draft_cup_cell_reward_label3),
            )
        }
        val rewardAmountBubble by lazy { view.findViewById<ImageView>(R.id.draft_cup_cell_reward_amount_bg) }

        val completedArea by lazy { view.findViewById<View>(R.id.draft_cup_cell_completed_area) }
        val completedResult by lazy { view.findViewById<TextView>(R.id.draft_cup_cell_completed_result) }
        val completedLeagueBadge by lazy { view.findViewById<ImageView>(R.id.draft_cup_cell_team_badge) }
        val completedPoints by lazy { view.findViewById<TextView>(R.id.draft_cup_cell_points_value) }
        val completedPointsLabel by lazy { view.findViewById<TextView>(R.id.draft_cup_cell_points_label) }
        val completedKnockoutBadgeLeft by lazy { view.findViewById<ImageView>(R.id.draft_cup_cell_team_badge_left) }
        val completedKnockoutBadgeRight by lazy { view.findViewById<ImageView>(R.id.draft_cup_cell_team_badge_right) }
        val completedKnockoutText by lazy { view.findViewById<TextView>(R.id.draft_cup_cell_score) }

        val dailyTimerArea by lazy { view.findViewById<View>(R.id.draft_cup_cell_daily_timer_area) }
        val dailyCompletedArea by lazy { view.findViewById<View>(R.id.draft_cup_cell_daily_completed_area) }

        val timerLabel by lazy { view.findViewById<TextView>(R.id.draft_cup_cell_timer_label) }
        val timerText by lazy { view.findViewById<TextView>(R.id.draft_cup_cell_timer_text) }

        /**
         * Replaced on every bind, so a tap acts on the entry the cell shows now, not the one it
         * first held. While it is still null, before the first bind, the click lambda does
         * nothing.
         */
        var cup: GaldeRex? = null

        init {
            view.setPressScaleAndAlpha(0.99f) { cup?.handleClick() }
        }
    }

    /**
     * Assigning a new list does not redraw anything by itself; the adapter must be notified.
     */
    var cups: List<GaldeRex> = listOf()

    /**
     * Read once, when the adapter is built, so later changes in ScreenMetrics do not reach cells
     * made by this adapter.
     */
    val cellWidth: Int = ScreenMetrics.cellWidth()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GaldeRexViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_draft_cup_cell, parent, false)
        // The height follows a fixed ratio to the width. For example, a width of 1000 gives a
        // height of 465.2.
        val h = cellWidth * 0.4652
        view.setSize(cellWidth, h)
        return GaldeRexViewHolder(view)
    }

    override fun getItemCount() = cups.size

    override fun onBindViewHolder(holder: GaldeRexViewHolder, position: Int) {
        // Throws if position is outside cups, which cannot happen while getItemCount matches the
        // list.
        val cup = cups[position]
        val isDaily = cup.isDaily
        holder.cup = cup

        // A value starting with "http" (which also covers "https") is loaded remotely, with the
        // default drawable as its placeholder. Any other value is taken as a drawable name,
        // falling back to the default when no such drawable exists.
        holder.background.also {
            when {
                cup.cellBackgroundUrl.startsWith("http") -> it.load(cup.cellBackgroundUrl) {
                    w1.g_2.a(this)
                    placeholder("draft_cup_menu_cell_default".getDrawableId())
                }
                else -> it.setImageOrResource(cup.cellBackgroundUrl.getDrawableIdOrNull()
                    ?: "draft_cup_menu_cell_default".getDrawableId())
            }
        }
        cup.loadBadge(holder.badge)
        // Runs before the branches below that read cup.userTeam.
        cup.selectUserTeam()

        holder.name.text = cup.name
        holder.name.setTextColor(cup.textColor.parseColorHex())

        holder.knockoutStageMarkers.setImageOrResource(
            (if (isDaily) "draft_cups_menu_stage_markers_daily" else "draft_cups_menu_stage_markers").getDrawableId()
        )
        holder.knockoutStageMarker.setImageOrResource(
            (if (isDaily) "draft_cups_menu_stage_marker_daily" else "draft_cups_menu_stage_marker").getDrawableId()
        )
        // Hidden for cups that are not daily. The champion branch further down may override this.
        holder.dailyTimerArea.setInvisible(!isDaily)
        // Both texts are set only at bind time, so they do not change until the cell is bound
        // again. Each one reads the clock separately.
        holder.timerLabel.text = WeekTimer.secondsUntilMidnight().pad(5, "LEFT").uppercase()
        holder.timerText.text = WeekTimer.secondsUntilMidnight().pad(7, null).uppercase()

        when {
            cup.cupStyle == MatchMode.league -> {
                holder.knockoutStageMarkers.setInvisible(true)
                holder.knockoutStageMarker.setInvisible(true)

                holder.statusText.text = null
                // matchDay counts from zero, so a matchDay of 0 is shown as "MATCH DAY 1".
                holder.matchDay.text = "MATCH DAY ${cup.matchDay + 1}"
                // Shows the position in teams of the entry whose id matches userTeam, counted from
                // 1. Index 2 becomes 3 before ordinal(). A missing team gives -1, which is mapped
                // to 0, so it shows the same as index 0.
                holder.stageNumber.text = ((cup.teams.indexOfFirst { it.id == cup.userTeam.id }.let { if (it == -1) null else it } ?: 0) + 1).ordinal().uppercase()
                holder.points.text = "${cup.userTeam.points()} PTS"
            }
            else -> {
                holder.knockoutStageMarkers.setInvisible(false)
                holder.knockoutStageMarker.setInvisible(false)

                // Clears the league-only texts so that a holder recycled from a league cup does
                // not keep them.
                holder.matchDay.text = null
                holder.stageNumber.text = null
                holder.points.text = null

                when {
                    cup.isEliminated -> {
                        holder.statusText.text = "ELIMINATED"
                        // Deferred like the move below, so the hide runs after the marker was made
                        // visible above and is not undone by it.
                        FragmentNavigator.postDelayedOnMain(0) {
                            holder.knockoutStageMarker.setInvisible(true)
                        }
                    }
                    else -> {
                        // The round name comes from matchDay alone.
                        holder.statusText.text = GaldeRex.roundName(cup.matchDay).uppercase()

                        // Moves the marker along the stage strip once it has been laid out
                        FragmentNavigator.postDelayedOnMain(0) {
                            val markers = holder.knockoutStageMarkers
                            // The width is multiplied as an Int before the float division. For
                            // example, a width of 300, matchDay 2 and 5 rounds give 600 / 5f =
                            // 120f.
                            holder.knockoutStageMarker.translationX =
                                markers.width * cup.matchDay / cup.schedule.size.toFloat()
                        }
                    }
                }
            }
        }

        // The white filter is cleared again when the boost is inactive, because a recycled holder
        // could still carry it from an earlier bind.
        holder.boostImage.setImageOrResource(cup.boostCondition.imageUrl())
        when {
            cup.boostCondition.isActive() -> holder.boostImage.setColorFilter(Color.WHITE)
            else -> holder.boostImage.clearColorFilter()
        }
        holder.boostText.text = cup.boostCondition.text()

        val rewards = cup.rewards
        // Reads rewards 0 to 3 by index, so cup.rewards must hold at least four items or binding
        // throws.
        holder.rewardCover.bindReward(rewards[0], false, false, false)
        holder.rewardImages[0].setImageOrResource(rewards[1].getIconResId(big = true))
        holder.rewardImages[1].setImageOrResource(rewards[2].getIconResId(big = true))
        holder.rewardImages[2].setImageOrResource(rewards[3].getIconResId(big = true))
        // Labels every one of the first four rewards with the "x" prefix; any reward beyond the
        // fourth is not shown.
        rewards.take(4).forEachIndexed { index, rewardItem ->
            holder.rewardLabels[index].text = rewardItem.formatAmount(withPrefix = true, prefix = "x")
        }
        // The bubble and the first label are hidden together when rewards[0].amount.count() is 1
        // or less.
        holder.rewardAmountBubble.setInvisible(rewards[0].amount.count() <= 1)
        holder.rewardLabels[0].setInvisible(rewards[0].amount.count() <= 1)

        when {
            // Only the first three labels are dimmed, and the non-champion branch resets them to
            // full alpha for recycled holders. The fourth label is left unchanged.
            cup.isChampion -> {
                holder.rewardLabels.take(3).forEach { it.alpha = 0.4f }
                when {
                    // A daily champion shows only the daily completed area and hides both the
                    // timer and the regular completed area.
                    isDaily -> {
                        holder.dailyCompletedArea.setInvisible(false)
                        holder.dailyTimerArea.setInvisible(true)
                        holder.completedArea.setInvisible(true)
                    }
                    else -> {
                        holder.dailyCompletedArea.setInvisible(true)
                        holder.dailyTimerArea.setInvisible(true)

                        holder.completedArea.setInvisible(false)
                        holder.completedResult.text = cup.completedDateString

                        when {
                            cup.cupStyle == MatchMode.league -> {
                                holder.completedLeagueBadge.setImageOrResource(CurrentPlayer.current().badgeImage())
                                // A positive backupPoints takes priority. For example,
                                // backupPoints 0 with userTeam points of 12 shows "12".
                                holder.completedPoints.text = cup.backupPoints.takeIf { it > 0 }?.toString()
                                    ?: cup.userTeam.points().toString()
                                holder.completedPointsLabel.text = "PTS"

                                // The zero resource id and the null text reset the knockout views
                                // a holder might keep from an earlier knockout bind.
                                holder.completedKnockoutBadgeLeft.setImageOrResource(0)
                                holder.completedKnockoutBadgeRight.setImageOrResource(0)
                                holder.completedKnockoutText.text = null
                            }
                            else -> {
                                when {
                                    // A stored final score is shown with the opponent badge looked
                                    // up by its stored name, without touching the schedule.
                                    cup.backupFinalScore.isNotEmpty() -> {
                                        holder.completedKnockoutBadgeLeft.setImageOrResource(CurrentPlayer.current().badgeImage())
                                        holder.completedKnockoutBadgeRight.setImageOrResource(cup.backupFinalOpponentBadgeName.getDrawableId())
                                        holder.completedKnockoutText.text = cup.backupFinalScore
                                    }
                                    else -> {
                                        // Reads the last match of the last round. This throws if
                                        // the schedule or that round is empty, so it must only run
                                        // when backupFinalScore is empty and a schedule exists.
                                        val lastMatch = cup.schedule.last().last()
                                        // The left side is taken from the match's leftTeamId, with
                                        // a default Squad() when no team matches.
                                        val userTeam = cup.teams.firstOrNull { it.id == lastMatch.leftTeamId } ?: Squad()
                                        // The beaten side's id, or 0 on a draw
                                        val oppTeam = cup.teams.firstOrNull {
                                            // The goal difference is clamped to -1, 0 or 1. With
                                            // home 2 and away 1 it gives -1 and picks awayTeamId;
                                            // a level score gives 0, which the lookup compares
                                            // against team ids, and Squad() is used when nothing
                                            // matches.
                                            it.id == when ((lastMatch.awayGoals - lastMatch.homeGoals).coerceIn(-1, 1)) {
                                                -1 -> lastMatch.awayTeamId
                                                1 -> lastMatch.homeTeamId
                                                else -> 0
                                            }
                                        } ?: Squad()
                                        // Both badges come from badgeLevel(), including on the
                                        // Squad() fallbacks.
                                        holder.completedKnockoutBadgeLeft.setImageOrResource(userTeam.badgeLevel())
                                        holder.completedKnockoutBadgeRight.setImageOrResource(oppTeam.badgeLevel())
                                        // Built from leftScore and rightScore. For example, 3 and
                                        // 1 give "3 - 1".
                                        holder.completedKnockoutText.text = "${lastMatch.leftScore} - ${lastMatch.rightScore}"
                                    }
                                }

                                // Resets the league-only views, mirroring the knockout reset in
                                // the league branch.
                                holder.completedLeagueBadge.setImageOrResource(0)
                                holder.completedPoints.text = null
                                holder.completedPointsLabel.text = null
                            }
                        }
                    }
                }
            }
            else -> {
                // Hides both completed areas. The daily timer keeps the visibility set earlier
                // from isDaily.
                holder.completedArea.setInvisible(true)
                holder.dailyCompletedArea.setInvisible(true)
                holder.rewardLabels.take(3).forEach { it.alpha = 1f }
            }
        }

    }
}
