/*
 * Binds a list of GaldeRex cups to RecyclerView cells in a cup menu. onCreateViewHolder inflates
 * each cell at a size derived from the screen width and wraps it in a CupViewHolder, whose child
 * views are found lazily on first use. onBindViewHolder then fills the cell from the cup at that
 * position. Binding branches on league versus knockout style, daily versus regular, and champion
 * versus still running. Each branch sets or clears the views the other branches use, because
 * holders are reused for different cups. Releasing a press on a cell opens the cup last bound to
 * it.
 */
package app.ui2

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import appstate.currentUser
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.SingletonImageLoader
import coil3.request.placeholder
import coil3.request.target
import app.market.FragmentNavigator
import app.content.GaldeRex
import app.match.Team
import app.models.UserInfo
import app.state.CompetitionType
import app.state.ScreenMetrics
import app.ui5.*
import com.jaldavan.madfut.R
import com.jaldavan.madfut.R.id
import com.jaldavan.madfut.customViews.RewardCover

class CupMenuAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * onBindViewHolder reads this list by position, and getItemCount reports its size.
     */
    var cups: List<GaldeRex> = listOf()

    /** Cell width to be used when laying out each cell */
    val cellSize = ScreenMetrics.getViewWidth()

    /** Populates the view holder with the given data */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Local helper with an inverted flag: true makes the view gone and false shows it. Later
        // calls pass whatever condition should hide the view, not only isDaily.
        fun View?.hideForDaily(isDaily: Boolean) = if (isDaily) gone() else show()

        // Shadows the parameter with the concrete holder type; this throws if a holder of another
        // type is passed.
        val holder = holder as CupViewHolder
        val isDaily = cups[position].isDaily
        // Stored on the holder so the press handler from CupViewHolder's init opens the cup bound
        // most recently.
        holder.cup = cups[position]
        val cup = holder.cup
        with (holder.background.value) {
            // Values starting with "http" (this includes https) load asynchronously through Coil's
            // shared loader, with the default cell drawable as placeholder. Any other value is
            // treated as a local drawable name.
            if (holder.cup.cellBackgroundUrl.startsWith("http")) {
                SingletonImageLoader.get(context).enqueue(
                    ImageRequest.Builder(context)
                        .data(holder.cup.cellBackgroundUrl)
                        .target(this)
                        .crossfade(true)
                        .placeholder(getDrawableId("draft_cup_menu_cell_default"))
                        .build()
                )
            } else {
                // Falls back to the default cell drawable when no drawable matches the name.
                val localBgId = findDrawableId(cup.cellBackgroundUrl)
                setImageOrResource(localBgId ?: getDrawableId("draft_cup_menu_cell_default"))
            }
        }

        /* Badge */
        cup.loadBadge(holder.badge.value)

        /* UserTeam */
        cup.selectUserTeam()

        /* Name */
        holder.name.value.text = cup.name
        holder.name.value.setTextColor(cup.textColor.parseColorOrDefault())
        holder.knockoutStageMarkers.value.setImageOrResource(getDrawableId(if (isDaily) "draft_cups_menu_stage_markers_daily" else "draft_cups_menu_stage_markers"))
        holder.knockoutStageMarker.value.setImageOrResource(getDrawableId(if (isDaily) "draft_cups_menu_stage_marker_daily" else "draft_cups_menu_stage_marker"))

        // Passes !isDaily, so the timer area is hidden for regular cups and shown for daily ones.
        holder.dailyTimerArea.value.hideForDaily(!isDaily)
        holder.apply {

            /* Timers for Daily */
            timeLeft.value.text = secondsUntilDayReset().formatDuration(5, "LEFT").uppercase()
            timeRight.value.text = secondsUntilDayReset().formatDuration(7).uppercase()

            /* MatchDay */
            if (cup.cupStyle == CompetitionType.league) {
                // League cups hide both stage-marker images, and the status text is cleared so a
                // reused cell shows no knockout round.
                knockoutStageMarkers.value.hideForDaily(true)
                knockoutStageMarker.value.hideForDaily(true)
                status.value.text = null
                matchDay.value.text = "MATCH DAY ${cup.matchDay + 1}"
                val position = cup.teams
                    .indexOfFirst { it.id == cup.userTeam.id }
                    .takeIf { it != -1 } ?: 0
                // Converts the 0-based index to a 1-based place; index 2 becomes place 3.
                tablePosition.value.text = (position + 1).ordinalSuffix().uppercase()
                points.value.text = "${cup.userTeam.getPoints()} PTS"

            } else {
                knockoutStageMarkers.value.hideForDaily(false)
                knockoutStageMarker.value.hideForDaily(false)
                // Knockout cups clear the league texts so a holder reused from a league cup shows
                // none of them.
                matchDay.value.text = null
                tablePosition.value.text = null
                points.value.text = null
                if(cup.isEliminated) {
                    status.value.text = "ELIMINATED"
                    // An eliminated cup hides the single marker, while a live cup moves it along the
                    // stage strip to its matchDay (width * matchDay / rounds). Both are posted rather than
                    // run during binding, so the strip has been laid out.
                    postDelayed(0) { knockoutStageMarker.value.setInvisible(true) }
                } else {
                    // Only a cup that is not eliminated reaches this line, so the status shows the
                    // round name for its current matchDay.
                    status.value.text = GaldeRex.roundName(cup.matchDay).uppercase()
                    // Example: a strip 300 px wide, matchDay 2 and 6 scheduled rounds give 300 * 2
                    // / 6f = 100 px.
                    postDelayed(0) { knockoutStageMarker.value.translationX = knockoutStageMarkers.value.width * cup.matchDay / cup.schedule.size.toFloat() }
                }

            }



            /* Boost */
            boostImage.value.setImageOrResource(cup.boostCondition.icon)
            // An active boost tints the icon white. Otherwise the filter is cleared so a reused
            // view does not keep an earlier tint.
            if(cup.boostCondition.isActive()) boostImage.value.setColorFilter(Color.WHITE)
            else {
                boostImage.value.clearColorFilter()
            }
            boostText.value.text = cup.boostCondition.label()

            /* Rewards */
            val rewards = cup.rewards
            // The rewards list needs at least four entries. Entry 0 goes to the large cover,
            // entries 1 to 3 go to the three small icons, and entries 0 to 3 get amount texts.
            rewardCover.value.bindReward(rewards[0])
            rewardImages.value[0].setImageOrResource(rewards[1].getIcon(small = true))
            rewardImages.value[1].setImageOrResource(rewards[2].getIcon(small = true))
            rewardImages.value[2].setImageOrResource(rewards[3].getIcon(small = true))
            (0..3).forEach {
                rewardAmounts.value[it].text = rewards[it].formatAmount(true, "x")
            }
            // The amount bubble and the first amount are hidden when the first reward's counter is
            // 1 or less.
            rewardAmountBubble.value.hideForDaily(rewards[0].counter.value <= 1)
            rewardAmounts.value[0].hideForDaily(rewards[0].counter.value <= 1)

            /* Completed */
            if (cup.isChampion) {
                rewardAmounts.value.take(3).forEach { it.alpha = 0.4f }
                // A daily champion shows only the daily completed area. A regular champion shows
                // the full completed area, filled below for either league or knockout.
                if(isDaily) {
                    completedArea.value.hideForDaily(true)
                    dailyCompletedArea.value.hideForDaily(false)
                    dailyTimerArea.value.hideForDaily(true)
                } else {
                    dailyCompletedArea.value.hideForDaily(true)
                    dailyTimerArea.value.hideForDaily(true)
                    completedArea.value.hideForDaily(false)
                    completedText.value.text = cup.completedDateString
                    if (cup.cupStyle == CompetitionType.league) {
                        currentUser()
                        completedLeagueBadge.value.setImageOrResource(UserInfo.badgeImage())
                        val backupPoints = cup.backupPoints
                        // A positive backupPoints value wins. Zero or a negative value falls back
                        // to the points computed from the user's team.
                        completedPoints.value.text = (backupPoints.takeIf { it > 0 } ?: cup.userTeam.getPoints()).toString()
                        completedPointsLabel.value.text = "PTS"
                        // The knockout result views are cleared so a reused cell shows only the
                        // league result.
                        completedKnockoutBadgeLeft.value.setImageOrResource(0)
                        completedKnockoutBadgeRight.value.setImageOrResource(0)
                        completedKnockoutText.value.text = null
                    } else {
                        // A stored final score is shown as is, with the user's badge and the
                        // stored opponent badge. Without one, the result is rebuilt from the last
                        // match of the last round.
                        if (cup.backupFinalScore.isNotEmpty()) {
                            currentUser()
                            completedKnockoutBadgeLeft.value.setImageOrResource(UserInfo.badgeImage())
                            completedKnockoutBadgeRight.value.setImageOrResource(getDrawableId(cup.backupFinalOpponentBadgeName))
                            completedKnockoutText.value.text = cup.backupFinalScore
                        } else {
                            val finalRound = cup.rounds.last().last()
                            // Picks the team whose id equals getDirection(), or an empty Team()
                            // when none matches.
                            val opponent0 = cup.teams.find { it.id == finalRound.getDirection() } ?: Team()
                            // The sign of second end minus first end picks the beaten team. For
                            // ends 3 and 1, 1 - 3 = -2 clamps to -1 and picks secondTeamId. Equal
                            // ends look up id 0, and a miss yields Team().
                            val opponent1 = cup.teams.find { it.id == when {
                                (finalRound.getSecondEnd() - finalRound.getFirstEnd()).clamp(-1, 1) == -1 -> finalRound.secondTeamId
                                (finalRound.getSecondEnd() - finalRound.getFirstEnd()).clamp(-1, 1) == 1 -> finalRound.firstTeamId
                                else -> 0
                            } } ?: Team()
                            completedKnockoutBadgeLeft.value.setImageOrResource(opponent0.getBadge())
                            completedKnockoutBadgeRight.value.setImageOrResource(opponent1.getBadge())
                            completedKnockoutText.value.text = "${finalRound.getOtherEnd()} - ${finalRound.getSecondScore()}"
                        }
                        // The league result views are cleared so a reused cell shows only the
                        // knockout result.
                        completedLeagueBadge.value.setImageOrResource(0)
                        completedPoints.value.text = null
                        completedPointsLabel.value.text = null
                    }
                }

            } else {
                // A cup that is still running hides both completed areas.
                completedArea.value.hideForDaily(true)
                dailyCompletedArea.value.hideForDaily(true)
                rewardAmounts.value.take(3).forEach { it.alpha = 1f }
            }
        }
    }

    /** Creates the view holder */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = parent.inflate(R.layout.draft_cup_menu_cell, parent, false)
        // The height is a fixed ratio of the width; a 1000 px width gives a 465.2 px height.
        root.setSize(width = cellSize, height = cellSize * 0.4652)
        return CupViewHolder(root)
    }

    /** @return The number of cups */
    override fun getItemCount() = cups.size

    /** ViewHolder for the cups. Its views are looked up lazily */
    class CupViewHolder(@JvmField val rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * The handler reads cup when the press is released, not when it is installed, so it
         * follows each rebind of this holder.
         */
        init { rootView.setPressScale(0.99f, onRelease = { FragmentNavigator.openGaldeRex(cup) }) }
        // Common
        lateinit var cup: GaldeRex
        /**
         * Each lazy runs findViewById once, on first access, and reuses the view after that. Views
         * never touched by binding are never looked up.
         */
        val background: Lazy<HardwareImageView> = lazy { rootView.findViewById(id.background) }
        val name: Lazy<TextView> = lazy { rootView.findViewById(id.name) }
        val badge: Lazy<HardwareImageView> = lazy { rootView.findViewById(id.badge) }
        val status: Lazy<TextView> = lazy { rootView.findViewById(id.status) }
        val knockoutStageMarker: Lazy<HardwareImageView> = lazy { rootView.findViewById(id.knockout_stage_marker) }
        val knockoutStageMarkers: Lazy<HardwareImageView> = lazy { rootView.findViewById(id.knockout_stage_markers) }
        // Live
        val matchDay: Lazy<TextView> = lazy { rootView.findViewById(id.match_day) }
        val tablePosition: Lazy<TextView> = lazy { rootView.findViewById(id.position) }
        val points: Lazy<TextView> = lazy { rootView.findViewById(id.points) }
        val rewardCover: Lazy<RewardCover> = lazy { rootView.findViewById(id.reward_cover) }
        val rewardAmountBubble: Lazy<ImageView> = lazy { rootView.findViewById(id.reward_amount_bubble) }
        /**
         * Collects the child views of the reward_icons container in order. The binder indexes
         * three of them.
         */
        val rewardImages: Lazy<List<ImageView>> = lazy { rootView.findViewById<View>(R.id.reward_icons).asViewGroup().eachChild() }
        /**
         * Collects the children of the reward_amounts container. The binder indexes four of them,
         * 0 to 3.
         */
        val rewardAmounts: Lazy<List<TextView>> = lazy { rootView.findViewById<View>(R.id.reward_amounts).asViewGroup().eachChild() }
        val boostImage: Lazy<HardwareImageView> = lazy { rootView.findViewById(id.boost_image) }
        val boostText: Lazy<TextView> = lazy { rootView.findViewById(id.boost_text) }
        // Final
        val completedArea: Lazy<View> = lazy { rootView.findViewById(id.completed_area) }
        val completedText: Lazy<TextView> = lazy { rootView.findViewById(id.completed_text) }
        val completedKnockoutBadgeLeft: Lazy<HardwareImageView> = lazy { rootView.findViewById(id.completed_knockout_badge_left) }
        val completedKnockoutBadgeRight: Lazy<HardwareImageView> = lazy { rootView.findViewById(id.completed_knockout_badge_right) }
        val completedKnockoutText: Lazy<TextView> = lazy { rootView.findViewById(id.completed_knockout_text) }
        val completedLeagueBadge: Lazy<HardwareImageView> = lazy { rootView.findViewById(id.completed_league_badge) }
        val completedPoints: Lazy<TextView> = lazy { rootView.findViewById(id.completed_points) }
        val completedPointsLabel: Lazy<TextView> = lazy { rootView.findViewById(id.completed_points_label) }
        // Daily
        val timeLeft: Lazy<TextView> = lazy { rootView.findViewById(id.time_left) }
        val dailyCompletedArea: Lazy<View> = lazy { rootView.findViewById(id.daily_completed_area) }
        val timeRight: Lazy<TextView> = lazy { rootView.findViewById(id.time_right) }
        val dailyTimerArea: Lazy<View> = lazy { rootView.findViewById(id.daily_timer_area) }

    }
}
