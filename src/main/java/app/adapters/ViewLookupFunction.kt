/*
 * Returns the badge view for index 0 and the name view for index 1. Any other index stores the
 * holder's bound series in AppState.marketModel, opens the squad screen as a fragment or an
 * overlay depending on Flags.fragmentNavigation, and returns Unit.
 */
package app.adapters

import android.widget.ImageView
import android.widget.TextView
import app.actions.ScreenAction
import app.heartbeat.Flags
import app.state.AppState
import app.market.FragmentNavigator
import app.navigation.OverlayNavigator
import com.jaldavan.madfut.R

class ViewLookupFunction(private val holder: SeriesAdapter2.SeriesHolder, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> holder.root.findViewById<ImageView>(R.id.series_badge)
        1 -> holder.root.findViewById<TextView>(R.id.series_name)
        else -> {
            AppState.marketModel = holder.boundSeries
            when (Flags.fragmentNavigation) {
                true -> FragmentNavigator.showFragment(4, "TeldeRixSquad")
                else -> OverlayNavigator.showOverlay(ScreenAction(7))
            }
            Unit
        }
    }
}
