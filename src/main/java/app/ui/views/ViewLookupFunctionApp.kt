package app.ui.views

import android.view.View
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import app.ui2.ChoosePlayerDialog
import app.ui2.PromotionsDialogView
import app.fragments.ReportHackersFragment
import app.ui3.StringUtils

/**
 * The deferred view lookups and actions the app's views hand on (kinds 5, 11 and 18); the kinds only
 * the left-out copies build stay in ViewLookupFunctionInternals.
 */
class ViewLookupFunction(val target: Any, val kind: Int) : Function0<Any?> {
    /**
     * The cast in each branch throws ClassCastException when target does not match kind. Lookups
     * return the view or list of views, and actions return Unit.
     */
    override fun invoke(): Any? = when (kind) {
        5 -> (target as ChoosePlayerDialog).run {
            // Cells come back in order cell1 to cell6.
            setOf("cell1", "cell2", "cell3", "cell4", "cell5", "cell6").map { StringUtils.getViewId(it) }.map { findViewById<ChoosePlayerCell>(it) }
        }
        11 -> (target as PromotionsDialogView).findViewById<View>(R.id.darkOverlay)
        else -> {
            (target as ReportHackersFragment).clearSelection(true)
            Unit
        }
    }
}
