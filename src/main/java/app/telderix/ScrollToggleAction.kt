/*
 * Hides the details panel when its y is zero or more, otherwise shows it; the boost button stays
 * disabled until a delayed call re-enables it.
 */
package app.telderix

import app.ui.Tracker
import app.ui5.ViewExt

class ScrollToggleAction(private val fragment: FatalMyClubSquadFragment) : () -> Unit {
	override fun invoke() {
		ViewExt.setEnabledState(fragment.boostButton, false)
		if (fragment.detailsPanel().y >= 0f) {
			fragment.hideDetails()
		} else {
			fragment.showDetails()
		}
		Tracker.runDelayed(300) { ViewExt.setEnabledState(fragment.boostButton, true) }
	}
}
