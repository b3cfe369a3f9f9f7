package app.core.players

import com.jaldavan.madfut.realm.Player

/** The squad figures in the form the league screens call them. */
object PlayerUtils {
    /** The players' mean rating. */
    @JvmStatic fun averageRating(players: Collection<Player>): Double = players.map { it.rating }.average()

    /** The squad's chemistry in the formation, as calculateFormationScore counts it. */
    @JvmStatic fun calculateChemistry(formation: String, players: Collection<Player>): Int = calculateFormationScore(formation, players)
}
