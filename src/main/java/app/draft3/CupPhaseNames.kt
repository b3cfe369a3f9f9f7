package app.draft3

import app.draft.AppServices
import app.heartbeat.Flags
import app.market.ClickerGuard
import app.squad.Squad
import app.zallalin.ZallaLinManager

/** The draft mode's session, as the cup screen checks it before offering to play. */
object DraftSession {
    /** A draft is running (the draft mode is switched on). */
    val isActive: Boolean get() = Flags.draftActive
}

/** The draft has places still to fill (23 once every slot is drafted). */
fun ZallaLinManager.isDraftInProgress(): Boolean = AppServices.draftFragment.filledSlots < 23

/** The built squad has been played, so the cup cannot be played with it again. */
val Squad.completed: Boolean get() = isPlayed

/** The cup's match is played once its chemistry has been checked (a low one asks first); then the callback runs. */
fun app.content.GaldeRex.startMatch(callback: () -> Any?) = checkChemistryThenPlay { callback() }

/**
 * A new run of the finished cup: fresh opponents' squads are fetched, the cup is set up again
 * around them (populateSquads) and the screen shows the new tournament, uncovered by the black
 * screen that the knockout button's reload put over it (no transition follows to hide it).
 */
internal fun GaldeRexFragment.startNewTournament() {
    AppServices.draftCupsHelper.fetchRandomSquads { refreshViews(); ClickerGuard.hideBlackScreen() }
}
