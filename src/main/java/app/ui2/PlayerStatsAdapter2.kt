/*
 * Shows a league table in a list: row 0 is a header and each later row shows one Team's rank,
 * badge, name, match record, goal difference and points. getCount, getItemViewType and getItem all
 * use the same one-row offset, so row n shows items[n - 1] and its rank is n.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.match.Team
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView

class PlayerStatsAdapter2() : BaseAdapter() {

    var items: List<Team> = emptyList()
    val itemLayoutType = 1

    override fun getCount(): Int {
        // An empty list gives no rows at all, not even the header. Otherwise the header adds one
        // row, so 20 teams give 21 rows.
        return if (items.isEmpty()) 0 else items.size + 1
    }

    override fun getItem(position: Int): Any {
        // Row positions are one past list indices because of the header, so position 3 returns
        // items[2].
        return items[position - 1]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        // There are two layouts, the header and the team row, so a recycled convertView is only
        // ever handed back for the same type.
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else itemLayoutType
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val type = getItemViewType(position)
        val view: View

        if (type == 0) {
            // The header binds no data, so a recycled header view is reused as it is.
            view = convertView
                ?: LayoutInflater.from(parent.context).inflate(R.layout.cell_league_stats_header, parent, false)
        } else {
            view = convertView
                ?: LayoutInflater.from(parent.context).inflate(R.layout.cell_league_stats, parent, false)

            val team = getItem(position) as Team
            // The rank shown is the row position, which means items must already be in standing
            // order.
            view.findViewById<TextView>(R.id.numPlacedTextView).text = position.toString()
            view.findViewById<ImageView>(R.id.profilePicImage).setImageOrResource(team.getBadge())
            view.findViewById<TextView>(R.id.numNameLabel).text = team.getName()
            // Games played is the sum of the three results; for example 5 wins, 2 draws and 1 loss
            // show 8.
            view.findViewById<TextView>(R.id.playedTextView).text =
                (team.wins + team.draws + team.losses).toString()
            view.findViewById<TextView>(R.id.wonTextView).text = team.wins.toString()
            view.findViewById<TextView>(R.id.drawTextView).text = team.draws.toString()
            view.findViewById<TextView>(R.id.lostTextView).text = team.losses.toString()
            // This shows goal difference, not goals scored: 10 for and 14 against show "-4".
            view.findViewById<TextView>(R.id.goalsTextView).text =
                (team.goalsFor - team.goalsAgainst).toString()
            view.findViewById<TextView>(R.id.pointsTextView).text = team.getPoints().toString()

            // botImage shows only for placeholder teams and userImage only for the user's team.
            // userImage3 shows when either of these holds and takes one of two gradients depending
            // on placeholder status.
            view.findViewById<View>(R.id.botImage).setInvisible(!team.isPlaceholder())
            view.findViewById<View>(R.id.userImage).setInvisible(team.id != AppServices.galdeRex.userTeam.id)
            view.findViewById<View>(R.id.userImage3)
                .setInvisible(!team.isPlaceholder() && team.id != AppServices.galdeRex.userTeam.id)

            view.findViewById<GradientView>(R.id.userImage3).applyGradientColors(
                if (team.isPlaceholder()) {
                    ResourceUtils.parseColorOrDefault("#4D00FF73")
                } else {
                    ResourceUtils.parseColorOrDefault("#E6173E61")
                },
                ResourceUtils.parseColorOrDefault("#00000000")
            )
        }

        return view
    }
}
