package app.ui3

import android.widget.ImageView

/**
 * What the notification bars share: the one close-all button above them and the bars waiting to
 * be shown, which a close-all tap clears.
 */
class NotificationBarState {
    var closeAllButton: ImageView? = null
    val barQueue: MutableList<NotificationBar> = ArrayList()
}
