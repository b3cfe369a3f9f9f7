/*
 * An index-selected supplier for a TradeDialog. Index 1 and any index outside 0 and 1 return child
 * views. Index 0 cancels an open trade and marks the dialog as canceled.
 */
package app.ui2

import android.widget.ImageView
import android.widget.ProgressBar
import app.draft.AppServices
import app.state.AppState
import app.duos.DuosMessageListener
import app.ui3.*

public class TradeCancelViewsLazy(private val owner: TradeDialog, private val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                // Runs only while the trading fragment has not closed the trade and
                // AppState.tradingActive is true. Otherwise the call does nothing.
                if (!AppServices.tradingFragment.tradeClosed && AppState.tradingActive) {
                    // The cancel message is sent before the local cancelTrade and the icon and
                    // title updates.
                    AppServices.onlineMessagesHelper.send(DuosMessageListener.MessageHeader.tradingCompleteTradeCancel,
                            null)
                    owner.cancelTrade()
                    owner.iconLeft.setImageOrResource(StringUtils.getDrawableId("dialog_trading_complete_trade_cancel"))
                    owner.titleLabel.setText("Canceled")
                }
                return Unit
            }
            1 -> {
                return owner.findViewById<ImageView>(2131297551)
            }
            else -> {
                return owner.findViewById<ProgressBar>(2131298468)
            }
        }
    }
}
