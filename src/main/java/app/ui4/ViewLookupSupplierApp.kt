package app.ui4

import app.ui5.TextViewAnimations
import app.ui5.TextViewAnimations.animateTextColor
import app.ui5.getColorCompat
import app.ui5.removeFromParent
import app.ui5.setInteractive
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MaskableFrameLayout

/**
 * Lazy view lookups and deferred view actions, selected by [kind].
 */
class ViewLookupSupplier(
    private val target: Any,
    private val kind: Int
) : () -> Any? {

    /**
     * Each kind casts target to one fixed type, so a target of any other type throws
     * ClassCastException. Some kinds return a view for a lazy property; others run an action and
     * return its result.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (target as BadgeDialog).dismiss()
            12 -> {
                TextViewAnimations.animateTextColor((target as PlayMatchView).upgradeButtonLabel, getColorCompat(R.color.black), 300, 500)
            }
            17 -> {
                (target as DraftCupsMenu).backdropView.setInteractive(true)
            }
            // Detaches the layout first, then clears its mask drawable and mask bitmap.
            28 ->
                with (target as MaskableFrameLayout) {
                    removeFromParent()
                    secondaryMask = null
                    primaryMask = null
                }
            // No caller builds another kind.
            else -> Unit
        }
    }
}
