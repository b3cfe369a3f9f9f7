/*
 * Orders squad challenges so incomplete ones sort before completed ones.
 */
package app.objectives

import app.challenge2.SquadChallenge as SbcChallenge

class UnclaimedFirstComparator : Comparator<SbcChallenge> {
    override fun compare(o1: SbcChallenge, o2: SbcChallenge): Int {
        return compareValues(!o2.isComplete, !o1.isComplete)
    }
}
