/*
 * Static string and map helpers: each builds a key or message by appending its arguments in order,
 * either into a new StringBuilder or into one the caller passes in, or stores two ints in a map.
 * The helpers share no state and can be called in any order.
 */
package app.telemetry

import java.util.HashMap

class CompositeAdapter {

    companion object {
        @JvmStatic
        fun <V> getByIndexedKey(prefix: String, index: Int, map: Map<String, V>): V? =
            map[StringBuilder(prefix).append(index).toString()]

        @JvmStatic
        fun joinTwoInts(first: Int, second: Int, prefix: String, separator: String?): String =
            StringBuilder(prefix).append(first).append(separator).append(second).toString()

        @JvmStatic
        fun join(first: String, second: String?): String = StringBuilder(first).append(second).toString()

        @JvmStatic
        fun joinThree(first: String?, second: String?, third: String?): String = first + second + third

        @JvmStatic
        fun appendLong(builder: StringBuilder, value: Long, suffix: String?): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendPairs(builder: StringBuilder, label: String?, value: Int, secondLabel: String?, secondValue: Int): String {
            builder.append(label)
            builder.append(value)
            builder.append(secondLabel)
            builder.append(secondValue)
            return builder.toString()
        }

        @JvmStatic
        fun appendThree(builder: StringBuilder, first: String?, second: String?, third: String?): String {
            builder.append(first)
            builder.append(second)
            builder.append(third)
            return builder.toString()
        }

        @JvmStatic
        fun appendFour(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?): String {
            builder.append(first)
            builder.append(second)
            builder.append(third)
            builder.append(fourth)
            return builder.toString()
        }

        @JvmStatic
        fun putTwo(firstValue: Int, map: HashMap<Any?, Any?>, firstKey: String?, secondValue: Int, secondKey: String?) {
            map[firstKey] = firstValue
            map[secondKey] = secondValue
        }
    }
}
