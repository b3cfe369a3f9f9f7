package app.ui4

import android.view.View
import app.core.puzzles.PuzzlesFragment
import app.fragments.PlayerPickFragment
import app.jalveto.JalveToFragment2
import app.zennetec.ZenneTecMenuFragment
import app.ui3.OptionPickerView
import app.ui5.ResourceUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

/** Runs one of several view lookups or screen actions on [target], chosen by [selector]. */
class ViewLookupLambda(val target: Any, val selector: Int) : Function0<Any?> {
    /**
     * The result type depends on selector: a single view, a list of views, an OptionPickerView, or
     * Unit for action branches. Each branch casts target to its own type, so a mismatched pair
     * throws ClassCastException.
     */
    override fun invoke(): Any? = when (selector) {
        4 -> {
            (target as PlayerPickFragment).populateCards()
            Unit
        }
        26 -> {
            val fr = target as JalveToFragment2
            val names = Array(3) { "ltmCard" + (it + 1) }
            val views = ArrayList<CardSmall>(3)
            for (name in names) {
                views.add(fr.rootView.findViewById(ResourceUtils.idByName(name)))
            }
            views
        }
        27 -> (target as ZenneTecMenuFragment).rootView.findViewById<View>(R.id.actionButton)
        else -> {
            val fr = target as PuzzlesFragment
            OptionPickerView(
                listOf("dropdown_ic_screenshot", "dropdown_ic_restart"),
                listOf("SCREENSHOT", "CLEAR SQUAD"),
                fr
            )
        }
    }
}
