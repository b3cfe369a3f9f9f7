/*
 * Shows bracket slots as match rows, each with both teams' names and badges taken from the slot's
 * team pair and either "vs" or the score. Every row uses one layout. The guest icon and gradient
 * background show only for slots whose isEmpty is true.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.content.BracketSlot
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView

class MatchListAdapter : BaseAdapter() {
    var matches: List<BracketSlot> = emptyList()

    override fun getCount(): Int = matches.size
    override fun getItem(position: Int): Any = matches[position]
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getViewTypeCount(): Int = 1

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // With a single view type, any recycled row can be filled again directly.
        val view = convertView
            ?: LayoutInflater.from(parent.context).inflate(R.layout.card_match_item, parent, false)

        val homeBadge = view.findViewById<ImageView>(R.id.homeBadge)
        val awayBadge = view.findViewById<ImageView>(R.id.awayBadge)
        val homeTeam = view.findViewById<TextView>(R.id.homeTeam)
        val awayTeam = view.findViewById<TextView>(R.id.awayTeam)
        val score = view.findViewById<TextView>(R.id.score)
        val gameIcon = view.findViewById<ImageView>(R.id.guestIcon)
        val background = view.findViewById<GradientView>(R.id.kgBackground)

        val match = matches[position]
        // The pair's first team fills the home side and its second fills the away side.
        val matchPair = match.findPair()

        // Both views are set on every bind, so a recycled row never keeps the previous slot's
        // visibility.
        gameIcon.setInvisible(!match.isEmpty)
        background.setInvisible(!match.isEmpty)

        val leftTeam = matchPair.first
        homeTeam.text = leftTeam.displayName()
        homeBadge.setImageOrResource(leftTeam.badgeLevel())

        val rightTeam = matchPair.second
        awayTeam.text = rightTeam.displayName()
        awayBadge.setImageOrResource(rightTeam.badgeLevel())

        // -1 means the match has not been played yet
        if (match.leftIndexA == -1) {
            score.text = "vs"
        } else {
            // For example, leftIndexA 2 and leftIndexB 1 show "2 - 1". Only leftIndexA is checked
            // for -1.
            score.text = "${match.leftIndexA} - ${match.leftIndexB}"
        }

        return view
    }
}
