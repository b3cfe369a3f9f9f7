package app.convert

import app.util.ValueConverter

/** This value as an Int: numbers are truncated, whole-number text is parsed, anything else gives default. */
fun Any?.toInt(default: Int): Int = ValueConverter.toInt(default, this)

/** This value as a Double: numbers and numeric text convert, anything else gives default. */
fun Any?.toDouble(default: Double): Double = ValueConverter.toDouble(this, default)
