package squad

import app.draft.AppServices
import app.dalmetra.selectPosition
import app.model.Location
import app.state.AppState
import app.ui3.MessageBanner
import app.zalbedor.ZalbeDorFragment
import com.jaldavan.madfut.customViews.CardSmall

/**
 * The tap on one of the player's own Draft Duos squad cards (the current card after a pick).
 */
class SquadCardClickListener(
    private val fragment: ZalbeDorFragment,
    private val cardSmall: CardSmall
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
                // Taps are ignored while interaction is locked, after the draft is completed, or
                // while no pick was made yet.
                if (!AppState.interactionLocked && !AppState.draftCompleted && pickedIds.size != 0) {
                    if (AppState.draftSide == Location.right) {
                        MessageBanner.show(AppServices.loginDialog, "Please wait for your turn.", 1500, 2)
                        return@with
                    }
                    // A card can only be selected once this side is ready or the opponent is
                    // ready, and never in swap mode.
                    if (!(AppServices.choosePlayerDialog.ready || AppState.opponentReady)) {
                        MessageBanner.show(AppServices.loginDialog, "One moment, waiting for " + AppState.opponent.username + ".", 1000, 2)
                    } else if (AppState.flagM) {
                        MessageBanner.show(AppServices.loginDialog, "You cannot switch an empty card.", 0, 6)
                    } else {
                        AppState.blinkingCard = cardSmall
                        AppServices.draftSquad.selectPosition(AppState.blinkingCard!!.positionId)
                    }
                }
        }
    }
}
