package app.ui3

import app.draft.AppServices
import app.model.Location
import app.state.AppState

/**
 * The AI's move in the duos draft, posted by the status bar when the right side's turn starts: the
 * AI picks its player while AI mode is on and the right side is drafting on the duos screen.
 */
class FormationTask(private val bar: MatchStatusBar, private val kind: Int) : Runnable {
    override fun run() {
        if (AppState.aiMode && AppState.draftSide == Location.right && AppState.lastValue == "ZalbeDor") {
            AppServices.zalbeDor.autoPickPlayer()
        }
    }
}
