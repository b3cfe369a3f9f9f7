/*
 * Fills a RecyclerView grid with one square cell per league id, bound the same way as the club
 * grid: the id is copied onto the recycled holder and read back when the cell is tapped. Away from
 * the league filter, a tap opens TeamListActivity with type card in zenneTec mode and league
 * otherwise. Owned counts come from a per-set map chosen by AppState.level, so the owned side of
 * the fraction can change with the level while the total stays the same.
 */
package app.ui2

import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.sbc.TeamNames
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setSize
import app.ui5.setPressFeedback

class LeagueAdapter : RecyclerView.Adapter<LeagueAdapter.LeagueHolder>() {
    /**
     * League ids in display order; position pos always binds items[pos].
     */
    var items: List<Int> = emptyList()
    /**
     * Number of leading positions that may be highlighted; 0 highlights none.
     */
    var unlockedCount: Int = 0
    /**
     * Side of each square cell, a quarter of the view width read once at construction, e.g. 1080
     * gives 270.
     */
    val itemSize: Int = ScreenMetrics.getViewWidth() / 4

    inner class LeagueHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val view: View get() = root
        val rootView: View get() = root
        val logoView: ImageView by lazy { root.findViewById(R.id.logo_card) }
        val nameView: TextView by lazy { root.findViewById(R.id.attr_club) }
        val countView: TextView by lazy { root.findViewById(R.id.tv_league_club_nation) }
        /**
         * Id of the league last bound, rewritten on every bind so a reused holder opens the league
         * it now shows.
         */
        var leagueId: Int = 0

        init {
            // Installed once per holder, so the handler reads leagueId at tap time instead of
            // capturing it.
            root.setPressFeedback { val context = root.context
                // Shown as one of My cards' filters, the cell sets that filter and My cards comes back.
                if (AppState.lastValue == "FiltersLeagues") { app.draft.DraftScreenActions(this, 6)(); return@setPressFeedback }
                val intent = Intent(context, TeamListActivity::class.java)
                intent.putExtra(MainActivity.EXTRA_TEAM_TYPE, if (AppState.mode == GameMode.zenneTec) "card" else "league")
                intent.putExtra(TeamListActivity.EXTRA_TEAM_ID, leagueId)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeagueHolder {
        // Uses the club cell layout, so the same view ids resolve for logo, name and count.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_club, parent, false)
        val size = itemSize
        view.setSize(size, size)
        return LeagueHolder(view)
    }

    override fun onBindViewHolder(holder: LeagueHolder, pos: Int) {
        val id = items[pos]
        holder.leagueId = id
        // Names use keys like league_13; an id without an entry leaves the name empty.
        holder.nameView.text = TeamNames.names["league_$id"]
        val resId = ResourceUtils.getDrawableId("league_large_$id")
        holder.logoView.setImageOrResource(AppUtils.getLogoResource(resId))
        holder.countView.text =
            if (AppState.mode == GameMode.zenneTec) {
                (AppServices.zenneTecFragment.leagueCounts[id] ?: 0).toString()
            } else {
                // Owned counts are kept per set under AppState.level. A missing set or league
                // gives 0, while the total does not depend on the set.
                val own = AppServices.collectionStats().ownedLeaguesBySet[AppState.level]?.get(id) ?: 0
                val total = AppServices.collectionStats().leagueCounts[id] ?: 0
                "$own / $total"
            }
        // The first unlockedCount entries are highlighted
        if (pos < unlockedCount && AppServices.profile().status().isActive()) {
            holder.nameView.setTextColor(ResourceUtils.parseColorOrDefault("#00FFFF"))
            holder.countView.setTextColor(ResourceUtils.parseColorOrDefault("#00FFFF"))
        } else {
            // Reset to white each bind so a recycled highlighted cell does not carry its colour
            // over.
            holder.nameView.setTextColor(Color.WHITE)
            holder.countView.setTextColor(Color.WHITE)
        }
    }

    override fun getItemCount(): Int = items.size
}
