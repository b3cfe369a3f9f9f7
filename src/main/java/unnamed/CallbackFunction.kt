package unnamed

import android.util.Log
import app.draft.AppServices
import app.draft.DeferredAction
import app.draft.DraftAction
import app.draft.LazyActionProvider
import app.draft.MenuLambda
import app.lineup.AiModeOverlay
import app.lineup.AiModeOverlays
import app.market.SwipeListener
import app.online.OnlineConnection
import app.online.OnlineSession
import app.squad.CallbackAdapter
import app.screen.ScreenController
import app.state.GameMode
import app.state.AppState
import app.trading.PlayerBatch
import app.trading.TradeManager
import app.ui2.CardAdapter
import app.widget.CardSwipeView
import task.runner.TaskRunner
import com.google.firebase.database.DataSnapshot
import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.UpdatePolicy
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/** errorReporter 값에 따라 서로 다른 콜백 동작을 수행하는 Function1 */
class CallbackFunction(
	@JvmField val throwableToMapReport: Any?,
	@JvmField val errorReporter: Int
) : Function1<Any?, Any?> {

	override fun invoke(o: Any?): Any? {
		// errorReporter picks the branch, and throwableToMapReport must have that branch's type or
		// the cast throws ClassCastException.
		return when (errorReporter) {
			0 -> {
				// Players match by id alone, so two different instances with the same id count as
				// equal.
				val watched = throwableToMapReport as Player
				(o as Player).id == watched.id
			}
			1 -> {
				val holder = throwableToMapReport as CardAdapter.CardViewHolder
				// Without a toolbar view, the holder is left unchanged.
				if (AppServices.toolbarFragment?.toolbarView != null)
					holder.reset()
				Unit
			}
			2 -> {
				(o as ClassSerialDescriptorBuilder).annotations = emptyList()
				Unit
			}
			3 -> {
				AiModeOverlays.close(throwableToMapReport as AiModeOverlay)
				Unit
			}
			4 -> {
				(throwableToMapReport as SwipeListener).onSwipe(o as CardSwipeView.Direction)
				Unit
			}
			5 -> {
				(throwableToMapReport as ScreenController).handleClick()
				Unit
			}
			6 -> {
				val batch = throwableToMapReport as PlayerBatch
				val realm = o as MutableRealm
				for (player in batch.players) {
					// UpdatePolicy.ALL overwrites any stored player with the same primary key
					// instead of failing on the duplicate.
					realm.copyToRealm(player, UpdatePolicy.ALL)
				}
				Unit
			}
			else -> {
				val connection = throwableToMapReport as OnlineConnection
				val snapshot = o as DataSnapshot
				val ref = snapshot.ref
				// A missing or non-map value is ignored, and the listener and node are left
				// untouched.
				val map = snapshot.value as? HashMap<*, *> ?: return Unit
				val listener = connection.valueListener
				if (listener != null) {
					// The listener is detached before clearing the node, so this callback does not
					// receive its own deletion.
					ref.removeEventListener(listener)
				}
				ref.setValue(null)
				// When no longer connecting, the whole room is deleted and no stats are read.
				if (!connection.connecting) {
					connection.roomRef().setValue(null)
					return Unit
				}
				AppState.waitingForOpponent = false
				AppState.matchStats.setData(map)
				if (AppState.matchStats.checkIfMyStatsMatchOpponents()) {
					Log.d("blah", "[ONLINE] onConnected()")
					connection.connected = true
					connection.connecting = false
					// In zalbeDor the room is not removed when the connection drops.
					if (AppState.mode != GameMode.zalbeDor) {
						connection.roomRef().onDisconnect().removeValue()
					}
					// The refs are set only once. Host writes to "H" and reads "G", and the guest
					// does the reverse.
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
					AppServices.onlineSession().send(OnlineSession.Event.readyToStart, null)
					// The match starts here only if the opponent was already ready.
					if (AppServices.onlineSession().opponentReady) {
						when (AppState.mode) {
							GameMode.trading -> {
								AppServices.openTrading()
								TradeManager.start()
								OnlineConnection.onMatchStarted()
							}
							GameMode.fatalDraft -> {
								AppServices.fatalDraft().start()
								OnlineConnection.onMatchStarted()
							}
							GameMode.fatalMyClub -> {
								AppServices.openFatalMyClub()
								AppServices.fatalScreen().post(CallbackAdapter(DeferredAction(14), 1))
								OnlineConnection.onMatchStarted()
							}
							GameMode.melreNex -> {
								AppServices.openMelreNex()
								AppServices.fatalScreen().post(CallbackAdapter(LazyActionProvider(16), 1))
								OnlineConnection.onMatchStarted()
							}
							GameMode.zenneTec -> {
								AppServices.openZenneTec()
								TaskRunner.run(null, MenuLambda(13), 3)
								OnlineConnection.onMatchStarted()
							}
							GameMode.zalbeDor -> {
								AppServices.openZalbeDor()
								TaskRunner.run(null, DraftAction(15), 3)
								OnlineConnection.onMatchStarted()
							}
							else -> {}
						}
					}
					// After a match the next check waits 10000, and after a stats mismatch it
					// waits only 2000.
					connection.scheduleCheck(10000)
				} else {
					connection.scheduleCheck(2000)
				}
				Unit
			}
		}
	}
}
