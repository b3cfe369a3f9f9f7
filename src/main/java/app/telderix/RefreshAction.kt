/*
 * Wraps the squad fragment's onRefresh as a no-argument function value.
 */
package app.telderix

class RefreshAction(private val fragment: FatalMyClubSquadFragment) : () -> Unit {
	override fun invoke() {
		fragment.onRefresh()
	}
}
