/*
 * Notification bar with no inflated layout and an empty refresh.
 */
package app.ui3

import com.jaldavan.madfut.MainActivity

class EmptyStateCardView(activity: MainActivity) : NotificationBar(activity) {

    override fun refresh() {
    }
}
