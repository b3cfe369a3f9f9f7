package app.draft

import app.ui2.SquadTutorialView
import app.sbc.SbcChallenge2
import app.state.AppState
import app.state.GameMode
import app.lineup.AiModeOverlay
import app.market.FragmentNavigator
import app.ui4.SuperRoundView
import app.ui5.toggleBanner

/** Shared lazy thunk; [index] picks the view, action or value it produces. */
class IndexedThunkInternals(val index: Int) : () -> Any? {
    /**
     * Each call runs the branch again, with nothing cached here. Indices 0 and 1 build a new view
     * every time, and the else branch rebuilds the whole template collection on every call.
     * Anything that wants a single instance has to keep the first result itself.
     */
    override fun invoke(): Any? {
        // Only 7 and 11 have their own branches here; every other index is handed to the built
        // IndexedThunk, where one outside 0 to 11, including a negative one, falls through to the
        // commentary templates. Callers must cast the Any? result to what their index produces.
        return when (index) {
            // isDefaultLevel is checked at call time, so the same index can open either path. In
            // the non-default path, closeChat runs before setMode, so any open chat is closed
            // before the overlay switches to fatalDraft. In the default path, the chat is left
            // alone and tradingHelper opens the mode.
            7 -> { if (AppState.isLatestLevel()) AppServices.tradingHelper.openMode(GameMode.fatalDraft) else { AppServices.closeChat(); AiModeOverlay.setMode(GameMode.fatalDraft) } }
            // The refresh runs on every call. The branch adds no guard, so calling index 11 again
            // refreshes dailyStore again.
            11 -> { AppServices.dailyStore.refresh() }
            else -> IndexedThunk(index)()
        }
    }
}
