package app.ui4

import app.chat.zennetec.PackRatingOdds
import app.chat.zennetec.ZenneTecState
import app.autoclick.XorMaskedInt
import app.core.ads.ChemistryCalculator
import app.draft.AppServices
import app.playerfilter.PlayerFilter

/** The pack duos points tables (the saved config's ratingPts, leaguesPts and bingosPts), as the bingo board's reveal reads them. */
val ZenneTecState.ratings: PackRatingOdds get() = pointsConfig

/** The points a side's squad rating gives on the bingo board (the config's rating table). */
fun PackRatingOdds.ratingOf(rating: Int): Int = highRatingWeight(rating)

/** The points a side's leagues give on the bingo board (the config's leagues table). */
fun PackRatingOdds.fansFor(leagues: Int): Int = midRatingWeight(leagues)

/** The points tables, as the bingos section reads them. */
val ZenneTecState.scoring: PackRatingOdds get() = pointsConfig

/** The points a side's bingos give (the config's bingos table). */
fun PackRatingOdds.computeBingo(bingos: Int): Int = lowRatingWeight(bingos)

/** The points each player meeting the first bonus condition gives. */
val ZenneTecState.pointsMultiplier: XorMaskedInt get() = bonusPoints1

/** The points each player meeting the second bonus condition gives. */
val ZenneTecState.counter: XorMaskedInt get() = bonusPoints2

/** The pack duos chemistry multipliers (the config's chemistryMultiplier table), as the chemistry section reads them. */
val ChemistryCalculator.curve: PackRatingOdds get() = AppServices.zenneTecState.pointsConfig

/** The multiplier a squad's chemistry gives its points. */
fun PackRatingOdds.multiplier(chemistry: Int): Double = ratingMultiplier(chemistry)

/** The local (left) side has made this bingo (PlayerFilter.completed). */
val PlayerFilter.leftMet: Boolean get() = completed
val PlayerFilter.achieved: Boolean get() = completed

/** The opponent (right) side has made this bingo. */
val PlayerFilter.rightMet: Boolean get() = topMatched
