package app.content

import kotlin.math.max
import kotlin.math.min

/**
 * The odds GaldeRex.simulateRound draws the other fixtures of a cup round from. Each table is read
 * by a whole-number difference (rating, or attack against defence); a difference past the table's
 * edge reads the edge row.
 *
 * Result rows are win/draw/loss weights for the home side. They run between the fixed rows
 * simulateRound uses past its own edges (4/4/92 at -15 and beyond, 92/5/3 at +15 and beyond).
 * Goal rows are weights for 1..6 goals (winnerGoalOdds) or 0..5 goals (goalOdds), leaning to more
 * goals as the difference grows.
 */
object GaldeRexSimHelper {

    class Table<T>(private val edge: Int, private val row: (Int) -> T) {
        operator fun get(difference: Int): T = row(min(max(difference, -edge), edge))
    }

    private fun resultRow(difference: Int, drawWeight: Int, stepPercent: Int): List<Int> {
        val win = min(max(50 + difference * stepPercent, 4), 92)
        val loss = min(max(50 - difference * stepPercent, 3), 92)
        return listOf(win, drawWeight, loss)
    }

    private fun goalRow(base: List<Int>, difference: Int): List<Int> {
        // A positive difference moves weight from the lowest counts to the highest ones. The loser's
        // goals are drawn against 1..100 from the running sum of a row, so each row is scaled back
        // to a total of 100 (the largest weight takes the rounding).
        val row = base.mapIndexed { i, w -> max(1, w + difference * (i - base.size / 2)) }
        val total = row.sum()
        val scaled = row.map { max(1, it * 100 / total) }.toMutableList()
        scaled[scaled.indexOf(scaled.max())] += 100 - scaled.sum()
        return scaled
    }

    /** Used before ten league cups have been won: the stronger side wins more often. */
    val easyResultOdds = Table(14) { resultRow(it, 20, 4) }

    /** Daily cups, and league cups after ten titles: closer games, more draws. */
    val hardResultOdds = Table(14) { resultRow(it, 30, 2) }

    val defaultResultOdds = Table(14) { resultRow(it, 25, 3) }

    val winnerGoalOdds = Table(10) { goalRow(listOf(30, 30, 20, 10, 6, 4), it) }

    val goalOdds = Table(10) { goalRow(listOf(35, 30, 18, 10, 5, 2), it) }

    /** Chance out of 100 that a home winner with one or two goals gets one more. */
    val homeBoostChance = Table(10) { min(max(20 + it * 2, 5), 50) }
}
