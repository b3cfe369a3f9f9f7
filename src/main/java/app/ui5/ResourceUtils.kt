package app.ui5

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import app.draft.AppServices
import app.market.XorCodec
import app.model.IntRange2
import app.state.AppState
import app.util.parseIntOr
import java.util.Locale

/**
 * Built on first use; NFD splits an accented letter into base plus combining marks, which this
 * pattern removes.
 */
val diacriticRegex by lazy { "\\p{InCombiningDiacriticalMarks}+".toRegex() }

/**
 * Returns 0 when no view id has this name.
 */
fun getViewId(name: String) =
    AppServices.mainActivity.resources.getIdentifier(name, "id", AppServices.mainActivity.packageName)

/**
 * With AppState.level 2, "icon" becomes "icon_2".
 */
fun appendDensitySuffix(base: String): String = "${base}_${AppState.level}"

fun getDensityDrawableId(base: String): Int = getDrawableId(appendDensitySuffix(base))

/**
 * Exact, case-sensitive key match.
 */
fun isKnownKey(s: String): Boolean =
    AppServices.draftState.keys.contains(s)

/**
 * "é" becomes "e".
 */
fun stripDiacritics(text: CharSequence): String =
    diacriticRegex.replace(java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD), "")

/**
 * Empty text is false; only ASCII letters and digits pass, so "é" fails.
 */
fun isAlphanumeric(text: String): Boolean =
    text.isNotEmpty() && java.util.regex.Pattern.compile("^[a-zA-Z0-9]*$").matcher(text).matches()

// Lowercases the text and capitalizes every space-separated word.
fun normalizeSpacing(value: String): String =
    value.lowercase(Locale.ROOT).split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.titlecase(Locale.ROOT) } }

/**
 * Only exactly 1 stays singular: pluralize(0, "match") gives "matches".
 */
fun pluralize(value: Int, base: String): String =
    base + if (value == 1) "" else if (base == "match") "es" else "s"

fun loadDrawableBitmap(name: String): Bitmap? {
    val id = findDrawableId(name)
    return if (id != null) decodeBitmapResource(id) else null
}

fun loadDensityBitmap(name: String): Bitmap? {
    val id = findDensityDrawableId(name)
    return if (id != null) decodeBitmapResource(id) else null
}

/**
 * Text that parseColor rejects falls back to white.
 */
fun parseColorOrDefault(value: String): Int = try {
    Color.parseColor(value)
} catch (_: IllegalArgumentException) {
    Color.WHITE
}

/**
 * Expects "a-b", e.g. "3-7" gives (3, 7, 1); text without a dash throws IndexOutOfBoundsException.
 */
fun parsePair(value: String): IntRange2 =
    IntRange2(
        parseIntOr(0, value.split("-")[0]),
        parseIntOr(0, value.split("-")[1]),
        1,
    )

fun decodeBase64Text(value: String): String =
    String(XorCodec.xorDecode(Base64.decode(value, Base64.DEFAULT)), Charsets.UTF_8)

/**
 * Applies decodeBase64Text's steps in reverse order, without line breaks.
 */
fun encodeBase64Text(value: String): String =
    Base64.encodeToString(XorCodec.xorDecode(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

/**
 * Null gives 0 and non-ASCII chars are skipped: "Ab" gives 65 + 98 = 163.
 */
fun sumAsciiValues(value: String?): Int =
    (value?.filter { it.code <= 127 }?.map { it.code })?.sum() ?: 0

/**
 * Special badges try the level-suffixed name, then the bare name, which may be 0; unknown urls get
 * the default badge.
 */
fun getBadgeResId(url: String): Int {
    return when {
        url.contains("nation_badge") || url.contains("club_large") || url.contains("specialbadge") -> {
            when {
                url.contains("specialbadge") -> findDensityDrawableId(url) ?: getDrawableId(url)
                else -> findDrawableId(url) ?: getDrawableId("specialbadgedefault")
            }
        }
        else -> findDensityDrawableId("specialbadgedefault") ?: getDrawableId("specialbadgedefault")
    }
}

fun getDrawableId(name: String): Int =
    AppServices.mainActivity.resources.getIdentifier(name, "drawable", AppServices.mainActivity.packageName)

fun getRawId(name: String): Int =
    AppServices.mainActivity.resources.getIdentifier(name, "raw", AppServices.mainActivity.packageName)

/**
 * getIdentifier returns 0 for a missing name, so 0 maps to null.
 */
fun findDrawableId(name: String): Int? = getDrawableId(name).takeIf { it != 0 }

fun findDensityDrawableId(name: String): Int? = getDensityDrawableId(name).takeIf { it != 0 }
