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
}
