/*
 * Predicate that accepts a view only when it is a TimelineGoalView or an IconContainer.
 */
package app.draft3

import android.view.View
import app.ui3.IconContainer
import app.ui3.TimelineGoalView

internal class DraftButtonFilter() : Function1<View, Boolean> {
    override fun invoke(it: View): Boolean {
        return it is TimelineGoalView || it is IconContainer
    }
}
