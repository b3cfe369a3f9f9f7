/*
 * Lists either clubs or leagues by id, choosing the mode from badgesFragment.hasSelectedClub() in
 * both create and bind. Holders keep the layout picked at creation, so the flag must match when
 * rows are bound. In club mode, a row compares owned and total card counts from collectionStats to
 * show a completed (lock, white) or incomplete (grey, darkened, "owned/total") state. In league
 * mode, a row counts how many of the league's clubs, taken from AppState.getCurrentIdGroups, meet
 * that same completion test. A press on a row passes the holder to DispatchCallback with kind 1.
 */
package app.ui2

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.sbc.TeamNames
import app.state.AppState
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.draft.DispatchCallback
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.setSize

class ClubLeagueAdapter(val items: List<Int>) : RecyclerView.Adapter<ClubLeagueAdapter.ClubLeagueHolder>() {
    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: ClubLeagueHolder, position: Int) {
        val clubId = this.items[position]
        holder.clubId = clubId

        // badgesFragment is force-unwrapped, so binding while it is null throws.
        if (AppServices.badgesFragment!!.hasSelectedClub()) {
            holder.name.text = TeamNames.names["club_$clubId"]
            holder.badge.setImageOrResource(AppUtils.getDrawableCompat(ResourceUtils.getDrawableId("club_large_$clubId")))
            val completed = AppServices.collectionStats().getOwnedClubCounts()[clubId] ?: 0
            val totalCount = AppServices.collectionStats().getClubCounts()[clubId] ?: 0
            // Missing map entries default to 0, so a club absent from both maps counts as complete
            // (0 >= 0). For example, 5 owned of 5 takes this branch, while 3 of 5 falls through.
            if (completed >= totalCount) {
                holder.countBadgeLock?.setInvisible(false)
                // -1 as an ARGB int is opaque white. The early return skips the incomplete styling
                // below.
                holder.name.setTextColor(-1)
                holder.count.text = null
                holder.badge.clearColorFilter()
                return
            }

            holder.countBadgeLock?.setInvisible(true)
            holder.name.setTextColor(ResourceUtils.parseColorOrDefault("#808080"))
            holder.count.setTextColor(ResourceUtils.parseColorOrDefault("#808080"))
            // With 3 owned of 5, this shows "3/5".
            holder.count.text = StringBuilder().append(AppServices.collectionStats().getOwnedClubCounts()[clubId] ?: 0).append('/').append(AppServices.collectionStats().getClubCounts()[clubId] ?: 0).toString()
            // #B3000000 is a mostly opaque black overlay that darkens the badge of an incomplete
            // club.
            holder.badge.setColorFilter(ResourceUtils.parseColorOrDefault("#B3000000"))
        } else {
            holder.name.text = TeamNames.names["league_$clubId"]
            // Unlike club mode, this branch passes the resource id itself rather than a loaded
            // drawable.
            holder.badge.setImageOrResource(ResourceUtils.getDrawableId("league_large_$clubId"))
            // clubs of this league whose collection is complete
            val completedClubs = AppState.getCurrentIdGroups()[clubId]!!.filter {
                (AppServices.collectionStats().getOwnedClubCounts()[it] ?: 0) >= (AppServices.collectionStats().getClubCounts()[it] ?: 0)
            }
            // The league id must be a key in getCurrentIdGroups or the force-unwrap throws. A
            // league with 4 clubs, 1 of them complete, shows "1/4".
            holder.count.text = StringBuilder().append(completedClubs.size).append('/').append(AppState.getCurrentIdGroups()[clubId]!!.size).toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClubLeagueHolder {
        if (AppServices.badgesFragment!!.hasSelectedClub()) {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.club_league_adapter, parent, false)
            // Club cells are square at a quarter of the view width, while league cells below use a
            // third.
            inflate.setSize(ScreenMetrics.viewWidth / 4, ScreenMetrics.viewWidth / 4)
            return ClubLeagueHolder(inflate)
        } else {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.club_league_adapter_0025, parent, false)
            inflate.setSize(ScreenMetrics.viewWidth / 3, ScreenMetrics.viewWidth / 3)
            return ClubLeagueHolder(inflate)
        }
    }

    class ClubLeagueHolder(val view: View) : RecyclerView.ViewHolder(view) {
        @JvmField val root: View = view
        /**
         * Overwritten on every bind, so a recycled holder always carries the id of its current
         * row.
         */
        var clubId: Int = 0

        val badge: ImageView by lazy { view.findViewById(R.id.badge) }
        val name: TextView by lazy { view.findViewById(R.id.name) }
        val count: TextView by lazy { view.findViewById(R.id.count) }
        /**
         * Declared nullable and used only through safe calls, so a layout that lacks this view
         * still binds.
         */
        val countBadgeLock: ImageView? by lazy { view.findViewById<ImageView>(R.id.countBadgeLock) }

        init {
            view.setPressScale(0.98f) { DispatchCallback(this, 1).invoke() }
        }
    }
}
