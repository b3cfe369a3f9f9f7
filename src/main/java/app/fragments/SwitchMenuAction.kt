package app.fragments

import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.ui5.setInteractive
import com.jaldavan.madfut.R

/** Click actions and lazy views of [MainMenuFragment], selected by [kind]. */
class SwitchMenuAction(
    val owner: MainMenuFragment,
    val kind: Int,
) : () -> Any? {
    /**
     * Kinds 0 and 1 are listed (kind 2 is in SwitchMenuActionInternals), and any other kind opens the SBC menu.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            owner.onMenuItemClicked("switch_to_mf")
            owner.switchToMfButton.setInteractive(false)
            // Level 27 switches to 26, and any other level switches to 27. The button is made
            // non-interactive first.
            AppServices.getYearChanger().setYear(if (AppState.level == 27) 26 else 27)
            Unit
        }
        1 -> {
            val view = owner.rootView
            val found = view.findViewById<ConstraintLayout>(R.id.mainMenu)
            found
        }
        else -> {
            owner.onMenuItemClicked("sbc")
            // The flag is cleared before navigating to fragment 6 with the "SBCMenu" tag.
            AppState.sbcFlag = false
            FragmentNavigator.showFragment(6, "SBCMenu")
            Unit
        }
    }
}
