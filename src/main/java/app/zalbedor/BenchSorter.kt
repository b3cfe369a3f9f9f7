package app.zalbedor

import app.core.players.sortedForBench
import com.jaldavan.madfut.customViews.CardSmall

/** The sort-bench button: the cards after the starting eleven show their players in bench order. */
class BenchSorter {
    fun sort(cards: List<CardSmall>) {
        val bench = cards.drop(11)
        sortedForBench(bench.map { it.player }).forEachIndexed { i, player -> bench[i].set(player) }
    }
}
