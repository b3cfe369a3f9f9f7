package app.sbc

import app.draft.AppServices
import app.model.StorageKey
import app.squad.PlayerCache
import app.state.InviteType
import app.trading.TradingMenuFragment
import app.ui.views.MessageDialog
import app.ui3.PrefsStore

/**
 * The app's kinds of the callback and lazy value provider (the others, ValueSupplierInternals,
 * stay out of the build); [kind] selects what [invoke] does or returns.
 */
class ValueSupplier(val kind: Int) : () -> Any {

    /**
     * The host argument is not stored or read, so this constructor only fixes kind to 4, the
     * trading entry check.
     */
    constructor(host: TradingMenuFragment) : this(4)

    /**
     * The result type depends on kind: Unit for the action kind 4, a list for 15 and a map for 20.
     * Callers must cast to the type of the kind they passed.
     */
    override fun invoke(): Any {
        return when (kind) {
            4 -> {
                // The level check runs first. A player below the required level sees the level
                // message even when random trading is disabled. Navigation happens only when both
                // checks pass.
                val minLevel = AppServices.customViews.run { levelValue < levelRequirement }
                if (minLevel) {
                    MessageDialog.show(
                        AppServices.squadHelper,
                        "LEVEL ${AppServices.customViews.levelRequirement} REQUIRED",
                        "You must be Level ${AppServices.customViews.levelRequirement} or above to access Trading.",
                        "OK",
                        1
                    )
                } else if (PrefsStore.getBoolean(StorageKey.isRandomTradingDisabled)) {
                    MessageDialog.show(
                        AppServices.squadHelper,
                        "TEMPORARILY UNAVAILABLE",
                        "Random trading is temporarily unavailable. We apologize for the inconvenience.",
                        "OK",
                        1
                    )
                } else {
                    AppServices.loadingHelper.startLoading(InviteType.tradingRandom)
                }
                Unit
            }
            15 -> listOf(
                "The match remains tied after 90 min, and we'll have another 30 min of ^Extra Time^.",
                "We are going to ^Extra Time^! It's been a highly entertaining game so far.",
                "There is nothing that separates the teams so far, and it will go to ^Extra Time^!",
                "Full-time whistle, and we are heading to ^Extra Time^!",
                "It ends SCORE after 90 min, and we will have ^Extra Time^ and possibly penalties!",
                "The score is still level, and we have ^Extra Time^ to see who will lift the trophy.",
                "We are heading to ^Extra Time^ after the first 90 minutes end in a SCORE draw."
            )
            20 -> PlayerCache.allPlayers.groupBy { it.position }
            else -> Unit
        }
    }
}
