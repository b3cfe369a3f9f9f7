package app.actions

import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics

/**
 * The kinds app code constructs: 23, 24 and 25, the default callbacks of the app.ui3 animations,
 * which do nothing, and 16, the cards' swap of a completed trade. The other kinds are in
 * DuelActionInternals.
 */
class DuelAction(
    val actionId: Int
) : () -> Any? {

    /** The dialog that started the step; only actionId is kept. */
    constructor(layout: ConstraintLayout, actionId: Int) : this(actionId)

    override fun invoke(): Any? {
        return when (actionId) {
            16 -> {
                // A completed trade: any running animation of the trading cards stops, then both
                // rows cross the screen over 1000 ms, the left row to the right quarter line and
                // the right row to the left one. Both are placed by the first left card's width.
                val trading = AppServices.tradingFragment
                for (card in trading.leftCards + trading.rightCards) {
                    card.animate().cancel()
                    card.clearAnimation()
                    card.elevation = 1.0F
                }
                val left = ScreenMetrics.screenWidth() * 0.25F - trading.leftCards[0].width / 2.0F
                val right = ScreenMetrics.screenWidth() * 0.75F - trading.leftCards[0].width / 2.0F
                for (card in trading.leftCards) app.ui3.translateX(card, left, right, 1000, null, null, null, 120)
                for (card in trading.rightCards) app.ui3.translateX(card, right, left, 1000, null, null, null, 120)
                // The top bar shows the coins and cards the trade changed.
                AppServices.customViews.refresh()
                Unit
            }
            23 -> Unit
            24 -> Unit
            25 -> Unit
            else -> Unit
        }
    }
}
