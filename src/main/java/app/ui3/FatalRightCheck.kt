/*
 * Runnable that asks the AI overlay to make a move only when the AI plays right, the draft side is
 * right and the last value is "Fatal".
 */
package app.ui3

import app.draft.AppServices
import app.state.AppState
import app.model.Location
import com.jaldavan.madfut.customViews.FatalTopBar

class FatalRightCheck : Runnable {

    // ---- Logic ----
    override fun run() {
        if(
            FatalTopBar.aiPlaysRight &&
            AppState.draftSide == Location.right &&
            AppState.lastValue == "Fatal"
        ) {
            AppServices.aiModeOverlay.settings.makeAiMove()
        }
    }
}
