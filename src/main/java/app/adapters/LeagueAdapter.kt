/*
 * Fills a grid with square league cells, each a quarter of the screen wide, showing the league's
 * name, large logo and a count. Callers set leagueIds and highlightCount. Binding reads the counts
 * from packDuosHelper in zenneTec mode and from draftCup otherwise. Each holder stores the id it
 * was last bound to, so the press handler attached once at creation opens the league the cell now
 * shows.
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
import app.services.goToLeague
import app.services.mainActivity
import app.services.packDuosHelper
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui5.setPressFeedback
import app.ui5.setSize
import app.util.resolveImage
import com.jaldavan.madfut.R

class LeagueAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var leagueIds: List<Int> = emptyList()
    var highlightCount = 0
    /**
     * Read once at construction, so cells keep this size even if the screen width later changes.
     */
    private val cellSize = ScreenMetrics.screenWidth() / 4

    override fun getItemCount() = leagueIds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.league_cell, parent, false)
        view.setSize(cellSize, cellSize)
        return LeagueViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as LeagueViewHolder
        val lId = leagueIds[position]
        vh.leagueId = lId
        vh.name.value.text = TeamNames.namesById["league_$lId"]
        vh.logo.value.setImageOrResource("league_large_$lId".getDrawableId().resolveImage())
        // In zenneTec mode a league with no pack count shows 0. In the other modes getValue throws
        // unless lId is in both leagueOwned and leagueTotal; for example, 12 owned of 30 reads "12
        // / 30".
        vh.count.value.text =
            if (AppState.mode == GameMode.zenneTec) packDuosHelper.leaguePackCounts[lId]?.toString()
                ?: "0"
            else "${draftCup.leagueOwned.getValue(lId)} / ${draftCup.leagueTotal.getValue(lId)}"

        // Only the first highlightCount positions are highlighted, and only while the setting is
        // on. The else branch resets the text to white because a recycled holder keeps the colors
        // of its previous position.
        if (position < highlightCount && mainActivity.settings.isHighlighted) {
            vh.name.value.setTextColor(Color.parseColor("#00FFFF"))
            vh.count.value.setTextColor(Color.parseColor("#00FFFF"))
        } else {
            vh.name.value.setTextColor(Color.WHITE)
            vh.count.value.setTextColor(Color.WHITE)
        }
    }

    inner class LeagueViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Overwritten on every bind and read only when the cell is pressed, so the handler follows
         * the holder's current league.
         */
        var leagueId = 0
        val logo: Lazy<ImageView> = lazy { view.findViewById<ImageView>(R.id.leagueCellImage) }
        val name: Lazy<TextView> = lazy { view.findViewById<TextView>(R.id.leagueCellName) }
        val count: Lazy<TextView> = lazy { view.findViewById<TextView>(R.id.leagueCellCount) }

        init {
            view.setPressFeedback { goToLeague(leagueId) }
        }
    }
}
