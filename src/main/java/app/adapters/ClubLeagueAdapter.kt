/*
 * Shows club or league ids in a grid, choosing between them by whether the leagues helper reports
 * a selected club. Both creation and binding read that check: creation uses it for layout and cell
 * size, binding for text and badge. A club cell compares collection progress with its target and
 * shows either a completed look or a grey count over a dimmed badge. A league cell counts how many
 * of its clubs are complete.
 */
package app.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.challenge3.TeamNames
import app.state.AppState
import app.state.ScreenMetrics
import app.ui3.drawableRes
import app.ui3.mapByKey
import app.ui3.pressScaleAndAlpha
import app.ui3.setARDrawable
import app.ui3.setInvisible
import app.ui3.setSize
import app.util.mapDrawableRes
import com.jaldavan.madfut.R

class ClubLeagueAdapter(
    val items: List<Int>,
) : RecyclerView.Adapter<ClubLeagueAdapter.ClubLeagueHolder>() {

    override fun getItemCount() = items.size

    /**
     * Small cells are square at a quarter of the screen width and large cells at a third, so a
     * 1080 px screen gives 270 or 360 px.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClubLeagueHolder {
        return if (AppServices.leaguesHelper!!.hasClubSelected()) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_club_league_small, parent, false)
            view.setSize(ScreenMetrics.screenWidth() / 4, ScreenMetrics.screenWidth() / 4)
            ClubLeagueHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_club_league_large, parent, false)
            view.setSize(ScreenMetrics.screenWidth() / 3, ScreenMetrics.screenWidth() / 3)
            ClubLeagueHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ClubLeagueHolder, position: Int) {
        val first = items[position]
        holder.clubId = first
        if (AppServices.leaguesHelper!!.hasClubSelected()) {
            holder.name.text = "club_".mapByKey(first, TeamNames.namesById)
            holder.badge.setARDrawable(mapDrawableRes(drawableRes("club_large_$first")))

            // getValue throws if the club has no progress or target entry. A club counts as
            // complete once progress reaches or passes the target, so 5 of 5 is complete.
            if (AppServices.getCollectionsHelper().progressByClub.getValue(first) >= AppServices.getCollectionsHelper().targetByClub.getValue(first)) {
                holder.completedIcon?.setInvisible(false)
                // -0x1 is 0xFFFFFFFF, opaque white. The count is cleared so that only the icon
                // marks completion.
                holder.name.setTextColor(-0x1)
                holder.count.text = null
                holder.badge.clearColorFilter()
            } else {
                holder.completedIcon?.setInvisible(true)
                holder.name.setTextColor(Color.parseColor("#808080"))
                holder.count.setTextColor(Color.parseColor("#808080"))
                holder.count.text = "${AppServices.getCollectionsHelper().progressByClub.getValue(first)}/${AppServices.getCollectionsHelper().targetByClub.getValue(first)}"
                // #B3000000 lays a black tint of about 70% alpha over the badge.
                holder.badge.setColorFilter(Color.parseColor("#B3000000"))
            }
        } else {
            // The league id keys a group of club ids in AppState, and the !! throws if the league
            // has no group. With 3 of 8 clubs complete, the count reads 3/8.
            holder.name.text = "league_".mapByKey(first, TeamNames.namesById)
            holder.badge.setARDrawable(drawableRes("league_large_$first"))

            // Completed clubs of this league over all of its clubs
            holder.count.text = "${AppState.getCurrentIdGroups()[first]!!.filter { AppServices.getCollectionsHelper().progressByClub.getValue(it) >= AppServices.getCollectionsHelper().targetByClub.getValue(it) }.size}/${AppState.getCurrentIdGroups()[first]!!.size}"
        }

    }

    inner class ClubLeagueHolder(val root: View) : RecyclerView.ViewHolder(root) {

        var clubId = 0

        val badge by lazy { root.findViewById<ImageView>(R.id.badge) }

        val name by lazy { root.findViewById<TextView>(R.id.name) }

        val count by lazy { root.findViewById<TextView>(R.id.count) }

        /**
         * Typed nullable so that a layout without this view yields null, which the ?. calls in
         * binding skip.
         */
        val completedIcon by lazy<ImageView?> { root.findViewById(R.id.completedIcon) }

        init {
            // Sets press feedback at scale 0.98, with a lambda that clears the root's click
            // listener.
            root.pressScaleAndAlpha(0.98f) { root.setOnClickListener(null) }
        }

    }

}
