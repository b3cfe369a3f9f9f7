package app.actions

import app.draft.AppServices

/**
 * The kinds app code constructs: 18 (the default callback of slideTransition and of the scale
 * fade, which does nothing) and 17 (shows the trading screen's left panel again; slideTransition's
 * default gave it before the trading screen existed, which crashed). The other kinds are in
 * ScreenActionInternals.
 */
class ScreenAction(
    val actionId: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (actionId) {
            17 -> { AppServices.tradingFragment.leftPanel().alpha = 1.0F
                Unit
            }
            18 -> Unit
            else -> Unit
        }
    }
}
