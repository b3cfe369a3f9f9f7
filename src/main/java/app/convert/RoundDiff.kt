package app.convert

import kotlin.math.roundToInt

/** A rating difference as the whole number the cup's odds tables are read by (2.6 gives 3). */
fun roundDiff(difference: Float): Int = difference.roundToInt()
