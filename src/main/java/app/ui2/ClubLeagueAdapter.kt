package app.ui2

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
import app.ui5.ImageViewKt
import app.ui5.ResourceUtils
import app.ui5.ViewUtilsKt

/**
 * Holder for one cell of the club or league grid. It keeps the id it was last bound to, so the
 * click callback receives a holder that carries the id of the row it currently shows.
 */
class ClubLeagueHolder(val view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Rewritten on every bind, because holders are recycled across positions.
     */
    var clubId: Int = 0

    val badge: ImageView by lazy { view.findViewById(2131296428) }
    val name: TextView by lazy { view.findViewById(2131298017) }
    val count: TextView by lazy { view.findViewById(2131298190) }
    val countBadgeLock: ImageView? by lazy { view.findViewById<ImageView>(2131297895) }

    init {
        ViewUtilsKt.setPressScale(view, 0.98f, null, null, { AppServices.onClubClicked(this) }, 30)
    }
}

class ClubLeagueAdapter(val items: List<Int>) : RecyclerView.Adapter<ClubLeagueHolder>() {
    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: ClubLeagueHolder, position: Int) {
        val clubId = this.items[position]
        holder.clubId = clubId

        // One list serves two modes. When a club is selected, items are club ids. Otherwise they
        // are league ids, even though the variable is still named clubId.
        if (AppServices.badgesFragment!!.hasSelectedClub()) {
            holder.name.text = lookupIndexed("club_", clubId, TeamNames.names) as CharSequence
            ImageViewKt.setImageOrResource(holder.badge, AppUtils.getDrawableCompat(ResourceUtils.getDrawableId("club_large_$clubId")))
            // A missing entry counts as 0, so a club with no required entry counts as complete (0
            // >= 0).
            val completed = AppServices.getDailyStore().collected()[clubId] ?: 0
            val totalCount = AppServices.getDailyStore().required()[clubId] ?: 0
            // Both branches set the lock, name colour, count text and badge filter, so a recycled
            // holder never keeps state from a row in the other state.
            if (completed >= totalCount) {
                holder.countBadgeLock?.let { ViewUtilsKt.setInvisible(it, false) }
                holder.name.setTextColor(-1)
                holder.count.text = null
                holder.badge.clearColorFilter()
                return
            }

            holder.countBadgeLock?.let { ViewUtilsKt.setInvisible(it, true) }
            holder.name.setTextColor(ResourceUtils.parseColorOrDefault("#808080"))
            holder.count.setTextColor(ResourceUtils.parseColorOrDefault("#808080"))
            // Shows collected over required, for example 3 of 5 as "3/5".
            holder.count.text = StringBuilder().append(AppServices.getDailyStore().collected()[clubId] ?: 0).append('/').append(AppServices.getDailyStore().required()[clubId] ?: 0).toString()
            holder.badge.setColorFilter(ResourceUtils.parseColorOrDefault("#B3000000"))
        } else {
            holder.name.text = lookupIndexed("league_", clubId, TeamNames.names) as CharSequence
            ImageViewKt.setImageOrResource(holder.badge, ResourceUtils.getDrawableId("league_large_$clubId"))
            // clubs of this league whose collection is complete
            val completedClubs = AppState.getCurrentIdGroups()[clubId]!!.filter {
                (AppServices.getDailyStore().collected()[it] ?: 0) >= (AppServices.getDailyStore().required()[it] ?: 0)
            }
            // For example, 4 completed clubs in a 20-club league shows "4/20".
            holder.count.text = StringBuilder().append(completedClubs.size).append('/').append(AppState.getCurrentIdGroups()[clubId]!!.size).toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClubLeagueHolder {
        // The layout and square size are chosen when the holder is created. Clubs get a quarter of
        // the view width and leagues a third, for example 270 or 360 px at a width of 1080.
        if (AppServices.badgesFragment!!.hasSelectedClub()) {
            val inflate = Inflater2.inflate(parent, 2131492900, parent, false, "inflate(...)")
            ViewUtilsKt.setSize(inflate, ScreenMetrics.viewWidth() / 4, ScreenMetrics.viewWidth() / 4)
            return ClubLeagueHolder(inflate)
        } else {
            val inflate = Inflater2.inflate(parent, 2131492901, parent, false, "inflate(...)")
            ViewUtilsKt.setSize(inflate, ScreenMetrics.viewWidth() / 3, ScreenMetrics.viewWidth() / 3)
            return ClubLeagueHolder(inflate)
        }
    }
}
