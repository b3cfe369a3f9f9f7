package numeric

import org.mongodb.kbson.u

/**
 * Base class for values that wrap a [Number].
 *
 * @param value The underlying numeric value
 */
abstract class NumberValue(
    val value: Number
) : u()
