package app.ui4

import android.view.View
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.market.ClickerGuard
import app.model.Location
import app.ui5.intTag

/**
 * A quick-chat text button of the trade emote panel (kind 1, the one the panel builds): the panel
 * closes, the message shows on the left side and is sent to the partner, who reads it after the
 * first character (one random character, then the message id, as "x4").
 */
class ViewClickAction(val kind: Int, val panel: EmotePanel, val button: View) : () -> Any? {
    override fun invoke(): Any? {
        panel.hide()
        val messageId = AppServices.emotes.keys[button.intTag]
        AppServices.emoteDisplay().showMessage(messageId, Location.left, null)
        AppServices.duosMessageListener().send(
            DuosMessageListener.MessageHeader.tradingEmoteText,
            ClickerGuard.randomString(1) + messageId
        )
        return Unit
    }
}
