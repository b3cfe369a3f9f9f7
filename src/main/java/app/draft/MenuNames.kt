package app.draft

import app.draft2.SimulationFragment
import app.draft4.DraftLeague
import app.ui4.ZenneTecRewardsView

/** The screen a draft league match returns to (set when play is pressed; MenuLambda kind 3 goes back there). */
val DraftLeague.id: String get() = backDestination

/** The quick sim's match clock stops (MenuLambda kind 8, before the duel screen opens). */
fun SimulationFragment.stop() = stopTimer()

/** The pack duos rewards dialog closes (MenuLambda's ZenneTec branch, before the next game opens). */
fun ZenneTecRewardsView.dismiss() = dismissDialog()
