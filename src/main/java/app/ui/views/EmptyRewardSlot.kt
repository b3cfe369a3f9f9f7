/*
 * Reward-slot notification bar with an empty bindContent; binding changes nothing.
 */
package app.ui.views

import com.jaldavan.madfut.MainActivity

class EmptyRewardSlot(activity: MainActivity) : NotificationBar(activity) {

    override fun bindContent() {
    }
}
