package app.sbc

import challenge.CompletionComparator
import challenge.SbcChallenge

object ChallengeUtils {
    /** Incomplete challenges first, each group keeping its order (the order the evolution screens show). */
    fun sorted(challenges: List<SbcChallenge>): List<SbcChallenge> = challenges.sortedWith(CompletionComparator<SbcChallenge>())
}
