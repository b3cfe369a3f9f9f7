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
                val duration = 1000
                // Every card is reset and dropped to elevation 1 before any move is issued, so the
                // swap starts from a uniform state.
                for (card in AppServices.tradingFragment.leftCards) {
                    card.resetState()
                }
                for (card in AppServices.tradingFragment.rightCards) {
                    card.resetState()
                }
                for (card in AppServices.tradingFragment.leftCards) {
                    card.elevation = 1.0F
                }
                for (card in AppServices.tradingFragment.rightCards) {
                    card.elevation = 1.0F
                }
                // Swap the two rows of cards across the screen.
                for (card in AppServices.tradingFragment.leftCards) {
                    // Targets centre a card on the quarter and three-quarter lines. With a 1080 px
                    // screen and a 200 px card, left cards go from 170 to 710 and right cards from
                    // 710 to 170.
                    app.ui3.translateX(
                        card,
                        ScreenMetrics.screenWidth() * 0.25F - AppServices.tradingFragment.leftCards[0].width / 2.0F,
                        ScreenMetrics.screenWidth() * 0.75F - AppServices.tradingFragment.leftCards[0].width / 2.0F,
                        duration, null, null, null, 120
                    )
                }
                // Both rows are positioned by the width of the first left card, so leftCards()
                // must be non-empty even when only the right row moves.
                for (card in AppServices.tradingFragment.rightCards) {
                    app.ui3.translateX(
                        card,
                        ScreenMetrics.screenWidth() * 0.75F - AppServices.tradingFragment.leftCards[0].width / 2.0F,
                        ScreenMetrics.screenWidth() * 0.25F - AppServices.tradingFragment.leftCards[0].width / 2.0F,
                        duration, null, null, null, 120
                    )
                }
                // Called once, after every move has been issued.
                AppServices.customViews.update()
                Unit
            }
            23 -> Unit
            24 -> Unit
            25 -> Unit
            else -> Unit
        }
    }
}

/** The card's running move is stopped, so a completed trade's swap starts from a uniform state. */
private fun com.jaldavan.madfut.customViews.TradingCard.resetState() {
    animate().cancel()
    clearAnimation()
}

/** The top bar shows the coins and cards the trade changed. */
private fun com.jaldavan.madfut.customViews.LevelProgressBar.update() = refresh()
