package app.common

import app.core.players.meanRatingDeviationAboveAverage
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall

/** Shows a squad's team rating (its first 18 cards: starters and the first bench cards) on a small bar. */
object RatingBars {
    fun update(cards: List<CardSmall>, bar: RatingChemistryBarSmall) {
        val teamRating = meanRatingDeviationAboveAverage(cards.take(18).map { it.player }).toInt()
        bar.ratingValue = teamRating
        bar.rating.text = teamRating.toString()
        bar.ratingStars.set(teamRating)
    }
}
