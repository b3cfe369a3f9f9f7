/*
 * Predicate over views: mode 0 matches fully transparent views, and any other mode matches
 * TimelineGoalView instances.
 */
package app.ui4

import android.view.View
import app.ui3.TimelineGoalView

class ViewFilter(private val mode: Int) : (View) -> Boolean {
    override fun invoke(view: View): Boolean {
        when (mode) {
            0 -> return view.alpha == 0.0f
            else -> return view is TimelineGoalView
        }
    }
}
