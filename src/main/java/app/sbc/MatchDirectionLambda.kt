/*
 * Index 0 casts its argument to SwipeDirection and hides the conditions only on an upward swipe.
 * Any other index ignores the argument and hides the overlay, and every call returns Unit.
 */
package app.sbc

import app.market.SwipeListener

class MatchDirectionLambda(private val owner: SbcFragment, private val index: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (index) {
            0 -> {
                val direction = p1 as SwipeListener.SwipeDirection
                if (direction == SwipeListener.SwipeDirection.up) {
                    owner.hideConditions()
                }
            }
            else -> owner.hideOverlay()
        }
        return Unit
    }
}
