/*
 * Fills a RecyclerView grid with one square cell per club id, each showing the club's name, large
 * logo and a count. onBindViewHolder copies the id onto the recycled holder, and the holder's tap
 * handler reads it back when the cell is tapped. Both the count text and the highlight colour read
 * shared state from AppState and AppServices during binding, so a change to that state only shows
 * once the cells are bound again.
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

/**
 * Grid of clubs keyed by club id. Tapping a cell opens TeamListActivity with type "club" for that
 * id, in every game mode, except on the club filter (see the holder).
 */
class ClubAdapter : RecyclerView.Adapter<ClubAdapter.ClubHolder>() {
    /**
     * Club ids in display order; position pos always binds items[pos].
     */
    var items: List<Int> = emptyList()
    /**
     * Number of leading positions that may be highlighted; 0 highlights none, and a value above
     * items.size lets every cell qualify.
     */
    var unlockedCount: Int = 0
    /**
     * Side of each square cell, a quarter of the view width read once when the adapter is built;
     * integer division drops the remainder, e.g. 1081 gives 270.
     */
    val itemSize: Int = ScreenMetrics.getViewWidth() / 4

    inner class ClubHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val view: View get() = root
        /**
         * Each child view is found on first use and then kept for the life of the holder.
         */
        val logoView: ImageView by lazy { root.findViewById(R.id.logo_card) }
        val nameView: TextView by lazy { root.findViewById(R.id.attr_club) }
        val countView: TextView by lazy { root.findViewById(R.id.tv_league_club_nation) }
        /**
         * Id of the club last bound to this holder, replaced on every bind so a reused holder
         * never opens the previous club.
         */
        var clubId: Int = 0

        init {
            // The tap handler is installed once per holder, not per bind, which is why it reads
            // clubId at tap time instead of capturing an id.
            root.setPressFeedback { val context = root.context
                // Shown as one of My cards' filters, the cell sets that filter and My cards comes back.
                if (AppState.lastValue == "FiltersClubs") { ViewLookupAction2(this, 5)(); return@setPressFeedback }
                val intent = Intent(context, TeamListActivity::class.java)
                intent.putExtra(MainActivity.EXTRA_TEAM_TYPE, "club")
                intent.putExtra(TeamListActivity.EXTRA_TEAM_ID, clubId)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClubHolder {
        // Inflated without attaching, since RecyclerView adds the view itself; the cell is then
        // forced to an itemSize square.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_club, parent, false)
        val size = itemSize
        view.setSize(size, size)
        return ClubHolder(view)
    }

    override fun onBindViewHolder(holder: ClubHolder, pos: Int) {
        val id = items[pos]
        holder.clubId = id
        // Names are looked up under keys such as club_10; an id with no entry leaves the name
        // empty.
        holder.nameView.text = TeamNames.names["club_$id"]
        val resId = ResourceUtils.getDrawableId("club_large_$id")
        holder.logoView.setImageOrResource(AppUtils.getLogoResource(resId))
        // In zenneTec mode one number from clubCounts is shown; otherwise owned over total, e.g.
        // "12 / 40", with any id missing from a map counted as 0.
        holder.countView.text = if (AppState.mode == GameMode.zenneTec) {
            val gameData = AppServices.zenneTecFragment
            (gameData.clubCounts[id] ?: 0).toString()
        } else {
            val gameData = AppServices.collectionStats()
            val own = gameData.ownedByClub[id] ?: 0
            val total = gameData.totalByClub[id] ?: 0
            "$own / $total"
        }
        // The first unlockedCount entries are highlighted
        if (pos < unlockedCount && AppServices.profile().status().isActive() && AppState.tokenModel.club == -1) {
            holder.nameView.setTextColor(ResourceUtils.parseColorOrDefault("#00FFFF"))
            holder.countView.setTextColor(ResourceUtils.parseColorOrDefault("#00FFFF"))
        } else {
            // White is set explicitly because holders are reused, and a cell that was highlighted
            // before would otherwise keep the highlight colour.
            holder.nameView.setTextColor(Color.WHITE)
            holder.countView.setTextColor(Color.WHITE)
        }
    }

    override fun getItemCount(): Int = items.size
}
