/*
 * Orders challenges so that incomplete ones come before completed ones.
 */
package challenge

class CompletionComparator<T> : Comparator<SbcChallenge> {
    override fun compare(lhs: SbcChallenge, rhs: SbcChallenge): Int {
        return compareValues(!rhs.isComplete(), !lhs.isComplete())
    }
}
