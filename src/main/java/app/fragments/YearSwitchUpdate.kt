/*
 * Kind 0 finds a view in the menu fragment; any other kind handles the switch to the newest year
 * area.
 */
package app.fragments

import android.view.View
import app.draft.AppServices
import app.ui5.setInteractive

class YearSwitchUpdate(
    @JvmField val fragmentRef: MainMenuFragment,
    @JvmField val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> fragmentRef.requireView().findViewById<View>(2131297303)
            else -> {
                // The area is made non-interactive before the check, so it ends up disabled even
                // when menuClicked is true and no year is set.
                fragmentRef.switchToNewestYearArea.setInteractive(false)
                if (!fragmentRef.menuClicked) {
                    AppServices.getYearChanger().setYear(27)
                }
                Unit
            }
        }
    }
}
