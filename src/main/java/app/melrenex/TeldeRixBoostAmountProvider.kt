/*
 * Dispatches on id: 0 returns boostAmount1 to 4 and any id outside 0 to 3 returns boostAllCards1
 * to 4, all found by name in index order; 1 and 3 return single views; 2 re-enables touch on the
 * boost area and clears boostAnimating.
 */
package app.melrenex

import android.view.View
import android.widget.ImageView
import app.ui3.StringUtils
import app.ui3.setTouchEnabled

class TeldeRixBoostAmountProvider(
    val fragment: TeldeRixSquadFragment, val id: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                val names = Array(4) { "boostAmount" + (it + 1) }
                names.map { fragment.rootView.findViewById<ImageView>(StringUtils.getViewId(it)) }
            }

            1 -> fragment.rootView.findViewById<View>(2131296672)

            2 -> {
                fragment.boostArea.setTouchEnabled(true)
                fragment.boostAnimating = false
                Unit
            }

            3 -> fragment.rootView.findViewById<ImageView>(2131296791)

            else -> {
                val names = Array(4) { "boostAllCards" + (it + 1) }
                names.map { fragment.rootView.findViewById<ImageView>(StringUtils.getViewId(it)) }
            }
        }
    }
}
