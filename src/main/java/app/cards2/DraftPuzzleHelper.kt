package app.cards2

import app.draft.AppServices
import app.market.OverlayHost
import app.state.AppState
import com.jaldavan.madfut.customViews.CardSmall

/**
 * The draft puzzles' card taps: a tap on an open position opens the player chooser with that
 * position's candidates (DraftSquad builds them for the draftPuzzles mode; a pick is placed by
 * ChoosePlayerCell). It also hides the chooser when the screen comes in or goes, and the finger
 * hint on the submit button once the button is pressed.
 */
class DraftPuzzleHelper {

    /** Open positions (no player yet) open the chooser; filled and locked puzzle cards stay as they are. */
    fun clickCard(card: CardSmall) {
        if (!card.player.isIdEmpty()) return
        AppState.blinkingCard = card
        AppServices.draftSquad().openPickScreen(card.positionId)
    }

    /** Closes the player chooser if it is open. */
    fun reset() {
        val chooser = AppServices.choosePlayerDialog
        if (chooser.parent != null) chooser.hideCells()
    }

    /** Stops the finger hint ChoosePlayerCell puts on the submit button when the 11th card is placed. */
    fun hideFingerNextPuzzleButton() {
        AppServices.draftPuzzlesFragment.submitHint?.stopAnimation()
    }
}

/** The screen's view is gone: its overlay timers stop (they start again in onTransitionEnd). */
fun OverlayHost.onFragmentFullyDestroy() = stopTimers()
