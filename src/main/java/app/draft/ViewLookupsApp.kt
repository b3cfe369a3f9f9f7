package app.draft

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.market.FragmentNavigator
import app.state.PlayerSortField
import app.ui4.BonusDialogView
import com.jaldavan.madfut.R

/**
 * Selector-keyed lookup, like ViewFinders. Only the kinds app code constructs are here (6, 10, 12,
 * 16, 22, 28); the others stay in ViewLookupsInternals, which the build leaves out. Kind 28 is
 * written as the else branch, so any other value runs it too.
 */
class ViewLookups(private val target: Any, private val selector: Int) : () -> Any? {

    override fun invoke(): Any? = when (selector) {
        // The colour filter's cell (a colour or an "all_" group): My cards shows those cards only.
        6 -> {
            val h = target as app.ui2.CollectionAdapter.CollectionHolder
            AppServices.colorHelper.setColor(h.color, PlayerSortField.color)
            FragmentNavigator.navigateAnimated(7, null)
            Unit
        }
        10 -> {
            val h = target as app.ui2.SbcCellAdapter.SbcCellHolder
            val root = h.view
            root.findViewById<ImageView?>(R.id.coin)
        }
        12 -> {
            val h = target as app.ui2.PurchasableAdapter.PurchasableHolder
            val root = h.rootView
            root.findViewById<View>(R.id.time)
        }
        16 -> {
            val bar = target as app.ui3.MatchStatusBar
            bar.findViewById<TextView?>(2131298026)
        }
        22 -> {
            val bar = target as app.ui3.CardBar
            bar.findViewById<ImageView?>(R.id.clickButton)
        }
        else /* 28 */ -> {
            val dialog = target as BonusDialogView
            dialog.dismiss()
            Unit
        }
    }
}
