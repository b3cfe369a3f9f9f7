/*
 * Passes each swipe direction it is invoked with to the squad builder fragment's onSwipe.
 */
package app.core.squadbuilder

import app.market.SwipeListener.SwipeDirection

class DirectionListener(
	private val fragment: SquadBuilderFragment,
) : Function1<SwipeDirection, Unit> {

	override fun invoke(direction: SwipeDirection) {
		fragment.onSwipe(direction)
	}
}
