/*
 * Kind 0 collects the CardSmall views named evosCard1 to evosCard3, in that order, from the menu
 * fragment's view. Any other kind stops the updating area's animation and hides it.
 */
package app.fragments

import android.view.ViewGroup
import app.ui5.ResourceUtils
import app.ui5.setGone
import com.jaldavan.madfut.customViews.CardSmall

class CardListUpdate(
    @JvmField val fragmentRef: MainMenuFragment,
    @JvmField val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val names = Array(3) { "evosCard" + (it + 1) }
                val cards = ArrayList<CardSmall>(3)
                for (name in names) {
                    cards.add(fragmentRef.requireView().findViewById<CardSmall>(ResourceUtils.getViewId(name)))
                }
                cards
            }
            else -> {
                val value = fragmentRef.updatingArea
                // getChildAt(0) is null when updatingArea has no children, and then this call
                // throws, so at least one child is required.
                value.getChildAt(0).clearAnimation()
                value.setGone(true)
                Unit
            }
        }
    }
}
