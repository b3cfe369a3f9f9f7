package app.util

/**
 * The forms of [ValueConverter]'s reads that callers import as functions: extensions on a loosely
 * typed value, and top-level calls taking the default first.
 */
fun Any?.toIntOr(default: Int): Int = ValueConverter.toInt(default, this)

fun Any?.toIntOrDefault(default: Int): Int = ValueConverter.toInt(default, this)

fun Any?.asInt(default: Int = 0): Int = ValueConverter.toInt(default, this)

fun Any?.asBoolean(): Boolean = ValueConverter.toBoolean(this)

fun Any?.toBool(): Boolean = ValueConverter.toBoolean(this)

fun parseIntOrDefault(default: Int, value: Any?): Int = ValueConverter.toInt(default, value)

fun intOrDefault(default: Int, value: Any?): Int = ValueConverter.toInt(default, value)

fun anyToInt(default: Int, value: Any?): Int = ValueConverter.toInt(default, value)

fun anyToBoolean(value: Any?): Boolean = ValueConverter.toBoolean(value)
