/*
 * Runs one behaviour chosen by the action code. Code 0 applies an exact rating filter to the card
 * list and hides the slider. Codes 1 and 2 look up views by numeric id. Any other code returns 10%
 * of screen width minus half the right knob's width, for example 1080 and 40 giving 88.
 */
package app.ui.views

import android.view.View
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.ui3.reloadData
import app.util.parseIntOrDefault

class ExactRatingAction(val slider: RatingSlider, val action: Int) : () -> Any? {
        override fun invoke(): Any? {
            return when (action) {
                0 -> {
                    // Both bounds are parsed from the same label, so the range has equal ends. The
                    // filter is set before filterPlayers reads activeFilters, and the list is
                    // reloaded only after its players are replaced.
                    AppServices.myCardsFragmentHelper.setRangeFilter(IntRange(
                        parseIntOrDefault(0, slider.exactRatingLabel.text.toString()),
                        parseIntOrDefault(0, slider.exactRatingLabel.text.toString()))
                    )
                    AppServices.myCardsFragmentHelper.adapter.players =
                        AppState.tokenModel.filterPlayers(AppServices.myCardsFragmentHelper.activeFilters)
                    val recycler = AppServices.myCardsFragmentHelper.recyclerView
                    recycler.reloadData()
                    AppServices.myCardsFragmentHelper.onFilterApplied()
                    slider.hide()
                    Unit
                }
                1 -> slider.findViewById<View>(2131298133)
                2 -> slider.findViewById<View>(2131297140)
                else -> (ScreenMetrics.width() * 0.1f - slider.rangeKnobRight.width / 2).toInt()
            }
        }
}
