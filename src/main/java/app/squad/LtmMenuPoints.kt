package app.squad

import android.view.View
import android.widget.TextView
import app.market.FragmentNavigator

/**
 * The LTM points label of a screen that shows them, as the free LTM points ad counts it up from
 * the old points to the new. The LTM puzzles menus show the points in their own label, the top
 * bar shows them on the other LTM menus.
 */
class LtmMenuPoints(root: View, labelId: Int) {
    val ltmPointsText: Lazy<TextView>? = lazy { root.findViewById<TextView>(labelId) }
    val totalRatingText: Lazy<TextView>? get() = ltmPointsText

    companion object {
        /** The label of the menu under [tag], or null while that menu was never shown. */
        fun of(tag: String, labelId: Int): LtmMenuPoints? =
            FragmentNavigator.fragmentCache[tag]?.view?.let { LtmMenuPoints(it, labelId) }
    }
}
