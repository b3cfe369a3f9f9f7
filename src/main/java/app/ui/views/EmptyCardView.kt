/*
 * A notification bar whose bindContent step fills in nothing.
 */
package app.ui.views

import com.jaldavan.madfut.MainActivity

class EmptyCardView(activity: MainActivity) : NotificationBar(activity) {

    override fun bindContent() {
    }
}
