package app.util

import kotlin.math.roundToInt

/**
 * Number reads under the names some callers use; the conversions are [ValueConverter]'s.
 */
object NumberCompare {
    @JvmStatic fun toInt(default: Int, value: Any?): Int = ValueConverter.toInt(default, value)

    @JvmStatic fun toIntOr(default: Int, value: Any?): Int = ValueConverter.toInt(default, value)

    @JvmStatic fun intOr(default: Int, value: Any?): Int = ValueConverter.toInt(default, value)

    @JvmStatic fun intOrDefault(default: Int, value: Any?): Int = ValueConverter.toInt(default, value)

    @JvmStatic fun parseInt(default: Int, value: Any?): Int = ValueConverter.toInt(default, value)

    @JvmStatic fun asInt(default: Int, value: Any?): Int = ValueConverter.toInt(default, value)

    @JvmStatic fun parseIntOr(default: Int, value: Any?): Int = ValueConverter.toInt(default, value)

    @JvmStatic fun parseIntOrDefault(default: Int, value: Any?): Int = ValueConverter.toInt(default, value)

    @JvmStatic fun parseOrDefault(default: Int, value: Any?): Int = ValueConverter.toInt(default, value)

    @JvmStatic fun asBoolean(value: Any?): Boolean = ValueConverter.toBoolean(value)

    @JvmStatic fun toBoolean(value: Any?): Boolean = ValueConverter.toBoolean(value)

    @JvmStatic fun toBool(value: Any?): Boolean = ValueConverter.toBoolean(value)

    @JvmStatic fun isTrue(value: Any?): Boolean = ValueConverter.toBoolean(value)

    /**
     * Reads a flag of a player map; a missing entry is false.
     */
    @JvmStatic fun orNull(value: Any?): Boolean = ValueConverter.toBoolean(value)

    @JvmStatic fun asNumber(value: Any?): Double = ValueConverter.toDouble(value, 0.0)

    /**
     * Halves round up: 2.5 gives 3, -2.5 gives -2. NaN throws IllegalArgumentException.
     */
    @JvmStatic fun roundToInt(value: Double): Int = value.roundToInt()

    /**
     * Throws IndexOutOfBoundsException unless 0 <= from <= to <= length.
     */
    @JvmStatic
    fun checkRange(from: Int, to: Int, length: Int) {
        if (from < 0 || from > to || to > length) {
            throw IndexOutOfBoundsException("from: $from, to: $to, length: $length")
        }
    }

    /**
     * Throws IllegalStateException with the formatted message when the condition is false.
     */
    @JvmStatic
    fun checkState(condition: Boolean, format: String, vararg args: Any?) {
        if (!condition) {
            throw IllegalStateException(String.format(format, *args))
        }
    }

    /** The order of two ints: negative, zero or positive as a is below, equal to or above b. */
    @JvmStatic fun compare(a: Int, b: Int): Int = a.compareTo(b)
}
