package app.ui.views

import android.view.View
import android.widget.ImageView
import app.draft2.ZallaLinFragment
import app.ui2.ChoosePlayerDialog
import app.ui2.PromotionsDialogView
import com.jaldavan.madfut.R

/**
 * The view lookups the app's views hand on (kinds 8, 10 and 18); the kinds only the left-out copies
 * build stay in ViewFinderInternals.
 */
class ViewFinder(private val param: Any, private val type: Int) : Function0<Any?> {
    /**
     * param must match the type code, or the cast throws ClassCastException.
     */
    override fun invoke(): Any? {
        return when (type) {
            8 -> {
                val choosePlayerDialog: ChoosePlayerDialog = param as ChoosePlayerDialog
                choosePlayerDialog.findViewById<ImageView>(R.id.closeButton)
            }
            10 -> {
                val promotionsDialog: PromotionsDialogView = param as PromotionsDialogView
                promotionsDialog.findViewById<ImageView>(R.id.effectImage)
            }
            else -> {
                val zallaLinFragment: ZallaLinFragment = param as ZallaLinFragment
                zallaLinFragment.rootView.findViewById<View>(R.id.draftGameInfoDrawer)
            }
        }
    }
}
