package app.callbacks

import app.draft.AppServices
import app.ui5.OkioUtil

/** The club's cards as the SBC squad's slots browse them: the My Cards list ([pager]). */
class BrowseCache {
    val pager = Pager()

    class Pager {
        /** The My Cards list reads the club's cards again (when it was made), and no longer needs to. */
        fun refresh() {
            runCatching { AppServices.myCardsFragment }.getOrNull()?.takeIf { it.isAdded }?.reload()
            OkioUtil.browseNeedsRefresh = false
        }
    }
}
