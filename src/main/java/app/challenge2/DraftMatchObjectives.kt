package app.challenge2

import app.draft3.GaldeRexMatchFragment

/** The draft match just played, as the draft objectives read it (MatchSimulation: a league's quick sim or this cup match). */
val GaldeRexMatchFragment.lastMatch: MatchSimulation.MatchSummary get() = MatchSimulation.lastMatch

/** The user's scorers of the draft match just played, one entry per goal. */
fun GaldeRexMatchFragment.goalScorers(): List<com.jaldavan.madfut.realm.Player> = MatchSimulation.goalScorers()
