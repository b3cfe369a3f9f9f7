/*
 * Binds MatchSlot entries into the rows of an AdapterView, one item_team_match view per match, and
 * reuses convertView when one is given. Each bind reads the two entries from findEntries as Teams
 * for names and badges. It sets the warning icon and gradient visibility from hasUnset and shows
 * either a score or "vs".
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.match.MatchSlot
import app.match.Team
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView

class MatchAdapter2 : BaseAdapter() {

    var matches: List<MatchSlot> = listOf()

    override fun getViewTypeCount() = 1

    override fun getCount() = matches.size

    override fun getItem(position: Int) = matches[position]

    /**
     * The ids are the positions, so they do not stay with a match when the list changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_team_match, parent, false)

        val homeBadge: ImageView = view.findViewById(R.id.first_home_badge)
        val awayBadge: ImageView = view.findViewById(R.id.second_home_badge)
        val homeName: TextView = view.findViewById(R.id.first_home_name)
        val awayName: TextView = view.findViewById(R.id.second_home_name)
        val scoreText: TextView = view.findViewById(R.id.local_first_score)
        val warningIcon: ImageView = view.findViewById(R.id.alert_small)
        val gradient: GradientView = view.findViewById(R.id.gradient_2)

        val match = matches[position]

        val (home, away) = match.findEntries()

        // Both views follow hasUnset; they are passed as invisible when the match has nothing
        // unset.
        warningIcon.setInvisible(match.hasUnset().not())
        gradient.setInvisible(match.hasUnset().not())

        home as Team
        homeName.text = home.name
        homeBadge.setImageOrResource(home.badge)

        away as Team
        awayName.text = away.name
        awayBadge.setImageOrResource(away.badge)
        // A firstBase of -1 marks a match with no score; otherwise firstBase 2 and firstOffset 1
        // show "2 - 1".
        if (match.firstBase == -1) scoreText.text = "vs"
        else {
            scoreText.text = "${match.firstBase} - ${match.firstOffset}"
        }

        return view
    }
}
