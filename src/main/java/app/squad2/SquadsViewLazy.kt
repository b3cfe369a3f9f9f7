/*
 * Supplies lazy values for SavedSquadsFragment by selector: 0 hides the search keyboard and
 * returns Unit, serving as a scroll callback, and any other selector looks up the progress bar.
 */
package app.squad2

import android.widget.ProgressBar
import app.ui3.getSearchBar
import app.ui3.hideKeyboard

internal class SquadsViewLazy(val owner: SavedSquadsFragment, val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> {
                getSearchBar(this.owner).editText.hideKeyboard()
                Unit
            }
            else -> owner.requireRootView.findViewById<ProgressBar>(2131298468)
        }
    }
}
