/*
 * Does one job per kind for a TeamComparisonView: kind 0 returns the five left league images and
 * kind 1 the comparison label. Any other kind starts both total counters, runs fadeAlpha on both
 * chemistry multipliers and returns Unit.
 */
package app.ui4

import android.widget.ImageView
import android.widget.TextView
import app.ui5.ResourceUtils
import app.ui5.animateCounter
import app.ui5.fadeAlpha
import app.ui5.TextViewAnimations.parseNumber
import com.jaldavan.madfut.R

class TeamStatsBinder(private val owner: TeamComparisonView, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> (1..5).map { owner.findViewById<ImageView>(ResourceUtils.idOf("leaguesImagesLeft$it")) }
            1 -> owner.findViewById<TextView>(R.id.teamComparisonLabel)
            else -> {
                // Each counter starts from the number parsed out of its own current text and runs
                // toward its ltm points total over durationCount.
                owner.totalLeft.animateCounter(parseNumber(owner.totalLeft), owner.ltmPointsTotalLeft, owner.durationCount)
                owner.totalRight.animateCounter(parseNumber(owner.totalRight), owner.ltmPointsTotalRight, owner.durationCount)
                owner.chemistryMultiplierLeft.fadeAlpha(500, owner.durationCount)
                owner.chemistryMultiplierRight.fadeAlpha(500, owner.durationCount)
                Unit
            }
        }
    }
}
