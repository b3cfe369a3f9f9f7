/*
 * Callable chosen by kind: kinds 0 and 1 return views found in the bingo panel. Any other kind
 * counts the total label up from 0 to ltmPointsTotal over durationCount ms and schedules
 * VersusViewAction kind 2 after that same duration.
 */
package app.ui4

import android.view.View
import android.widget.ImageView
import app.market.FragmentNavigator
import app.ui5.animateCounter
import com.jaldavan.madfut.R

class TotalPointsAction(private val owner: BingoPanelHolder, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> owner.findViewById<ImageView>(2131296490)
        1 -> owner.findViewById<View>(R.id.theBigPoint)
        else -> {
            val total = owner.total
            val totalValue = owner.ltmPointsTotal
            val duration = owner.durationCount
            total.animateCounter(0, totalValue, duration)
            FragmentNavigator.runDelayed(duration, VersusViewAction(owner, 2))
        }
    }
}
