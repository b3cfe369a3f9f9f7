/*
 * Fills a list of fixtures from SlotPair items, showing both teams' names and badges and either a
 * score or "vs". Each row's unset markers are toggled per pair, and a recycled row is reused
 * whenever one is passed in.
 */
package app.ui2

import com.jaldavan.madfut.R
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.draft4.DraftTeam
import app.draft4.SlotPair
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import com.jaldavan.madfut.customViews.GradientView

class MatchAdapter : BaseAdapter() {

    var matches: List<SlotPair> = emptyList()

    override fun getCount(): Int = matches.size

    override fun getItem(position: Int): Any = matches[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * With one view type, any recycled view passed in is a cell_match layout, so it can be filled
     * without checks.
     */
    override fun getViewTypeCount(): Int = 1

    override fun getView(position: Int, current: View?, parent: android.view.ViewGroup): View {
        // Child views are found again on every call, because no holder is cached on the row.
        val convertView = current ?: parent.inflateLayout(R.layout.cell_match, parent, false)

        val homeBadgeImage = convertView.findViewById<ImageView>(R.id.homeBadgeImage)
        val awayBadgeImage = convertView.findViewById<ImageView>(R.id.awayBadgeImage)

        val homeNameLabel = convertView.findViewById<TextView>(R.id.homeNameLabel)
        val awayNameLabel = convertView.findViewById<TextView>(R.id.awayNameLabel)

        val scoreLabel = convertView.findViewById<TextView>(R.id.scoreLabel)
        val unsetImage = convertView.findViewById<ImageView>(R.id.unsetImage)
        val singleLine = convertView.findViewById<View>(R.id.singleLine)

        val gradientView = convertView.findViewById<GradientView>(R.id.gradientView)

        val slotPair = matches[position]

        val pair = slotPair.findSlots()

        val homeTeam: DraftTeam = pair.first
        val awayTeam: DraftTeam = pair.second

        // The unset image, gradient and single line show only when the pair is unset and are
        // hidden otherwise, so a reused row never carries another pair's markers.
        unsetImage.setInvisible(!slotPair.isUnset())

        gradientView.setInvisible(!slotPair.isUnset())

        homeNameLabel.text = homeTeam.getName()
        homeBadgeImage.setImageOrResource(homeTeam.getBadge())

        awayNameLabel.text = awayTeam.getName()
        awayBadgeImage.setImageOrResource(awayTeam.getBadge())

        singleLine.setInvisible(!slotPair.isUnset())

        // A homeSlot of -1 marks a match with no result and shows "vs". Otherwise both slots are
        // printed as a score, so 2 and 1 give "2 - 1".
        if (slotPair.homeSlot == -1) {
            scoreLabel.text = "vs"
        } else {
            scoreLabel.text = "${slotPair.homeSlot} - ${slotPair.awaySlot}"
        }

        return convertView
    }
}
