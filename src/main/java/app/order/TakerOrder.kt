package app.order

import com.jaldavan.madfut.realm.Player

/** The order in which a side's penalty takers step up. */
object TakerOrder {
    /** The given takers in a random order. */
    fun arrange(takers: List<Player>): List<Player> = takers.shuffled()
}
