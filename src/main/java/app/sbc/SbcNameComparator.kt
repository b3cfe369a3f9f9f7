/*
 * Orders SbcChallenge items by descending id, so higher ids come first.
 */
package app.sbc

class SbcNameComparator<T> : Comparator<SbcChallenge> {
    override fun compare(a: SbcChallenge, b: SbcChallenge): Int = b.id.compareTo(a.id)
}
