package app.util

/**
 * Reads numbers and flags out of loosely typed values (Firestore and JSON maps, text fields). A
 * value of another type, or text that does not parse, gives the default.
 */
object ValueConverter {

    /**
     * Numbers are truncated (3.9 gives 3); text must be a whole number, so "3.5" gives the
     * default.
     */
    @JvmStatic
    fun toInt(default: Int, value: Any?): Int = when (value) {
        is Number -> value.toInt()
        is String -> value.toIntOrNull() ?: default
        else -> default
    }

    @JvmStatic fun toIntOrDefault(default: Int, value: Any?): Int = toInt(default, value)

    @JvmStatic fun intOrDefault(default: Int, value: Any?): Int = toInt(default, value)

    @JvmStatic fun asInt(default: Int, value: Any?): Int = toInt(default, value)

    @JvmStatic fun asIntOr(default: Int, value: Any?): Int = toInt(default, value)

    @JvmStatic fun toIntOr(default: Int, value: Any?): Int = toInt(default, value)

    @JvmStatic fun parseInt(default: Int, value: Any?): Int = toInt(default, value)

    @JvmStatic fun parseIntOr(default: Int, value: Any?): Int = toInt(default, value)

    @JvmStatic fun parseIntOrDefault(default: Int, value: Any?): Int = toInt(default, value)

    @JvmStatic fun convert(default: Int, value: Any?): Int = toInt(default, value)

    /**
     * true, a non-zero number or the text "true" (any case); everything else, null included, is
     * false.
     */
    @JvmStatic
    fun toBoolean(value: Any?): Boolean = when (value) {
        is Boolean -> value
        is Number -> value.toInt() != 0
        is String -> value.toBoolean()
        else -> false
    }

    @JvmStatic fun asBoolean(value: Any?): Boolean = toBoolean(value)

    @JvmStatic
    fun toDouble(value: Any?, default: Double): Double = when (value) {
        is Number -> value.toDouble()
        is String -> value.toDoubleOrNull() ?: default
        else -> default
    }

    @JvmStatic fun toDoubleOr(value: Any?, default: Double): Double = toDouble(value, default)

    @JvmStatic fun parseDouble(value: Any?, default: Double): Double = toDouble(value, default)

    @JvmStatic fun convert(value: Any?): Double = toDouble(value, 0.0)

    @JvmStatic fun toFloat(value: Any?): Float = toDouble(value, 0.0).toFloat()
}

/**
 * Top-level form of [ValueConverter.toInt], for the callers that import the function itself.
 */
fun parseIntOr(default: Int, value: Any?): Int = ValueConverter.toInt(default, value)
