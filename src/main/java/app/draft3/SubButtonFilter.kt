/*
 * Predicate that accepts a view only when it is a TimelineGoalView.
 */
package app.draft3

import android.view.View
import app.ui3.TimelineGoalView

internal class SubButtonFilter() : Function1<View, Boolean> {
    override fun invoke(it: View): Boolean {
        return it is TimelineGoalView
    }
}
