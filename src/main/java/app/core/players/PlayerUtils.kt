package app.core.players

import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.realm.Player

/** The squad figures in the form the league screens call them. */
object PlayerUtils {
    /** The players' mean rating. */
    @JvmStatic fun averageRating(players: Collection<Player>): Double = players.map { it.rating }.average()

    /** The squad's chemistry in the formation, as calculateFormationScore counts it. */
    @JvmStatic fun calculateChemistry(formation: String, players: Collection<Player>): Int = calculateFormationScore(formation, players)

    /** The players on the cards, in slot order. */
    @JvmStatic fun cardPositionsToPlayers(cards: List<CardWithPosition>): ArrayList<Player> = app.core.players.cardPositionsToPlayers(cards)

    /** The card ids of the players on the cards, in slot order, as a saved squad holds them. */
    @JvmStatic fun toCardIds(cards: List<CardWithPosition>): List<String> = cards.map { it.card.player.id }

    /** The list in the default position order. */
    @JvmStatic fun sortByDefaultOrder(players: List<Player>): List<Player> = app.core.players.sortByDefaultOrder(players)
}
