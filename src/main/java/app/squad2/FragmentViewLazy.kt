/*
 * Supplies lazy values for SavedSquadsFragment by selector: 0 hides the search bar's keyboard and
 * returns Unit, and the other selectors look up views in the fragment's root view.
 */
package app.squad2

import android.view.View
import app.ui3.getSearchBar
import app.ui3.hideKeyboard

internal class FragmentViewLazy(val owner: SavedSquadsFragment, val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> {
                getSearchBar(this.owner).editText.hideKeyboard()
                Unit
            }
            1 -> owner.requireRootView.findViewById<View>(2131298572)
            else -> owner.requireRootView.findViewById<View>(2131296605)
        }
    }
}
