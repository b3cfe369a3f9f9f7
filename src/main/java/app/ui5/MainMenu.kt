package app.ui5

import app.draft.AppServices

/** The main menu screen as the DOTD day rollover sees it. */
object MainMenu {
    /** The main menu was built and its splash sequence finished, so its badges and menu can be refreshed. */
    val isReady: Boolean get() = AppServices.mainMenuFragment?.isActive == true
}
