package app.ui.views

import app.draft.AppServices
import app.duos.DuosMessageListener.MessageHeader
import app.market.ClickerGuard
import app.state.AppState
import app.model.Location
import app.ui2.EmojiHolder

/**
 * The step the app's views hand on (kind 3, a chat option picked in the emoji panel); the kinds
 * only the left-out copies build stay in PlayerCardActionInternals.
 */
class PlayerCardAction(val target: Any?, val index: Int, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        val chatOptions = target as EmojiHolder
        // The selected id is sent with one random character appended, and the text is shown on
        // this side: at the bottom on the ZenneTec screen, at the left otherwise.
        val textId = (chatOptions.textIds.get(index) as Number).toInt()
        chatOptions.hide()
        if (AppState.lastValue == "ZenneTec") {
            AppServices.duosMessageListener().send(MessageHeader.zenneTecChatPackOpeningText, "" + textId + ClickerGuard.randomString(1))
            AppServices.chatOverlays().addPackTextOverlay(textId, Location.bottom)
        } else {
            AppServices.duosMessageListener().send(MessageHeader.zenneTecChatSummaryText, "" + textId + ClickerGuard.randomString(1))
            AppServices.chatOverlays().addPackTextOverlay(textId, Location.left)
        }
        return Unit
    }
}
