package app.ui4

import app.ui5.fadeTo

/**
 * The download overlay's state: 1 (the download failed) fades it out so the main menu's download
 * button, enabled again, can be pressed; any other state shows it.
 */
fun DatabaseDownloadView.setState(state: Int) {
    if (state == 1) fadeOut() else fadeTo(100)
}
