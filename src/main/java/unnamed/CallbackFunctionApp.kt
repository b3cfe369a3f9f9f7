/*
 * Runs one callback by its kind number. Kind 6 copies a LivePlayersManager's current players into
 * the MutableRealm it is passed. Any other kind handles the snapshot of an OnlineConnection's room
 * node: it stops listening, clears the node and loads the opponent's data. If the opponent's stats
 * check out, it marks the connection connected, exchanges ready messages and, when both sides are
 * ready, opens the mode's screen. Otherwise it schedules an earlier check.
 */
package unnamed

import android.util.Log
import app.draft.AppServices
import app.duos.start
import app.draft.DeferredAction
import app.draft.DraftFlowFactory
import app.ui5.FatalErrorAction
import app.draft.LazyActionProvider
import app.draft.MenuLambda
import app.online.OnlineConnection
import app.duos.DuosMessageListener
import app.squad.CallbackAdapter
import app.state.GameMode
import app.state.AppState
import app.backup2.LivePlayersManager
import app.backup2.TradeMessages
import app.market.ClickerGuard
import com.google.firebase.database.DataSnapshot
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy

/**
 * The callbacks that app code constructs: kind 6 (LivePlayersManager) writes the fetched players
 * to Realm, any other kind is the online room listener (OnlineConnection). The kinds no caller
 * constructs stay in CallbackFunctionInternals.
 */
class CallbackFunction(
	@JvmField val throwableToMapReport: Any?,
	@JvmField val errorReporter: Int
) : Function1<Any?, Any?> {

	override fun invoke(o: Any?): Any? {
		return when (errorReporter) {
			// UpdatePolicy.ALL overwrites a player already stored under the same primary key, so
			// refetched players replace their old copies.
			6 -> {
				val batch = throwableToMapReport as LivePlayersManager
				val realm = o as MutableRealm
				for (player in batch.currentPlayers) {
					realm.copyToRealm(player, UpdatePolicy.ALL)
				}
				Unit
			}
			else -> {
				val connection = throwableToMapReport as OnlineConnection
				val snapshot = o as DataSnapshot
				val ref = snapshot.ref
				// A value that is not a HashMap ends the call with nothing changed and the
				// listener still attached.
				val map = snapshot.value as? HashMap<*, *> ?: return Unit
				val listener = connection.valueListener
				if (listener != null) {
					// The listener is removed before the node is cleared, so the node's content is
					// consumed only once.
					ref.removeEventListener(listener)
				}
				ref.setValue(null)
				// A side that has stopped connecting clears the whole room and goes no further.
				if (!connection.connecting) {
					connection.roomRef().setValue(null)
					return Unit
				}
				AppState.waitingForOpponent = false
				AppState.opponent.setData(map as HashMap<String, Any>)
				if (AppState.opponent.checkIfMyStatsMatchOpponents()) {
					Log.d("blah", "[ONLINE] onConnected()")
					connection.connected = true
					connection.connecting = false
					// In zalbeDor the room is not removed when the connection drops.
					if (AppState.mode != GameMode.zalbeDor) {
						connection.roomRef().onDisconnect().removeValue()
					}
					// The refs are set only once per session. The host writes under H and listens
					// to G, and the guest does the reverse.
					if (!AppServices.onlineSession().hasRefs) {
						AppServices.onlineSession().ownRef = connection.roomRef().child(if (connection.isHost) "H" else "G")
						AppServices.onlineSession().opponentRef = connection.roomRef().child(if (!connection.isHost) "H" else "G")
						// 상대 쪽 노드의 변경을 구독함
						val opponentRef = AppServices.onlineSession().opponentRef
						if (opponentRef != null) {
							opponentRef.addValueEventListener(AppServices.onlineSession())
						}
					}
					AppServices.onlineSession().isReady = true
					AppServices.onlineSession().send(DuosMessageListener.MessageHeader.readyToStart, null)
					// The mode's screen opens only if the opponent's ready arrived before this
					// call. Modes not listed open nothing here.
					if (AppServices.onlineSession().opponentReady) {
						when (AppState.mode) {
							GameMode.trading -> {
								AppServices.openTrading()
								TradeMessages.handleTradeInvite()
								OnlineConnection.onMatchStarted()
							}
							GameMode.fatalDraft -> {
								AppServices.fatalDraft().start()
								OnlineConnection.onMatchStarted()
							}
							GameMode.fatalMyClub -> {
								AppServices.openFatalMyClub()
								// The start DuosMessageListener runs when the opponent's ready comes second: the
								// overlay, then the match (DeferredAction has no kind 14 of this; its else opened TradingMenu).
								AppServices.aiOverlay().showOverlay(FatalErrorAction(DraftFlowFactory(14), 1))
								OnlineConnection.onMatchStarted()
							}
							GameMode.melreNex -> {
								AppServices.openMelreNex()
								AppServices.fatalScreen().post(CallbackAdapter(LazyActionProvider(16), 1))
								OnlineConnection.onMatchStarted()
							}
							GameMode.zenneTec -> {
								AppServices.openZenneTec()
								ClickerGuard.showBlackScreen(null) { MenuLambda(13)() }
								OnlineConnection.onMatchStarted()
							}
							GameMode.zalbeDor -> {
								AppServices.openZalbeDor()
								ClickerGuard.showBlackScreen(null) { LazyActionProvider(15)() }
								OnlineConnection.onMatchStarted()
							}
							else -> {}
						}
					}
					connection.scheduleCheck(10000)
				} else {
					// A stats mismatch is checked again after 2000 ms, while a connected room
					// waits 10000 ms.
					connection.scheduleCheck(2000)
				}
				Unit
			}
		}
	}
}
