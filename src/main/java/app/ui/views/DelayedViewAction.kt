package app.ui.views

import app.draft.AppServices
import app.duos.DuosMessageListener.MessageHeader
import app.market.ClickerGuard
import app.model.Location
import app.state.AppState
import app.ui2.EmojiHolder

/**
 * The step the app's views hand on with an index. Kind 2: an emoji picked in the chat panel (index
 * is the emoji). Kind 1 (CardPickAction's card fade-in end) waits for its dialog class.
 */
class DelayedViewAction(val target: Any?, val index: Int, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        val chatOptions = target as EmojiHolder
        // The emoji is sent after one random character, which the receiver drops, and is shown
        // on this side: at the bottom on the ZenneTec screen, at the left otherwise.
        chatOptions.hide()
        if (AppState.lastValue == "ZenneTec") {
            AppServices.duosMessageListener().send(MessageHeader.zenneTecChatPackOpeningEmoji, ClickerGuard.randomString(1) + index)
            AppServices.chatOverlays().addPackEmojiOverlay(index, Location.bottom)
        } else {
            AppServices.duosMessageListener().send(MessageHeader.zenneTecChatSummaryEmoji, ClickerGuard.randomString(1) + index)
            AppServices.chatOverlays().addPackEmojiOverlay(index, Location.left)
        }
        return Unit
    }
}
