package app.ui3

import app.draft.AppServices
import app.state.AppState
import app.model.Location

class FatalRightCheck : Runnable {

    // ---- Logic ----
    override fun run() {
        // Refreshes only when all three hold; the lastValue comparison is exact and
        // case-sensitive.
        if(
            AppState.flagX &&
            AppState.draftSide == Location.right &&
            AppState.lastValue == "Fatal"
        ) {
            AppServices.aiModeOverlay.settings.makeAiMove()
        }
    }
}
