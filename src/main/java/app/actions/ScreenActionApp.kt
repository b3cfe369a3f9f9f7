package app.actions

import app.draft.AppServices

/**
 * The kinds app code constructs: 17 (the default callback of slideTransition, which shows the
 * trading screen's left panel again) and 18 (the default callback of the scale fade, which does
 * nothing). The other kinds are in ScreenActionInternals.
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
