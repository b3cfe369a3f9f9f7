/*
 * Orders SBC groups by descending challenge id, so higher ids sort first.
 */
package app.sbc

class ChallengeIdComparator<T> : Comparator<SbcChallenge2> {
    override fun compare(a: SbcChallenge2, b: SbcChallenge2): Int = b.challengeId.compareTo(a.challengeId)
}
