/*
 * Runs one deferred step on a captured fragment, chosen by selector. Selectors 4 and 12 and the
 * fallback look up a view and return it, or null when it is absent. Selector 5 opens the keyboard
 * on the nation field, and 17 makes the fatal match slider take touches again.
 */
package app.ui4

import com.jaldavan.madfut.R
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.draft3.DraftCupsFragment
import app.fragments.PlayerPickFragment
import app.screens.NationUsernameFragment
import app.telderix.FatalMatchFragment
import app.ui5.KeyboardUtils
import app.ui5.setInteractive

/** The kinds of the view dispatcher that app code constructs; the others stay in DeferredViewAction2Internals. */
class DeferredViewAction2(
    private val target: Any,
    private val selector: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        // requireView throws IllegalStateException if the fragment has no view yet.
        4 -> (target as PlayerPickFragment).requireView().findViewById<TextView>(R.id.playerSlotsTitle)
        5 -> {
            val text = (target as NationUsernameFragment).nationTextField
            KeyboardUtils.showKeyboard(text)
            Unit
        }
        // This view is found under the fragment's rootView, not requireView().
        12 -> (target as DraftCupsFragment).rootView.findViewById<TextView>(2131297657)
        17 -> {
            (target as FatalMatchFragment).sliderArea.setInteractive(true)
            Unit
        }
        else -> (target as Fragment).requireView().findViewById<ImageView>(R.id.switchBackgroundHolder)
    }
}
