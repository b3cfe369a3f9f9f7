/*
 * Static arithmetic and string helpers plus one set-membership test, all stateless; the string
 * helpers append their arguments in order into a new or caller-supplied StringBuilder.
 */
package app.telemetry

import com.jaldavan.madfut.realm.Player

class FallbackAdapter {

    companion object {
        @JvmStatic
        fun addSubtractAdd(base: Int, added: Int, removed: Int, extra: Int): Int = base + added - removed + extra

        @JvmStatic
        fun scaledAtLeast(value: Int, factor: Int, divisor: Int, offset: Int, minimum: Int): Int =
            Math.max(value * factor / divisor + offset, minimum)

        @JvmStatic
        fun joinWithChar(character: Char, prefix: String, text: String?): String =
            StringBuilder(prefix).append(text).append(character).toString()

        @JvmStatic
        fun appendIntAndText(value: Int, text: String?, builder: StringBuilder): String {
            builder.append(value)
            builder.append(text)
            return builder.toString()
        }

        @JvmStatic
        fun withLong(value: Long, prefix: String): String = StringBuilder(prefix).append(value).toString()

        @JvmStatic
        fun appendLabeledInt(builder: StringBuilder, label: String?, value: Int, suffix: String?): String {
            builder.append(label)
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendFlag(builder: StringBuilder, flag: Boolean, character: Char): String {
            builder.append(flag)
            builder.append(character)
            return builder.toString()
        }

        @JvmStatic
        fun builderOfThree(first: String, second: String?, third: String?): StringBuilder =
            StringBuilder(first).append(second).append(third)

        @JvmStatic
        fun appendThree(builder: StringBuilder, first: String?, second: String?, third: String?) {
            builder.append(first)
            builder.append(second)
            builder.append(third)
        }

        @JvmStatic
        fun containsPlayer(player: Player, ids: HashSet<Any?>): Boolean = ids.contains(player.id)
    }
}
