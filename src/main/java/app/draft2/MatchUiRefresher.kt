/*
 * Performs one of four actions chosen by mode when invoked: confirming a league restart, switching
 * match panels, toggling the trading message panel, or writing players through a BatchWriter. Any
 * mode above 2 takes the player-writing branch.
 */
package app.draft2

import app.draft.AppServices
import app.ui3.ConfirmDialog
import app.ui4.LazyViewInitializer
import app.state.AppState
import app.trading.TradingFragment
import app.draft3.GaldeRexMatchFragment
import app.draft3.SubsPanel
import app.draft3.hideBoostPanel
import com.jaldavan.madfut.realm.Player
import app.storage.BatchWriter
import app.storage.WriteMode
import app.storage.write

class MatchUiRefresher(val data: Any, val mode: Int) : Function1<Any?, Unit> {
	override fun invoke(p1: Any?) {
		when (mode) {
			0 -> {
				val fragment = data as LeagueTableFragment
				// When the objective is finished, the dialog offers a new league; otherwise it
				// warns that league progress will be lost.
				val title = if (AppState.objectiveModel.isFinished()) "Start New League" else "Restart League"
				val message = if (AppState.objectiveModel.isFinished()) "Are you sure you want to start a new League?" else "Are you sure you want to restart this League? You will lose your progress in this League."
				ConfirmDialog.showDialog(
					AppServices.currentActivity(),
					title,
					message,
					title,
					2,
					"GO BACK",
					null,
					null,
					0,
					LazyViewInitializer(fragment, 6),
					944
				)
			}
			1 -> {
				val fragment = data as GaldeRexMatchFragment
				if (fragment.extraTimeStarted) {
					SubsPanel.showSubs(fragment)
				} else {
					fragment.hideBoostPanel()
				}
			}
			2 -> {
				val fragment = data as TradingFragment
				fragment.toggleMessagePanel()
			}
			else -> {
				// Only this branch reads p1, which must be a BatchWriter. Each player is written
				// with WriteMode.ALL, and an empty list writes nothing.
				val playerList = data as ArrayList<Player>
				val batchWriter = p1 as BatchWriter
				for (player in playerList) {
					batchWriter.write(player, WriteMode.ALL)
				}
			}
		}
	}
}
