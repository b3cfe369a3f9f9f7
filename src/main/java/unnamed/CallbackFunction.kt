/*
 * A single Function1 whose behaviour is chosen by the integer errorReporter, with
 * throwableToMapReport as the captured target, cast differently in each case. The cases compare
 * player ids, reset a card view holder, clear serial descriptor annotations, close an AI overlay,
 * forward a swipe direction or trigger a click. Any other value returns Unit.
 */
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
class CallbackFunctionInternals(
	@JvmField val throwableToMapReport: Any?,
	@JvmField val errorReporter: Int
) : Function1<Any?, Any?> {

	override fun invoke(o: Any?): Any? {
		// If the captured value or the argument has the wrong type for the chosen case, the cast
		// throws ClassCastException.
		return when (errorReporter) {
			0 -> {
				// Returns a Boolean: true when the argument's id equals the captured player's id.
				val watched = throwableToMapReport as Player
				(o as Player).id == watched.id
			}
			1 -> {
				val holder = throwableToMapReport as CardAdapter.CardViewHolder
				// The reset happens only while the toolbar fragment has a view; otherwise nothing
				// changes.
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
			else -> Unit
		}
	}
}
