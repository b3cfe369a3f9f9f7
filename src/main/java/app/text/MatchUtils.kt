package app.text

/** Match text helpers. */
object MatchUtils {
    /** 1 gives "1st", 2 "2nd", 11 "11th". */
    @JvmStatic fun ordinalLabel(n: Int): String = app.ui5.ordinalSuffix(n)
}
