/*
 * Handles the local player's accept in a trade dialog: caseIndex 1 looks up an image view, and any
 * other index runs the accept.
 */
package app.ui2

import app.draft.AppServices
import app.storage.Analytics
import app.state.AppState
import app.duos.DuosMessageListener
import app.ui3.setTouchEnabled
import android.widget.ImageView
import com.jaldavan.madfut.R

// Runs one of the trade dialog's callbacks, picked by caseIndex.
class TradeAcceptActionInternals(
    val tradeDialog: TradeDialog,
    val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? = when(caseIndex){
        1->tradeDialog.findViewById<ImageView>(R.id.fax)
        else->{
            // The accept counts only while the trade is unfinished and trading is active. The left
            // side is marked, its button locked and the peer told before the right side is
            // checked.
            if (!AppServices.tradingFragment.tradeFinished && AppState.tradingActive) {
                    tradeDialog.acceptedLeft = true

                    tradeDialog.acceptButton.setTouchEnabled(false)

                    AppServices.onlineMessagesHelper.send(DuosMessageListener.MessageHeader.tradingCompleteTradeAccept, null)

                    Analytics.logClick("dialog_trading_complete_trade_accept", tradeDialog.iconLeft)

                    // Once both sides have accepted, cancel is locked and the handshake sent, and
                    // completeTrade is called only where the fragment's completesTrade is set.
                    if (tradeDialog.acceptedRight) {
                        tradeDialog.cancelButton.setTouchEnabled(false)

                        tradeDialog.sendHandshake()

                        if (AppServices.tradingFragment.completesTrade) {
                            AppServices.onlineMessagesHelper.completeTrade()
                        }
                    }
                }
            Unit
        }
    }
}
