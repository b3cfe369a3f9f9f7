package helpers

import app.draft2.DraftFragment
import app.state.AppState

/** What a draft does when its first player is picked. */
object DraftSetup {
    /**
     * The draft counts as started. Outside objectives and past days, the first pick also starts
     * today's draft of the day (as opening its panel does), so its button leaves the "new" image.
     */
    fun onFirstPick(fragment: DraftFragment) {
        AppState.draftStarted = true
        if (!AppState.objectivesMode && !AppState.pastDotdMode && !AppState.currentDotd.hasAttempted()) {
            AppState.currentDotd.incrementAttempts()
            fragment.updateDotdButton()
        }
    }
}
