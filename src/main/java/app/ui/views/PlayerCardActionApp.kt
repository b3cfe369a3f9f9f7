package app.ui.views

import app.draft.AppServices
import chat.ChatHelper
import app.state.AppState
import app.model.Location
import app.ui2.EmojiHolder
import app.ui3.StringUtils

/**
 * The step the app's views hand on (kind 3, a chat option picked in the emoji panel); the kinds
 * only the left-out copies build stay in PlayerCardActionInternals.
 */
class PlayerCardAction(val target: Any?, val index: Int, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        val chatOptions = target as EmojiHolder
        // The selected id is sent with one random character appended. The chat log records
        // it under bottom in ZenneTec debug mode and under left otherwise.
        val textId = (chatOptions.textIds.get(index) as Number).toInt()
        chatOptions.dismiss()
        if (AppState.debugEnabled == "ZenneTec") {
            AppServices.getZenneTecChat().sendMessage(ChatHelper.TextKey.zenneTecChatPackOpeningText, "" + textId + StringUtils.randomString(1))
            AppServices.getZenneTecHelper().chatLog.add(textId, Location.bottom)
        } else {
            AppServices.getZenneTecChat().sendMessage(ChatHelper.TextKey.zenneTecChatSummaryText, "" + textId + StringUtils.randomString(1))
            AppServices.getZenneTecHelper().chatLog.add(textId, Location.left)
        }
        return Unit
    }
}
