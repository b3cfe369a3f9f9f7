/*
 * Swipe callback: an upward swipe calls the owner's showConditions; any other direction is
 * ignored.
 */
package app.callbacks

import app.market.SwipeListener.SwipeDirection

class DirectionUpHandler(val owner: SbcFragment) : (SwipeDirection) -> Unit {
    override fun invoke(swipeDirection: SwipeDirection) {
        if (swipeDirection == SwipeDirection.up) { this.owner.showConditions() }
    }
}
