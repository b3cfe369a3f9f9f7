package app.ui3

import app.market.FragmentNavigator
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

/**
 * The task the app hands on (kind 0, a TeldeRixDuelScreen tiebreaker); the kinds only the left-out
 * copies build stay in DuoActionTaskInternals. A target of the wrong type throws
 * ClassCastException.
 */
class DuoActionTask(private val value: Int, private val kind: Int, private val target: Any?) : () -> Unit {
	override fun invoke() {
		val screen = target as TeldeRixDuelScreen
		// Waits one second, then DuelRevealTask passes value to setUpTiebreaker on the
		// same screen.
		FragmentNavigator.runDelayed(1000, DuelRevealTask(screen, value))
	}
}
