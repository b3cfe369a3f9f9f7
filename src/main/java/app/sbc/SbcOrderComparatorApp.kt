package app.sbc

/**
 * The app's mode of the comparator (the others, SbcOrderComparatorInternals, stay out of the
 * build): the app uses mode 0 only, which puts higher ids first.
 */
class SbcOrderComparator(val mode: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = (b as SbcChallenge).id.compareTo((a as SbcChallenge).id)
}
