package app.shared

import app.market.ObfuscatedInt
import app.util.ValueConverter

/**
 * Stores value in field, then reads the next total of a restored map: the entry under key as a
 * whole number, or default when it is missing or not a number.
 */
fun storeAndRead(field: ObfuscatedInt, value: Int, map: Map<String, Any?>, key: String, default: Int): Int {
    field.value = value
    return ValueConverter.toInt(default, map[key])
}
