/*
 * Shows each DraftLeague as a card of fixed proportions in a RecyclerView and opens its league
 * table when the card is released. onCreateViewHolder sizes each cell from the screen width.
 * onBindViewHolder stores the league on the holder and fills the name, wins, background, state
 * marker and four reward slots; for a league in progress it also fills match day, table position
 * and points. The holder's view lookups are lazy, so each one runs once per holder and is reused
 * on every rebind.
 */
package app.ui2

import app.auth.ViewTaskHelper
import app.cards.RewardItem2
import app.draft.DispatchCallback
import app.draft.HolderActionTask
import app.draft.ViewFinder
import app.draft.ViewLookup2
import app.draft.ViewLookupAltTask
import app.draft.ViewLookupTask
import app.draft4.DraftLeague
import app.market.FragmentNavigator
import app.state.AppState
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.setPressScale
import app.ui5.setSize
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class LeagueTableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The width is read once, when the adapter is built, so later changes to
     * ScreenMetrics.viewWidth don't resize cells.
     */
    val cellSize = ScreenMetrics.viewWidth

    var leagues: List<DraftLeague> = emptyList();

    override fun getItemCount(): Int {
        return this.leagues.size
    }

    class LeagueCellHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Kotlin lazy runs its initializer on the first .value and caches the result, so each
         * lookup happens once per holder even as the cell is rebound.
         */
        val rewardLabels:            Lazy<Any?> = lazy(ViewLookup2(this, 2));
        /**
         * ViewResolver case 0 resolves this one: it casts this holder and finds R.id.pointsLabel
         * in its view.
         */
        val pointsLabel:             Lazy<Any?> = lazy(ViewResolver(this, 0));
        val positionLabel:           Lazy<Any?> = lazy(DeferredViewLookup(this, 2));
        val matchDayLabel:           Lazy<Any?> = lazy(ViewFinder2(this, 2));
        val rewardImages:            Lazy<Any?> = lazy(ViewBinder(this, 1));
        val newOrPlayAgainMarker:    Lazy<Any?> = lazy(DispatchCallback(this, 3));
        val rewardCover:             Lazy<Any?> = lazy { view.findViewById<RewardCover>(R.id.reward_cover) };
        val rewardAmountBubble:      Lazy<Any?> = lazy { view.findViewById<ImageView>(R.id.reward_amount_bubble) };
        val background:              Lazy<Any?> = lazy(ViewActionTask(this, 1));
        val nameLabel:               Lazy<Any?> = lazy(ViewLookupTask(this, 3));
        val badge:                   Lazy<Any?> = lazy(ViewLookupAltTask(this, 4));
        val wonLabel:                Lazy<Any?> = lazy(ViewFinder(this, 3));
        /**
         * It is set on every bind, before any press can reach openLeagueTable; reading it before
         * the first bind throws.
         */
        lateinit var league: DraftLeague

        init {
            view.setPressScale(0.99f, onRelease = HolderActionTask(this, 3))
        }

        /**
         * Makes this league the shared AppState.objectiveModel, then prepares it before
         * navigating. It picks the pending team, rebuilds the draw when the league is pending or
         * has no rounds yet, fills the squads, and only then shows fragment 6.
         */
        fun openLeagueTable() {
            val draftLeague = league;
            AppState.objectiveModel = draftLeague
            draftLeague.pickPendingTeam()
            if (AppState.objectiveModel.pending || AppState.objectiveModel.rounds.isEmpty()) {
                // pending is cleared first, so a later open redraws only if rounds is still empty,
                // unless something sets pending again.
                AppState.objectiveModel.pending = false;
                AppState.objectiveModel.generateDraw()
            }
            AppState.objectiveModel.fillSquads(false)
            FragmentNavigator.showFragment(6, "LeagueTable")
        }
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns a LeagueCellHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cellHolder: LeagueCellHolder = holder as LeagueCellHolder
        val rewardViews:            Lazy<Any?> = cellHolder.rewardLabels
        val pointsView:             Lazy<Any?> = cellHolder.pointsLabel
        val positionView:           Lazy<Any?> = cellHolder.positionLabel
        val matchDayView:           Lazy<Any?> = cellHolder.matchDayLabel
        val rewardImgs:             Lazy<Any?> = cellHolder.rewardImages
        val newOrPlayAgainImg:      Lazy<Any?> = cellHolder.newOrPlayAgainMarker

        val draftDivision: DraftLeague = this.leagues.get(position);
        // Stored so that a later press opens the league this cell now shows, not the one it showed
        // before it was recycled.
        cellHolder.league = draftDivision;
        val badge_view: ImageView = cellHolder.badge.value as ImageView;
        draftDivision.loadBadge(badge_view);

        // This must run before the in-progress branch below, which reads pendingTeam.
        draftDivision.pickPendingTeam();
        val name_label: TextView = cellHolder.nameLabel.value as TextView;
        name_label.setText(draftDivision.name);
        val won_label: TextView = cellHolder.wonLabel.value as TextView;
        val stage_val: Int = draftDivision.stage;
        // Stage 0 gives null, which clears text left over from a recycled cell; stage 1 gives "WON
        // 1 TIME" and stage 3 gives "WON 3 TIMES".
        val time_labels: String? = if (stage_val >= 1) {
            val time_val: String = if (draftDivision.stage == 1) "TIME" else "TIMES";
            "WON " + draftDivision.stage + ' ' + time_val
        } else {
            null
        }
        won_label.setText(time_labels);

        (matchDayView.value as TextView).setText(null);
        (positionView.value as TextView).setText(null);
        (pointsView.value as TextView).setText(null);

        val background_view: ImageView = cellHolder.background.value as ImageView;
        val string_val: String = if (draftDivision.stage >= 1) "leagues_menu_cell_background_finished" else "leagues_menu_cell_background";
        background_view.setImageOrResource(ResourceUtils.getDrawableId(string_val));

        // Exactly one marker state applies: pending shows the new image and a finished league
        // shows play again. Otherwise the marker is cleared and the in-progress labels, blanked
        // just above, are filled in.
        if (draftDivision.pending) {
            val marker_view: ImageView = newOrPlayAgainImg.value as ImageView;
            ViewTaskHelper.bindImage(marker_view, "<get-newOrPlayAgainMarker>(...)", "leagues_menu_cell_new", marker_view);
        } else if (draftDivision.isFinished()) {
            val marker_view: ImageView = newOrPlayAgainImg.value as ImageView;
            ViewTaskHelper.bindImage(marker_view, "<get-newOrPlayAgainMarker>(...)", "leagues_menu_cell_play_again", marker_view);
        } else {
            val marker_view: ImageView = newOrPlayAgainImg.value as ImageView;
            marker_view.setImageOrResource(0);
            (matchDayView.value as TextView).setText("MATCH DAY " + (draftDivision.round + 1))
            // table position of the pending team, first place when it is not listed
            val teamIndex: Int? = draftDivision.activeTeams
                .indexOfFirst { it.id == draftDivision.pendingTeam.id }
                .takeIf { it != -1 }
            // A team that isn't found (-1) becomes null and then 0, so the position falls back to
            // 1. An index of 2 gives 3, which ordinalSuffix formats and which is then uppercased.
            val temp: String = AppUtils.ordinalSuffix((teamIndex ?: 0) + 1).uppercase()
            (positionView.value as TextView).setText(temp)
            (pointsView.value as TextView).setText("${draftDivision.pendingTeam.points()}\u0020\u0050\u0054\u0053")
        }
        // The reward list for the current stage must hold at least four entries: index 0 fills the
        // cover, and 1 to 3 fill the small icons.
        val main_reward: List<RewardItem2> = draftDivision.lineupAt(draftDivision.stage);
        val reward_cover_val: RewardCover = cellHolder.rewardCover.value as RewardCover;
        reward_cover_val.bindReward(main_reward[0], false, false,
            false);

        var reward_img_val: ImageView = (rewardImgs.value as List<*>).get(0) as ImageView;
        var rel_data: RewardItem2 = main_reward.get(1)
        var icon_val: Any = rel_data.getIcon(small = true)
        reward_img_val.setImageOrResource(icon_val);

        reward_img_val = (rewardImgs.value as List<*>).get(1) as ImageView;
        rel_data = main_reward.get(2);
        icon_val = rel_data.getIcon(small = true);
        reward_img_val.setImageOrResource(icon_val);

        reward_img_val = (rewardImgs.value as List<*>).get(2) as ImageView;
        rel_data = main_reward.get(3);
        icon_val = rel_data.getIcon(small = true);
        reward_img_val.setImageOrResource(icon_val);

        // The four labels line up with rewards 0 to 3, and each is formatted with the x marker.
        for (i in 0 until 4) {
            val str_val: TextView = (rewardViews.value as List<*>).get(i) as TextView;
            val reward_str: RewardItem2 = main_reward.get(i);
            str_val.setText(reward_str.formatAmount(true, "x"));
        }

        val bubble_view: ImageView = cellHolder.rewardAmountBubble.value as ImageView;
        val visibility_condition: RewardItem2 = main_reward.get(0);
        val count_val: Int = visibility_condition.counter.amount();
        // The amount bubble and the first label hide together whenever the main reward's amount is
        // 1 or less: 0 or 1 hides them, 2 shows them.
        bubble_view.setGone(count_val <= 1);

        val label_view: View = (rewardViews.value as List<*>).get(0) as View;
        val label_reward: RewardItem2 = main_reward.get(0);
        val should_hide: Boolean = label_reward.counter.amount() <= 1;
        label_view.setGone(should_hide);
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view:View = parent.inflateLayout(R.layout.league_table_cell, parent, false);
        // The height is 0.4652 of the width, so a cellSize of 1000 gives a height of 465.2.
        view.setSize(this.cellSize, 0.4652 * this.cellSize);
        return LeagueCellHolder(view);
    }
}
