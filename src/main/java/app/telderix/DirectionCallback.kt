/*
 * Adapts the fragment's onSwipe as a function value taking a swipe direction.
 */
package app.telderix

import app.ui.SwipeDetector.SwipeDirection

class DirectionCallback(val fragment: FatalMyClubSquadFragment) : (SwipeDirection) -> Unit {
	override fun invoke(direction: SwipeDirection) {
		fragment.onSwipe(direction)
	}
}
