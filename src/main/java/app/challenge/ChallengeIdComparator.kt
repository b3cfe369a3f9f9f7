/*
 * Orders challenges by index, highest first, so 5 sorts before 3.
 */
package app.challenge

class ChallengeIdComparator : Comparator<Challenge> {
    override fun compare(a: Challenge, b: Challenge) = compareValues(b.index, a.index)
}
