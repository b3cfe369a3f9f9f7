package app.ui4

import app.state.InviteType

/** Shows the overlay with the text; with showDeadline the 5 s disconnect deadline starts. */
fun ConnectingOverlay.showLoading(text: String, showDeadline: Boolean) = showMessage(text, showDeadline)

/** The match goes on against the AI: the wait for the opponent ends and the overlay fades out. */
fun ConnectingOverlay.onAiModeEnabled() = resetDeadline()

/** The room was left: nothing is waited for any more, so the overlay fades out. */
fun ConnectingOverlay.onRoomLeft() = resetDeadline()

/** The opponent's move has arrived: the deadline is cancelled and the overlay fades out. */
fun ConnectingOverlay.update() = resetDeadline()

/** An invite's loading starts with its type (the loading dialog slides in). */
fun OnlineLoadingDialog.track(type: InviteType) = startLoading(type)

/** The form a sent trading invite starts the loading by. */
fun OnlineLoadingDialog.logEvent(type: InviteType) = startLoading(type)

/** The invited mode has opened: the loading dialog slides away (show() slides it out). */
fun OnlineLoadingDialog.clear() = show()

/** The same slide-away, as the draft duos start calls it. */
fun OnlineLoadingDialog.refresh() = show()
