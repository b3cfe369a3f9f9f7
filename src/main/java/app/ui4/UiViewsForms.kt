package app.ui4

import app.ui5.fadeTo

// Members the views of app/ui4 call under names their classes do not declare, each doing the work
// through the class's own members.

/** The last step of the super round's reveal (RevealCellsAction): the continue button, hidden since applyMode, fades in. */
fun SuperRoundView.finishReveal() { continueButton.fadeTo(500) }

/** The trade-checks flag the complete-trade dialog reads (OkioUtil.stateSierra), under its short form like stateY. */
var app.ui5.OkioUtil.stateS: Boolean
    get() = stateSierra
    set(value) { stateSierra = value }

/** The complete-trade dialog closes the message dialog (AppServices.getMatchmakerHelper) when it opens. */
fun app.ui.views.MessageDialog.reset() = hide()

/** Whether the chance is a highlight (MatchCommentary.isHighlight), as the chance chooser reads it. */
val app.match.MatchCommentary.isHighlightsMode: Boolean get() = isHighlight

/** The connecting overlay's deadline: the room is left (OnlineQueue.leaveRoom), as the online handlers leave it. */
fun app.online2.OnlineQueue.disconnect() = leaveRoom()

/** A fatal-mode session whose partner is gone switches to AI mode, as the duos handler does on a failed pick. */
fun app.lineup.AiModeOverlay.onDisconnected() = enableAiMode()

/** A draft duos session whose partner is gone switches to AI mode (ZalbeDorManager.enableAi). */
fun app.dalmetra.ZalbeDorManager.onDisconnected() = enableAi()
