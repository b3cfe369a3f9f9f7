/*
 * Compares by descending challenge id when mode is 0, otherwise by descending StateHolder score;
 * an element of the wrong type throws ClassCastException.
 */
package app.sbc

import app.market.StateHolder

class ChallengeOrderComparator(val mode: Int) : Comparator<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any, b: Any): Int = when (mode) {
        0 -> (b as SbcChallenge2).challengeId.compareTo((a as SbcChallenge2).challengeId)
        else -> (b as StateHolder).score.compareTo((a as StateHolder).score)
    }
}
