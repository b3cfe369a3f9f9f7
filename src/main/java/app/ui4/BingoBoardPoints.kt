package app.ui4

import app.chat.zennetec.PackRatingOdds
import app.chat.zennetec.ZenneTecState

/** The pack duos points tables (the saved config's ratingPts, leaguesPts and bingosPts), as the bingo board's reveal reads them. */
val ZenneTecState.ratings: PackRatingOdds get() = pointsConfig

/** The points a side's squad rating gives on the bingo board (the config's rating table). */
fun PackRatingOdds.ratingOf(rating: Int): Int = highRatingWeight(rating)
