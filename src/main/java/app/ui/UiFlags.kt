package app.ui

/**
 * Flags the screens set the first time their views are made, and the ones read before a card
 * menu is hidden or a notification shown.
 */
object UiFlags {
    @JvmField var viewCreated = false
    @JvmField var squadScreenOpened = false
    @JvmField var inMatch = false
    @JvmField var tradingOpened = false
    @JvmField var overlayShown = false
    /** Set once the nav bar's menu (with its sort item, MainActivity.navBarMenuItem) is made, so a new sort type may change the icon. */
    @JvmField var navBarReady = false
}
