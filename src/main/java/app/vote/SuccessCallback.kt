package app.vote

import app.state.AppState

/** One vote as VoteCallback reads it from its document and VoteHolder restores it from the preferences. */
class SuccessCallback {
    var id = 0
    var url = ""
    var nameLeft = ""
    var nameMiddle = ""
    var nameRight = ""
    var expireAt = 0
    var isVoted = false
    var showResults = false

    fun isExpired() = expireAt < AppState.getElapsedSeconds()

    /** Whether this vote was cast on this device (the ActionDispatcher's vote refresh reads it in call form). */
    fun hasVoted() = isVoted
    /** A vote that shows its results: the counts are fetched and the timer runs to expireAt. */
    val timed: Boolean get() = showResults
    /** Seconds until expireAt, under the names VoteView and VoteView2 read. */
    val secondsLeft: Int get() = expireAt - AppState.getElapsedSeconds()
    val votesLeft: Int get() = secondsLeft
}
