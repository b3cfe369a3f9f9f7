/*
 * Acts as a ListView adapter for a standings table in which position 0 is a header row and
 * positions 1..n show items[i-1]. Two view types keep header and team rows from being recycled
 * into each other. A team row shows its place, badge, name, games played, wins, draws, losses,
 * goal difference and points. The qualified state or a match with
 * AppState.objectiveModel.pendingTeam decides the row's highlight colour and gradient bar.
 */
package app.ui2

import com.jaldavan.madfut.R
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.draft4.DraftTeam
import app.state.AppState
import app.ui5.setImageOrResource
import app.ui5.ResourceUtils
import app.ui5.setInvisible
import com.jaldavan.madfut.customViews.GradientView

class StandingsAdapter(o: Any? = null) : BaseAdapter() {
    var items: List<DraftTeam> = emptyList()
    /**
     * The header uses type 0 and team rows use this type, which is why getViewTypeCount returns 2.
     */
    val itemType = 1

    // one extra row for the header
    override fun getCount(): Int {
        // An empty list gives no header either. Three teams give 4 rows.
        val t = if (items.isEmpty()) 0 else items.size + 1
        return t
    }

    /**
     * Shifts by one for the header, so valid positions run from 1 to items.size.
     */
    override fun getItem(i: Int): Any {
        return items[i - 1]
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getItemViewType(i: Int): Int {
        return if (i == 0) 0 else itemType
    }

    override fun getView(i: Int, view: View?, parent: ViewGroup): View {
        var rowView: View? = view
        // Header rows carry no data, so a recycled header is returned unchanged.
        if (getItemViewType(i) == 0) {
            if (rowView == null) {
                return parent.inflateLayout(R.layout.standings_adapter_0043, parent, false)
            }
            return rowView
        }
        if (rowView == null) {
            rowView = parent.inflateLayout(R.layout.standings_adapter, parent, false)
        }
        val team = items[i - 1]
        // The place is the list position, so the first team shows 1 because the header takes
        // position 0.
        rowView.findViewById<TextView>(R.id.positionLabel).text = i.toString()
        val badgeView = rowView.findViewById<ImageView>(R.id.badge)
        val badgeRes = team.getBadge()
        val teamId = team.id
        badgeView.setImageOrResource(badgeRes)
        rowView.findViewById<TextView>(R.id.name).text = team.getName()
        // Games played is the sum of results, for example 3 wins, 1 draw and 2 losses give 6.
        rowView.findViewById<TextView>(R.id.count).text = (team.wins + team.draws + team.losses).toString()
        rowView.findViewById<TextView>(2131299039).text = team.wins.toString()
        rowView.findViewById<TextView>(2131297040).text = team.draws.toString()
        rowView.findViewById<TextView>(2131297756).text = team.losses.toString()
        // Goal difference can be negative, for example 4 scored and 7 conceded show -3.
        rowView.findViewById<TextView>(2131297335).text = (team.goalsScored - team.goalsConceded).toString()
        rowView.findViewById<TextView>(2131298321).text = team.points().toString()
        val qualifiedLock = rowView.findViewById<View>(R.id.countBadgeLock)
        qualifiedLock.setInvisible(!team.isQualified())
        val qualifiedBackground = rowView.findViewById<View>(R.id.qualifiedBackground)
        // The qualified green takes precedence over the pending-team purple. Any other row gets 0,
        // which is fully transparent.
        qualifiedBackground.setBackgroundColor(when {
            team.isQualified() -> ResourceUtils.parseColorOrDefault("#75FB83")
            teamId == AppState.objectiveModel.pendingTeam.id -> ResourceUtils.parseColorOrDefault("#8560F6")
            else -> 0
        })
        val qualifiedBar = rowView.findViewById<View>(R.id.barGradient)
        // The bar is shown only for a qualified or pending team, the same rows that get a
        // highlight colour.
        qualifiedBar.setInvisible(!team.isQualified() && teamId != AppState.objectiveModel.pendingTeam.id)
        val barGradient = rowView.findViewById<GradientView>(R.id.barGradient)
        // The gradient runs from semi-transparent green (qualified) or purple (otherwise) to
        // transparent. Non-qualified rows get purple, but only the pending team's bar is visible.
        barGradient.applyGradientColors(ResourceUtils.parseColorOrDefault(when { team.isQualified() -> "#8075FB83" else -> "#808560F6" }),
                ResourceUtils.parseColorOrDefault("#00000000"))
        return rowView
    }

    override fun getViewTypeCount(): Int {
        return 2
    }
}
