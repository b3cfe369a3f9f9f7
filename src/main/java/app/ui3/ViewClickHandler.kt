/*
 * Serves as a one-argument callback that acts on its target according to kind. Kind 3 returns a
 * description of a duel row. Every other kind, including the unhandled 4, returns Unit.
 */
package app.ui3

import android.view.View
import app.core.serialization.DuelState
import app.zalbedor.ZalbeDorFragment
import app.fragments.BadgesFragment
import app.ui4.UsernameDialog
import app.ui5.KeyboardUtils
import app.ui5.ResourceUtils
import app.ui5.getIntTag
import app.jalmenex.PackOpenerFragment
import com.jaldavan.madfut.customViews.SearchBar

class ViewClickHandlerInternals(val target: Any, val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                (target as RatingFilterView).hide()
            }
            1 -> { // clear
                val bar = target as SearchBar
                bar.clearInput()
                // A null delegate means nobody is told about the cleared input.
                bar.delegate?.onSearchInput(ResourceUtils.normalizeText(bar.input))
            }
            2 -> {
                val dialog = target as UsernameDialog
                KeyboardUtils.hideKeyboard(dialog.editText)
            }
            3 -> { // describeRow
                val state = target as DuelState
                // p1 must be an Int row index, or the cast throws.
                val i = p1 as Int
                // The result reads "label: description".
                return state.labels[i] + ": " + state.getEntry(i).describe()
            }
            5 -> {
                val fragment = target as ZalbeDorFragment
                fragment.hideBonuses()
            }
        }
        return Unit
    }
}
