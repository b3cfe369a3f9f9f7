/*
 * Small helpers for SBC tracking: condition checks, posting and cancelling runnables on the shared
 * app handler, an int hash mixer, and list sorting.
 */
package app.sbc

import app.core.players.ValueComparator
import app.state.AppState
import com.jaldavan.madfut.realm.Player

/**
 * Returns true only when every condition is met, which includes an empty collection.
 */
fun Collection<SbcCondition>.allActive(): Boolean =
    filter { it.isMet }.size == size

fun Runnable.postDelayed(delay: Number) { AppState.handler.postDelayed(this, delay.toLong()) }

fun Runnable.cancelPosted() { AppState.handler.removeCallbacks(this) }

// Murmur3-style mixing of an int hash.
fun mixHash(i: Int): Int {
    var n = i
    n *= -862048943
    n = n.rotateLeft(15)
    n *= 461845907
    return n
}

fun <T> List<T>.sortByIndex(): List<T> {
    return sortedWith(ValueComparator(1))
}

fun Collection<SbcCondition>.applyListToAll(players: List<Player>) {
    SbcCondition.players = players
    for (c in this) c.evaluate(null)
}
