package app.sim

/**
 * The helper that switches the app into a game mode (setMode), the name CardLayoutListener's
 * fatal draft start calls it by.
 */
typealias ChatHelper = app.market.ClickerGuard
