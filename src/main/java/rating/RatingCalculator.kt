package rating

import app.core.players.cardPositionsToPlayers
import app.core.players.meanRatingDeviationAboveAverage
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.RatingChemistryBar

object RatingCalculator {
    /**
     * Shows on the bar the team rating of the players on the cards; an empty slot counts as a
     * rating of 0.
     */
    @JvmStatic
    fun updateBar(cards: List<CardWithPosition>, bar: RatingChemistryBar) {
        bar.setRating(meanRatingDeviationAboveAverage(cardPositionsToPlayers(cards)).toInt())
    }

    /**
     * The draft's bar after its cards change: the rating of the first 18 cards (starters and
     * substitutes), as the draft submits it.
     */
    @JvmStatic
    fun updateChemistryBar(cards: List<com.jaldavan.madfut.customViews.CardSmall>, bar: RatingChemistryBar) {
        bar.setRating(meanRatingDeviationAboveAverage(app.core.players.cardsToPlayers(cards.take(18))).toInt())
    }
}
