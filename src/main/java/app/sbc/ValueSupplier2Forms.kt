package app.sbc

import app.vote.VoteHolder

/** The vote saved for the year is read again (a new holder reads it from the preferences). */
fun VoteHolder.reload() {
    vote = VoteHolder().vote
}
