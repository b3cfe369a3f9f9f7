package app.core.chemistry

import app.core.ads.ChemistryCalculator
import app.core.players.cardPositionsToPlayers
import app.core.players.meanRatingDeviationAboveAverage
import app.draft.AppServices
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.realm.Player
import kotlin.math.min

/** The players on the cards in slot order, an empty slot's player included. */
fun List<CardWithPosition>.lineup(): ArrayList<Player> = cardPositionsToPlayers(this)

/** The players actually placed on the cards (empty slots left out), in slot order. */
fun List<CardWithPosition>.placedPlayers(): List<Player> = lineup().filterNot { it.isIdEmpty() }

/** The team rating of a lineup; an empty slot counts as a rating of 0. */
fun List<Player>.teamRating(): Float = meanRatingDeviationAboveAverage(this)

/** How many of the players are special cards. */
fun List<Player>.bonusCardCount(): Int = count { it.isSpecialCard() }

/**
 * The team chemistry of an 11-slot lineup in formation [teamKey], from links and position fit as
 * ChemistryCalculator counts it, capped at 100, without touching any view.
 */
fun teamChemistry(teamKey: String, lineup: ArrayList<Player>): Int {
    val calculator = AppServices.chemistryCalculator
    var total = 0
    for (index in lineup.indices) {
        if (lineup[index].isIdEmpty()) continue
        total += ChemistryCalculator.lookupChemistry(
            calculator.getLinkLevel(index, teamKey, lineup),
            calculator.assignPositionChemistry(index, teamKey, lineup))
    }
    return min(total, 100)
}
