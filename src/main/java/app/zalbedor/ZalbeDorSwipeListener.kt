/*
 * Forwards each swipe direction to the fragment's onDirection and always reports the swipe as
 * handled.
 */
package app.zalbedor

import app.market.SwipeListener

class ZalbeDorSwipeListener(val fragment: ZalbeDorFragment): SwipeListener() {
    override fun onSwipe(direction: SwipeListener.SwipeDirection): Boolean {
        fragment.onDirection(direction)
        return true
    }
}
