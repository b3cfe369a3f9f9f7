package app.draft

import app.state.GameMode

/**
 * The "Friendly Match" button of the fatal draft's season-finished dialog (ScreenDispatcher 8):
 * kind 7 offers the fatal draft's match through the mode selector, as a friendly while no season runs.
 */
class MatchUiUpdater(private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        AppServices.matchLauncher().showForMode(GameMode.fatalDraft)
        return Unit
    }
}
