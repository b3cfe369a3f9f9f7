/*
 * Holds string and resource helpers; resource lookups go through the main activity's resources,
 * and base64Encode and base64Decode wrap XorCipher.xor around Base64 for PrefsStore's keys and
 * values. diacriticsRegex is built once, on first use.
 */
package app.ui3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Base64
import app.draft.AppServices
import app.actions.ScreenFactory
import app.autoclick.XorCipher
import app.online.MiscLambdaDispatcher
import app.util.NumberCompare
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

object StringUtils {

    val diacriticsRegex: Lazy<Any?> = lazy(ScreenFactory(23))

    /**
     * Only characters with codes 0 to 127 count, and a null string gives 0: "Ab" sums to 65 + 98 =
     * 163, and "é" adds nothing.
     */
    fun sumAsciiCodes(str: String?) =
        if (str != null) {
            str
                .toCharArray()
                .filter { ch -> ch.code <= 127 }
                .map { ch -> ch.code }
                .sum()
        } else {
            0
        }

    /**
     * Null comes back both for an unknown name and when decoding throws an Error such as
     * OutOfMemoryError.
     */
    fun loadDrawable(name: String): Bitmap? {
        val resId = getDrawableIdOrNull(name)
        if (resId != null) {
            try {
                return BitmapFactory.decodeResource(
                    AppServices.getMainActivity().resources,
                    resId.toInt()
                )
            } catch (_: Error) {
                return null
            }
        }
        return null
    }

    fun capitalizeWords(input: String): String {
        val lower = input.lowercase(Locale.ROOT)
        // Every word goes through MiscLambdaDispatcher(2) after lowercasing; splitting on single
        // spaces keeps empty pieces, so runs of spaces are rebuilt unchanged.
        return lower.split(" ").joinToString(" ", transform = { MiscLambdaDispatcher(2)(it) as CharSequence })
    }

    fun parseColorHex(color: String): Int = Color.parseColor(color)

    // Base64-decodes, deciphers and reads the bytes as UTF-8
    fun base64Decode(str: String): String {
        val decoded =
            XorCipher
                .xor(Base64.decode(str, Base64.DEFAULT))
        return String(decoded, Charsets.UTF_8)
    }

    /** base64Encode/base64Decode under the names the objectives helper calls them by. */
    fun encode(str: String): String = base64Encode(str)
    fun decode(str: String): String = base64Decode(str)

    // Ciphers the UTF-8 bytes, then Base64-encodes them without line wraps
    fun base64Encode(str: String): String {
        // NO_WRAP keeps the output on one line, so the same input always yields the same
        // preference key.
        val encoded =
            Base64.encodeToString(
                XorCipher
                    .xor(str.toByteArray(Charsets.UTF_8)),
                Base64.NO_WRAP
            )
        return encoded
    }

    /**
     * "5-10" gives 5..10; a string without a hyphen throws at index 1.
     */
    fun parseRange(str: String) =
        IntRange(
            NumberCompare.parseIntOr(0, str.split("-")[0]),
            NumberCompare.parseIntOr(0, str.split("-")[1])
        )

    fun getDrawableId(str: String) =
        AppServices.getMainActivity().resources.getIdentifier(
            str,
            "drawable",
            AppServices.getMainActivity().packageName
        )

    fun drawableId(str: String) = getDrawableId(str)

    /**
     * getIdentifier answers 0 for an unknown name, which this turns into null.
     */
    fun getDrawableIdOrNull(str: String): Int? =
        getDrawableId(str).takeIf { it != 0 }

    fun getRawId(str: String) =
        AppServices.getMainActivity().resources.getIdentifier(
            str,
            "raw",
            AppServices.getMainActivity().packageName
        )

    @JvmStatic
    fun getViewId(str: String) =
        AppServices.getMainActivity().resources.getIdentifier(
            str,
            "id",
            AppServices.getMainActivity().packageName
        )

    /**
     * NFD first splits accented letters into base letters plus separate combining marks, so a
     * pattern matching those marks can drop them and keep the base letters.
     */
    fun stripAccents(str: CharSequence): String =
        (diacriticsRegex.value as Regex).replace(Normalizer.normalize(str, Normalizer.Form.NFD), "")

    /**
     * The emptiness check is needed because the starred pattern also matches an empty string;
     * letters outside ASCII, such as "é", fail.
     */
    fun isAlphanumeric(str: String) =
        str.isNotEmpty() && Pattern.compile("^[a-zA-Z0-9]*$").matcher(str).matches()

    fun isSpecialEdition(type: String) =
        type == "toty" ||
            type == "madfut_icon" ||
            type == "future_icon" ||
            type == "best_xi" ||
            type == "best_xi_nominee" ||
            type == "meta" ||
            type == "throwback" ||
            type == "historic_xi" ||
            type == "historic_xi_nominee"

    fun isRareType(rareType: String) =
        setOf(
            "rare_gold",
            "ucl_rare",
            "rare_silver",
            "rare_bronze",
            "libertadores",
            "sudamericana_motm"
        )
            .contains(rareType)

    /**
     * Only exactly 1 stays singular: 0 and "card" give "cards", and 2 and "match" give "matches".
     */
    fun pluralize(times: Int, word: String) =
        if (times == 1) {
            word
        } else {
            val suffix = if (word == "match") "es" else "s"
            word + suffix
        }
}
