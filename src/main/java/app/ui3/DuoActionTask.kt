/*
 * Runs one deferred duos action chosen by kind: forwarding to DuoActionTask, opening the chat
 * dialog and broadcasting an emoji, or selecting a bench card on a draft fragment. The emoji
 * branch reads the global AppState mode and lastValue to choose both the message header and where
 * the emoji appears.
 */
package app.ui3

import app.draft.AppServices
import app.draft2.DraftFragment
import app.duos.DuosMessageListener
import app.market.ClickerGuard
import app.market.delay
import app.state.AppState
import app.state.GameMode
import app.model.Location
import app.ui4.DuosChatDialog
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

/**
 * kind 0 expects a TeldeRixDuelScreen, 1 a DuosChatDialog and any other a DraftFragment. A target
 * of the wrong type throws ClassCastException.
 */
class DuoActionTaskInternals(private val value: Int, private val kind: Int, private val target: Any?) : () -> Unit {
	override fun invoke() {
		when (kind) {
			// The same three arguments go to a new DuoActionTask, which runs at once.
			0 -> DuoActionTask(value, kind, target)()
			1 -> {
				(target as DuosChatDialog).showDialog()
				// In any mode other than zenneTec or zalbeDor, the dialog is shown but no emoji
				// is sent or displayed.
				if (AppState.mode == GameMode.zenneTec) {
					// This is an exact string match. "ZenneTec" sends the pack-opening header and
					// shows the emoji at the bottom. Any other value sends the summary header and
					// shows it on the left.
					if (AppState.lastValue == "ZenneTec") {
						val msgs = AppServices.duosMessageListener()
						val key = DuosMessageListener.MessageHeader.zenneTecChatPackOpeningEmoji
						// The payload is the emoji value followed by ClickerGuard.randomString(1),
						// so value 3 sends "3" plus that suffix.
						msgs.sendMessage(key, value.toString() + ClickerGuard.randomString(1))
						val gm = AppServices.emojiOverlay()
						gm.showEmoji(value, Location.bottom)
					} else {
						val msgs = AppServices.duosMessageListener()
						val key = DuosMessageListener.MessageHeader.zenneTecChatSummaryEmoji
						msgs.sendMessage(key, value.toString() + ClickerGuard.randomString(1))
						val gm = AppServices.emojiOverlay()
						gm.showEmoji(value, Location.left)
					}
				} else if (AppState.mode == GameMode.zalbeDor) {
					val msgs = AppServices.duosMessageListener()
					// zalbeDorGame().isSummary picks the header here and is read again as the last
					// showDraftEmoji argument.
					val key = if (AppServices.zalbeDorGame().isSummary)
						DuosMessageListener.MessageHeader.zalbeDorChatSummaryEmoji
					else
						DuosMessageListener.MessageHeader.zalbeDorChatGameplayEmoji
					msgs.sendMessage(key, value.toString() + ClickerGuard.randomString(1))
					val gm = AppServices.emojiOverlay()
					gm.showDraftEmoji(value, Location.left, AppServices.zalbeDorGame().isSummary)
				}
			}
			else -> {
				val fragment = target as DraftFragment
				// value must be a valid index into benchSlots.
				fragment.onCardSelected(fragment.benchSlots[value])
			}
		}
	}
}
