package app.zalbedor

import app.ui4.PlayerCardDialog

/** The card preview's hide in the form ZalbeDorFragment calls it when the draft is submitted. */
fun PlayerCardDialog.hide() = hideContent()

/** Closes the Draft Duos player chooser, if it is open, when the draft is submitted. */
fun app.ui2.ChoosePlayerDialog.hide() {
    if (parent != null) hideCells()
}

/**
 * A tap on one of this side's Draft Duos cards: an open position (no player yet) opens the player
 * chooser with that position's candidates (DraftSquad builds them for the duos mode and a pick is
 * placed by ChoosePlayerCell), as the draft screens' taps do; filled cards and a finished side stay
 * as they are.
 */
fun app.ui2.ChoosePlayerDialog.open(screen: ZalbeDorFragment, card: com.jaldavan.madfut.customViews.CardSmall) {
    if (screen.leftFinished || !card.player.isIdEmpty()) return
    app.state.AppState.blinkingCard = card
    app.draft.AppServices.draftSquad().openPickScreen(card.positionId)
}

/** Ends the card selection (the selected card's glow and dimmed overlay) when the draft is submitted. */
fun app.backup2.SwapOverlay.hide() = deselect()
