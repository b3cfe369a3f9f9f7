/*
 * On invoke, reads the text id at this index, shows the chat dialog, then stores the id plus
 * ClickerGuard.suffix(1) under a chat header and adds a matching overlay, with the header and the
 * placement chosen by game mode. In any mode other than the two handled, only the dialog is shown.
 */
package app.ui4

import app.duos.DuosMessageListener.MessageHeader
import app.draft.AppServices
import app.market.ClickerGuard
import app.state.AppState
import app.state.GameMode
import app.model.Location

class PackRewardAction(private val pack: DuosChatDialog, private val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        val zenneTecChatPackOpeningText1 = (pack.textIds[index]).toInt()
        pack.showDialog()
        // Pack duos saves the opening text, highlighted at the bottom, only when lastValue is
        // "ZenneTec"; otherwise it saves the summary text, highlighted at the left. Each value is
        // the id plus ClickerGuard.suffix(1).
        if (AppState.mode == GameMode.zenneTec) {
            if (AppState.lastValue == "ZenneTec") {
                AppServices.chatTexts
                    .put(MessageHeader.zenneTecChatPackOpeningText, zenneTecChatPackOpeningText1.toString() + ClickerGuard.suffix(1))
                AppServices.chatOverlays().addPackTextOverlay(zenneTecChatPackOpeningText1, Location.bottom)
            } else {
                AppServices.chatTexts
                    .put(MessageHeader.zenneTecChatSummaryText, zenneTecChatPackOpeningText1.toString() + ClickerGuard.suffix(1))
                AppServices.chatOverlays().addPackTextOverlay(zenneTecChatPackOpeningText1, Location.left)
            }
        } else if (AppState.mode == GameMode.zalbeDor) {
            AppServices.chatTexts.put(
                if (AppServices.resultsView().isShown) {
                    MessageHeader.zalbeDorChatSummaryText
                } else {
                    MessageHeader.zalbeDorChatGameplayText
                }, zenneTecChatPackOpeningText1.toString() + ClickerGuard.suffix(1)
            )
            AppServices.chatOverlays().addTextOverlay(zenneTecChatPackOpeningText1, Location.left, AppServices.resultsView().isShown)
        }
        // Returns Unit on every path, so callers get no value from the branches.
        return Unit
    }
}
