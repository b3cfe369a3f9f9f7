package app.draft3

import android.animation.ValueAnimator
import android.graphics.Color
import app.draft.AppServices
import app.market.FragmentNavigator
import app.model.Location
import app.state.StorageKey
import app.ui5.Prefs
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

/**
 * The match screen's intro: the events shown in an earlier match are forgotten and the kick-off
 * commentary is shown while the countdown plays.
 */
internal fun GaldeRexMatchFragment.playIntro() {
    shownEvents = emptyList()
    showEvent(this, MatchCommentary(MatchCommentary.EventType.matchStarts, Location.none, 0))
}

/**
 * The kick-off countdown has ended: the match is stored as the one being played (the main menu
 * records a match left unfinished as a loss), the field lights up, the match controls take taps
 * and the clock starts.
 */
internal fun GaldeRexMatchFragment.onCountdownFinished() {
    val cup = AppServices.currentCup()
    Prefs.put(cup.cupStyle.name + cup.name, StorageKey.galdeRexMatchLastPlayedIdName)
    ValueAnimator.ofArgb(Color.parseColor("#99000000"), 0).apply {
        duration = 300
        addUpdateListener { field.setColorFilter(it.animatedValue as Int) }
        start()
    }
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
