package app.draft3

import app.market.FragmentNavigator
import app.match.MatchCommentary
import app.ui5.setInteractive
import helpers.ScreenState

/** Extra time runs the same timeline on to minute 120. */
internal fun GaldeRexMatchFragment.startExtraTime() {
    extraTimeStarted = true
    lastMinute = 120
    matchFinished = false
    startCountdown()
}

/** At full time the boosts can no longer be opened. */
internal fun GaldeRexMatchFragment.disableBoosts() {
    boostsDisabled = true
    boostsButton.setInteractive(false)
}

/** The kick-off countdown has ended: the match controls take taps and the clock starts. */
internal fun GaldeRexMatchFragment.onCountdownFinished() {
    for (view in actionableViews()) {
        view.alpha = 1.0f
        view.setInteractive(true)
    }
    matchReady = true
    startCountdown()
}

/** Back to the cup screen that opened the match. */
internal fun GaldeRexMatchFragment.leaveMatch() {
    stopCountdown()
    ScreenState.inMatch = false
    FragmentNavigator.navigateToDefault()
}

/** Ends the running park-the-bus or all-out-attack boost before its 30 minutes are up. */
internal fun GaldeRexMatchFragment.cancelParkTheBus() {
    triggerMinute = -1
    resetMatchState(this)
}

/** Adds the event to the match's event list. */
internal fun GaldeRexMatchFragment.addMatchEvent(event: MatchCommentary) {
    eventAdapter.events = eventAdapter.events + event
    eventAdapter.notifyDataSetChanged()
}

/** The action button opens the screen of the event waiting for the user's choice. */
internal fun GaldeRexMatchFragment.onActionButtonClicked() {
    actionButton.setInteractive(false)
    showEventScreen(this)
}
