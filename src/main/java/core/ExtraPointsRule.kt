package core

import app.dalmetra.PriceCalculator
import app.sbc.SbcCondition
import com.jaldavan.madfut.realm.Player

/**
 * A bonus condition with the points it pays. evaluate counts the players that meet the condition
 * and stores what they earn in points: per player for an "at least one" condition, else once when
 * the count matches.
 */
class ExtraPointsRule(var condition: SbcCondition = SbcCondition(), var bonus: Int = 0) {
    val type: String get() = condition.type
    var points = 0

    fun evaluate(players: List<Player>) {
        condition.evaluate(players)
        points = PriceCalculator.applyBonus(condition, condition.count, bonus)
    }
}
