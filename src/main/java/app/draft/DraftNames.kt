package app.draft

import app.gens.YearChanger
import app.squad.TradingState
import app.state.AppState
import app.state.GameMode
import app.zalbedor.ZalbeDorFragment

/**
 * Starts a fatal-mode draft at the default level: the mode is set and the fatal draft screen opens
 * (its return screen remembered, the saved squads loaded, then the overlay).
 */
fun TradingState.startDraft(mode: GameMode) {
    AppState.mode = mode
    AppServices.fatalDraft.showScreen()
}

/** The draft duos' pick count on this side (23 once every pick is made, when the draft can finish). */
var ZalbeDorFragment.stage: Int
    get() = draftSideRight
    set(value) { draftSideRight = value }

/** After a year's content has been unpacked, every helper is loaded again from it. */
fun YearChanger.Companion.reset() = YearChanger.reloadAllHelpers()
