/*
 * Orders squad challenges so completed ones sort before incomplete ones.
 */
package app.objectives

import app.challenge2.SquadChallenge as SbcChallenge

class ClaimedFirstComparator : Comparator<SbcChallenge> {
    override fun compare(o1: SbcChallenge, o2: SbcChallenge): Int {
        return compareValues(o2.isComplete, o1.isComplete)
    }
}
