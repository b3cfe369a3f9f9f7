/*
 * Fills a grid with square nation cells, each a fifth of the screen wide, showing the nation's
 * name, large logo and either a pack count or an owned-over-total count. Callers set nationIds and
 * highlightCount. Each holder keeps its bound nation id. The press handler, set up once at
 * creation, reads that id when the cell is tapped and opens that nation.
 */
package app.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.challenge3.TeamNames
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.services.draftCup
import app.services.goToNation
import app.draft.AppServices
import app.services.packDuosHelper
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui5.setPressFeedback
import app.ui5.setSize
import com.jaldavan.madfut.R

class NationAdapter3 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var nationIds: List<Int> = emptyList()
    /**
     * Number of leading cells drawn in the highlight color, and only while the profile status is
     * active; 0 highlights none.
     */
    var highlightCount = 0
    /**
     * Fixed at construction from the screen width at that moment.
     */
    private val cellSize: Int = ScreenMetrics.screenWidth() / 5

    override fun getItemCount() = nationIds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nation_cell, parent, false)
        view.setSize(cellSize, cellSize)
        return NationViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as NationViewHolder
        val nId = nationIds[position]
        vh.nationId = nId
        vh.name.value.text = TeamNames.namesById["nation_$nId"]
        vh.logo.value.setImageOrResource("nation_large_$nId".getDrawableId())
        // A missing count shows 0: a listed nation may have no cards in the year's database.
        vh.count.value.text =
            if (AppState.mode == GameMode.zenneTec) packDuosHelper.nationPackCounts[nId]?.toString() ?: "0"
            else "${draftCup.nationOwned[nId] ?: 0} / ${draftCup.nationTotal[nId] ?: 0}"

        // Colors are set in both branches because a recycled holder would otherwise keep the
        // highlight from the position it was last bound to.
        if (position < highlightCount && AppServices.profile().status().isActive()) {
            vh.name.value.setTextColor(Color.parseColor("#00FFFF"))
            vh.count.value.setTextColor(Color.parseColor("#00FFFF"))
        } else {
            vh.name.value.setTextColor(Color.WHITE)
            vh.count.value.setTextColor(Color.WHITE)
        }
    }

    inner class NationViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Updated on every bind and read only at press time, so a recycled holder opens the nation
         * it currently displays.
         */
        var nationId = 0
        val logo: Lazy<ImageView> = lazy { view.findViewById<ImageView>(R.id.nationCellImage) }
        val name: Lazy<TextView> = lazy { view.findViewById<TextView>(R.id.nationCellName) }
        val count: Lazy<TextView> = lazy { view.findViewById<TextView>(R.id.nationCellCount) }

        init {
            view.setPressFeedback { goToNation(nationId) }
        }
    }
}
