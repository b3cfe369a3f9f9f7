/*
 * Tests whether a view is a TimelineGoalView, for filtering timeline children.
 */
package app.draft2

import android.view.View
import app.ui3.TimelineGoalView

object MarkerFilter : (View) -> Boolean {
    override fun invoke(view: View) = view is TimelineGoalView
}
