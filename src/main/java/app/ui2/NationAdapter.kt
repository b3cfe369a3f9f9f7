/*
 * Fills a RecyclerView grid with one square cell per nation id, bound like the club and league
 * grids but with cells a fifth of the view width instead of a quarter. Binding stores the id on
 * the recycled holder for the tap handler and sets the name, the large image and a count taken
 * from shared state under the current mode and AppState.level. Away from the nation filter, a tap
 * opens TeamListActivity with type card in zenneTec mode and nation otherwise.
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
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setSize
import app.ui5.setPressFeedback

class NationAdapter : RecyclerView.Adapter<NationAdapter.NationHolder>() {
    /**
     * Nation ids in display order; position pos always binds items[pos].
     */
    var items: List<Int> = emptyList()
    /**
     * Number of leading positions that may be highlighted; 0 highlights none.
     */
    var unlockedCount: Int = 0
    /**
     * A fifth of the view width read once at construction, e.g. 1080 gives 216-wide cells.
     */
    val itemSize: Int = ScreenMetrics.getViewWidth() / 5

    inner class NationHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val logoView: ImageView by lazy { root.findViewById(R.id.logo_card) }
        val nameView: TextView by lazy { root.findViewById(R.id.attr_club) }
        val countView: TextView by lazy { root.findViewById(R.id.tv_league_club_nation) }
        /**
         * Id of the nation last bound, rewritten on every bind so a reused holder opens the nation
         * it now shows.
         */
        var nationId: Int = 0

        init {
            // Installed once per holder, so the handler reads nationId at tap time rather than
            // capturing it.
            root.setPressFeedback { val context = root.context
                // Shown as one of My cards' filters, the cell sets that filter and My cards comes back.
                if (AppState.lastValue == "FiltersNations") { ViewActionTask(this, 5)(); return@setPressFeedback }
                val intent = Intent(context, TeamListActivity::class.java)
                intent.putExtra(MainActivity.EXTRA_TEAM_TYPE, if (AppState.mode == GameMode.zenneTec) "card" else "nation")
                intent.putExtra(TeamListActivity.EXTRA_TEAM_ID, nationId)
                context.startActivity(intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NationHolder {
        // Inflated without attaching, as RecyclerView attaches it, then forced to an itemSize
        // square.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_nation, parent, false)
        val size = itemSize
        view.setSize(size, size)
        return NationHolder(view)
    }

    override fun onBindViewHolder(holder: NationHolder, pos: Int) {
        val id = items[pos]
        holder.nationId = id
        // Names use keys like nation_7; an id with no entry leaves the name empty.
        holder.nameView.text = TeamNames.names["nation_$id"]
        // The drawable id goes straight to the image view, without the AppUtils.getLogoResource
        // step the club and league grids use.
        holder.logoView.setImageOrResource(ResourceUtils.getDrawableId("nation_large_$id"))
        holder.countView.text =
            if (AppState.mode == GameMode.zenneTec) {
                (AppServices.zenneTecFragment.nationCounts[id] ?: 0).toString()
            } else {
                // Owned counts are looked up per set under AppState.level. A missing set or
                // nation shows 0 owned.
                val own = AppServices.collectionStats().ownedNationsBySet[AppState.level]?.get(id) ?: 0
                // The total is read per nation only, so switching AppState.level changes the owned
                // side alone, e.g. "3 / 20" becoming "0 / 20" for a set with no entry.
                val total = AppServices.collectionStats().nationTotals[id] ?: 0
                "$own / $total"
            }
        // The first unlockedCount entries are highlighted
        if (pos < unlockedCount && AppServices.profile().status().isActive()) {
            holder.nameView.setTextColor(ResourceUtils.parseColorOrDefault("#00FFFF"))
            holder.countView.setTextColor(ResourceUtils.parseColorOrDefault("#00FFFF"))
        } else {
            // Reset to white each bind so a recycled highlighted cell does not keep the highlight
            // colour.
            holder.nameView.setTextColor(Color.WHITE)
            holder.countView.setTextColor(Color.WHITE)
        }
    }

    override fun getItemCount(): Int = items.size
}
