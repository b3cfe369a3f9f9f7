package app.ui5

import app.draft.AppServices

/** MyCards as the navigator sees it when leaving it: whether the trade it was opened from is blocking. */
object MyCardsState {
    /** The trade screen's blocking flag; false while no trade screen has been made. */
    val isBlocking: Boolean
        get() = runCatching { AppServices.tradingFragment.blocking }.getOrDefault(false)
}
