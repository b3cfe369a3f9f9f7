package app.ui5

import android.view.View
import app.draft.AppServices

/** Whether the match status bar is on screen (attached and visible). */
object StatusBarState {
    val isShowing: Boolean
        get() = AppServices.matchStatusBar.isAttachedToWindow && AppServices.matchStatusBar.visibility == View.VISIBLE
}
