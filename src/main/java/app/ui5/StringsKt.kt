/*
 * ASCII-oriented string helpers plus a scale that depends on layout width. The case helpers change
 * only A–Z and a–z and leave every other character as it is.
 */
package app.ui5

import app.draft.AppServices

    fun String.containsLetter(): Boolean {
        for (i in 0 until this.length) {
            val ch = this[i]
            // Any character at code 128 or above counts, so "é" or "€" returns true, while ASCII
            // digits and punctuation don't.
            if (ch.code >= 128) {
                return true
            }
            if (Character.isLetter(ch)) {
                return true
            }
        }
        return false
    }

    fun String.capitalize(): String {
        if (this.isEmpty()) {
            return this
        }
        val ch = this[0]
        // '{' follows 'z', so only a–z is capitalized, and "élan" comes back unchanged.
        if ('a' <= ch && ch < '{') {
            val sb = StringBuilder(this.length)
            sb.append(Character.toUpperCase(ch))
            sb.append(this, 1, this.length)
            return sb.toString()
        }
        return this
    }

    fun isAsciiUpperCaseAt(index: Int, s: String): Boolean {
        val ch = s[index]
        return 'A' <= ch && ch < '['
    }

    /**
     * The factor applies only in wide layout: 10 with 1.5 gives 15 there and 10 otherwise.
     */
    fun scaledValue(number: Number, factor: Float): Float {
        val scaled = AppServices.mainActivity.isWideLayout()
        val value = number.toFloat()
        return if (scaled) value * factor else value
    }

    fun String.toLowerAscii(): String {
        val builder = StringBuilder(this.length)
        for (i in 0 until this.length) {
            var ch = this[i]
            if ('A' <= ch && ch < '[') {
                ch = Character.toLowerCase(ch)
            }
            builder.append(ch)
        }
        return builder.toString()
    }
