package app.ui2

import app.ui4.TradeDialog

/**
 * Runs one of the trade dialog's callbacks, picked by caseIndex.
 * The kinds app code constructs (0; 0 written as the else);
 * the others stay in TradeAcceptActionInternals, which the build leaves out.
 */
class TradeAcceptAction(
    val tradeDialog: TradeDialog,
    val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? = when(caseIndex){
        else /* 0 */ ->{
            tradeDialog.showWaitingForTrade()
            Unit
        }
    }
}
