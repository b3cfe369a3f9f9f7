/*
 * Runs one of three actions on a BingoPanelHolder, chosen by kind. Kind 0 collects the five
 * leaguesImagesRight views, and kind 1 returns the pdTotalRight text view. Any other kind starts
 * counters on both totals, from their current parsed text to the ltm point totals over
 * durationCount, and calls fadeAlpha on both chemistry multipliers.
 */
package app.ui4

import android.widget.ImageView
import android.widget.TextView
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations
import app.ui5.fadeAlpha
import com.jaldavan.madfut.R

class TeamScoreAction(
    private val owner: BingoPanelHolder,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Names run from leaguesImagesRight1 to leaguesImagesRight5, so i 0 gives suffix 1.
            // Each id is resolved by name, and a lookup that finds no view adds null, so the list
            // always has five entries.
            val leagueIcons = ArrayList<ImageView?>(5)
            val c = arrayOfNulls<String>(5)
            var n = 0
            for (i in 0 until 5) {
                n = i + 1
                c[i] = "leaguesImagesRight$n"
            }
            for (i in 0 until 5) {
                val key = c[i]!!
                val id = ResourceUtils.getViewId(key)
                val img = (owner.findViewById<ImageView?>(id))
                leagueIcons.add(img)
            }
            leagueIcons
        }
        1 -> {
            (owner.findViewById<TextView?>(R.id.pdTotalRight))
        }
        else -> {
            TextViewAnimations.animateCounter(owner.totalLeft, TextViewAnimations.parseNumber(owner.totalLeft), owner.ltmPointsTotalLeft, owner.durationCount)
            TextViewAnimations.animateCounter(owner.totalRight, TextViewAnimations.parseNumber(owner.totalRight), owner.ltmPointsTotalRight, owner.durationCount)
            owner.chemistryMultiplierLeft.fadeAlpha(500, owner.durationCount)
            owner.chemistryMultiplierRight.fadeAlpha(500, owner.durationCount)
            Unit
        }
    }
}
