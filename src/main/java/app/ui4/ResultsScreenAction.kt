/*
 * Selector 0 returns the five right-hand league images and 1 returns the appearances title. Any
 * other value counts the total up from zero to ltmPointsTotal. It then schedules
 * TotalExplosionAction with selector 2, which takes that class's else branch.
 */
package app.ui4

import android.widget.ImageView
import android.widget.TextView
import app.market.FragmentNavigator
import app.ui5.ResourceUtils
import app.ui5.animateCounter
import com.jaldavan.madfut.R

class ResultsScreenAction(
    private val target: TeamComparisonView,
    private val selector: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (selector) {
            // Builds leaguesImagesRight1..leaguesImagesRight5 by name and returns them in that
            // order.
            0 -> (1..5).map { i -> target.findViewById<ImageView>(ResourceUtils.getViewId("leaguesImagesRight${i}")) }
            1 -> target.findViewById<TextView>(R.id.resultsBarsTitleAppearances)
            else -> {
                val view = target
                val totalView = view.total
                val pointsTotal = view.ltmPointsTotal
                val duration = view.durationCount
                totalView.animateCounter(0, pointsTotal, duration)
                // The explosion runs once the counter has finished.
                FragmentNavigator.runDelayed(duration, TotalExplosionAction(view, 2))
                Unit
            }
        }
    }
}
