/*
 * Runs one behaviour chosen by the action code. Code 0 filters the card list to the range shown by
 * the left and right labels, reloads the list, and hides the slider. Code 2 makes the slider
 * invisible without changing the filter. Code 1 and any other code look up views by numeric id.
 */
package app.ui.views

import android.view.View
import android.widget.TextView
import app.draft.AppServices
import app.state.AppState
import app.ui3.reloadData
import app.ui3.setInvisible
import app.util.parseIntOrDefault

class RangeRatingAction(val slider: RatingSlider, val action: Int) : () -> Any? {
        override fun invoke(): Any? {
            return when (action) {
                0 -> {
                    // The bounds come from two separate labels. If the left value is larger, for
                    // example 90 and 80, the IntRange is empty.
                    AppServices.myCardsFragmentHelper.setRangeFilter(IntRange(
                        parseIntOrDefault(0, slider.rangeRatingLabelLeft.text.toString()),
                        parseIntOrDefault(0, slider.rangeRatingLabelRight.text.toString()))
                    )
                    AppServices.myCardsFragmentHelper.adapter.players =
                        AppState.tokenModel.filterPlayers(AppServices.myCardsFragmentHelper.activeFilters)
                    val recycler = AppServices.myCardsFragmentHelper.recyclerView
                    recycler.reloadData()
                    AppServices.myCardsFragmentHelper.onFilterApplied()
                    slider.hide()
                    Unit
                }
                1 -> slider.findViewById<View>(2131298132)
                2 -> {
                    // Hides the slider directly and skips the hide() routine used after applying a
                    // filter.
                    slider.setInvisible(true)
                    Unit
                }
                else -> slider.findViewById<TextView>(2131297141)
            }
        }
}
