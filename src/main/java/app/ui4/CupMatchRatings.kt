package app.ui4

import app.content.GaldeRex

/**
 * The draft cup match's two team ratings as the chance chooser compares them: current, the
 * opponent's (GaldeRex.currentTeam), against reference(), the user's (GaldeRex.userTeam), as the
 * cup's simulated results compare home and away ratings.
 */
class CupMatchRatings(private val cup: GaldeRex) {
    class Rating(val value: Float)

    val current: Rating get() = Rating(cup.currentTeam.rating)

    fun reference(): Rating = Rating(cup.userTeam.rating)
}
