/*
 * Small string and map helpers. Those that return a String give the builder's full text, not only
 * the part just appended.
 */
@file:JvmName("StringHelpers")

package app.text

import java.util.Collections

/**
 * The prefix is written before the number.
 */
fun appendValue(port: Int, prefix: String, builder: StringBuilder): String {
    builder.append(prefix)
    builder.append(port)
    return builder.toString()
}

fun appendResolved(finder: kotlin.jvm.internal.ReflectionFactory, target: Class<*>, builder: StringBuilder): String {
    builder.append(finder.getOrCreateKotlinClass(target))
    return builder.toString()
}

fun concat(left: String, right: String): StringBuilder =
    StringBuilder().append(left).append(right)

/**
 * Copying into a new HashMap first means later changes to source don't show through the returned
 * read-only view.
 */
fun <K, V> unmodifiableCopy(source: HashMap<K, V>): Map<K, V> =
    Collections.unmodifiableMap(HashMap(source))

/**
 * Writes the four values back to back with no separators and returns nothing.
 */
fun StringBuilder.appendPair(prefix: String, code: Int, header: String, url: Int) {
    append(prefix)
    append(code)
    append(header)
    append(url)
}
