/*
 * Looks up Android resource ids by name through the main activity's Resources.getIdentifier, and
 * adds small text helpers for plurals, colours, accents, ranges and encoded strings. The get
 * lookups return 0 when nothing matches. The find variants turn that 0 into null, so callers can
 * chain them with ?: to fall back from a level-suffixed name to a plain one. The suffix comes from
 * AppState.level when each lookup runs, so a level change affects every later suffixed lookup. The
 * ResourceUtils object mostly forwards to the top-level functions under extra @JvmStatic names, so
 * Java can call them statically.
 */
package app.ui5

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import app.draft.AppServices
import app.autoclick.XorCipher
import app.state.AppState
import app.util.parseIntOr
import java.util.Locale

/**
 * Compiled on first use. It matches runs of combining marks from that Unicode block, which NFD
 * leaves after base letters.
 */
val diacriticRegex by lazy { "\\p{InCombiningDiacriticalMarks}+".toRegex() }

/**
 * Resolves a view id by name in the app's own package; the result is 0 when no id has that name.
 */
fun getViewId(name: String) =
    AppServices.mainActivity.resources.getIdentifier(name, "id", AppServices.mainActivity.packageName)

/**
 * With AppState.level 3, "badge" becomes "badge_3".
 */
fun appendDensitySuffix(base: String): String = "${base}_${AppState.level}"

/**
 * Returns 0 when no drawable has the suffixed name; findDensityDrawableId is the form that returns
 * null instead.
 */
fun getDensityDrawableId(base: String): Int = getDrawableId(appendDensitySuffix(base))

/**
 * Exact, case-sensitive match against the rare colour keys.
 */
fun isKnownKey(s: String): Boolean =
    app.ui3.StringUtils.isRareType(s)

/**
 * NFD splits "ü" into "u" plus a combining mark, which the regex deletes, so "Müller" becomes
 * "Muller". Letters with no decomposition, such as "ø", stay as they are.
 */
fun stripDiacritics(text: CharSequence): String =
    diacriticRegex.replace(java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD), "")

/**
 * Accepts only ASCII letters and digits, at least one of them: "abc123" passes, while "" and "é1"
 * fail.
 */
fun isAlphanumeric(text: String): Boolean =
    text.isNotEmpty() && java.util.regex.Pattern.compile("^[a-zA-Z0-9]*$").matcher(text).matches()

// Lowercases the text and capitalizes every space-separated word.
fun normalizeSpacing(value: String): String =
    value.lowercase(Locale.ROOT).split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.titlecase(Locale.ROOT) } }

/**
 * Only exactly 1 stays singular, so 0 and negative counts are plural: (0, "match") gives "matches"
 * and (1, "sub") gives "sub". Only the exact base "match" takes "es".
 */
fun pluralize(value: Int, base: String): String =
    base + if (value == 1) "" else if (base == "match") "es" else "s"

/** The receiver form: 2.pluralize("sub") gives "subs". */
@JvmName("pluralizeCount") fun Int.pluralize(base: String): String = pluralize(this, base)

/**
 * Returns null when no drawable has this exact name, so decodeBitmapResource is only reached with
 * a nonzero id.
 */
fun loadDrawableBitmap(name: String): Bitmap? {
    val id = findDrawableId(name)
    return if (id != null) decodeBitmapResource(id) else null
}

/**
 * Same as loadDrawableBitmap, but looks up the level-suffixed name.
 */
fun loadDensityBitmap(name: String): Bitmap? {
    val id = findDensityDrawableId(name)
    return if (id != null) decodeBitmapResource(id) else null
}

/**
 * Color.parseColor reads forms such as "#RRGGBB", "#AARRGGBB" and names like "red". Anything else
 * throws IllegalArgumentException, and the result is opaque white.
 */
fun parseColorOrDefault(value: String): Int = try {
    Color.parseColor(value)
} catch (_: IllegalArgumentException) {
    Color.WHITE
}

/**
 * "10-20" gives 10..20 with step 1, and "20-10" gives an empty progression. Text without "-" has
 * no second piece, so index 1 throws IndexOutOfBoundsException. A leading minus sign splits off an
 * empty first piece.
 */
fun parsePair(value: String): IntProgression =
    IntProgression.fromClosedRange(
        parseIntOr(0, value.split("-")[0]),
        parseIntOr(0, value.split("-")[1]),
        1,
    )

/**
 * Reverses encodeBase64Text: it Base64-decodes, applies XorCipher.xor to the bytes, then reads
 * them as UTF-8. Base64.decode throws IllegalArgumentException on malformed input, and that is not
 * caught here.
 */
fun decodeBase64Text(value: String): String =
    String(XorCipher.xor(Base64.decode(value, Base64.DEFAULT)), Charsets.UTF_8)

/**
 * NO_WRAP keeps the output on one line with no trailing newline; DEFAULT decoding in
 * decodeBase64Text reads it back.
 */
fun encodeBase64Text(value: String): String =
    Base64.encodeToString(XorCipher.xor(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

/**
 * Only characters with codes up to 127 count: "Ab" gives 65 + 98 = 163, "é" adds nothing, and null
 * gives 0.
 */
fun sumAsciiValues(value: String?): Int =
    (value?.filter { it.code <= 127 }?.map { it.code })?.sum() ?: 0

/**
 * A url containing "specialbadge" tries the level-suffixed name first, then the plain name, which
 * may be 0. Urls with "nation_badge" or "club_large" try the plain name, then plain
 * "specialbadgedefault". Any other url gets the suffixed default, then the plain default.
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

/**
 * getIdentifier returns 0 rather than throwing when no drawable has the name.
 */
fun getDrawableId(name: String): Int =
    AppServices.mainActivity.resources.getIdentifier(name, "drawable", AppServices.mainActivity.packageName)

fun getRawId(name: String): Int =
    AppServices.mainActivity.resources.getIdentifier(name, "raw", AppServices.mainActivity.packageName)

/**
 * Maps getIdentifier's 0 to null so callers can chain ?: fallbacks.
 */
fun findDrawableId(name: String): Int? = getDrawableId(name).takeIf { it != 0 }

fun findDensityDrawableId(name: String): Int? = getDensityDrawableId(name).takeIf { it != 0 }

/**
 * The same lookups as the functions above, under the names the callers use; Java calls them
 * statically.
 */
object ResourceUtils {
    /**
     * This and each alias down to getDrawable give the same lookup and return 0 when the drawable
     * is missing. getDrawable returns an id, not a Drawable.
     */
    @JvmStatic fun getDrawableId(name: String): Int = app.ui5.getDrawableId(name)

    @JvmStatic fun drawableId(name: String): Int = app.ui5.getDrawableId(name)

    @JvmStatic fun drawableByName(name: String): Int = app.ui5.getDrawableId(name)

    @JvmStatic fun getDrawableByName(name: String): Int = app.ui5.getDrawableId(name)

    @JvmStatic fun getResourceId(name: String): Int = app.ui5.getDrawableId(name)

    @JvmStatic fun getDrawableResourceId(name: String): Int = app.ui5.getDrawableId(name)

    @JvmStatic fun drawableOf(name: String): Int = app.ui5.getDrawableId(name)

    @JvmStatic fun getDrawable(name: String): Int = app.ui5.getDrawableId(name)

    /**
     * Returns null instead of 0 when the drawable is missing.
     */
    @JvmStatic fun findDrawableId(name: String): Int? = app.ui5.findDrawableId(name)

    @JvmStatic fun drawableIdOrNull(name: String): Int? = app.ui5.findDrawableId(name)

    @JvmStatic fun getDensityDrawableId(base: String): Int = app.ui5.getDensityDrawableId(base)

    @JvmStatic fun findDensityDrawableId(name: String): Int? = app.ui5.findDensityDrawableId(name)

    @JvmStatic fun appendDensitySuffix(base: String): String = app.ui5.appendDensitySuffix(base)

    /**
     * The year's own drawable ("name_27") when the app has one, else the plain name.
     */
    @JvmStatic fun getThemedDrawableId(name: String): Int =
        app.ui5.findDensityDrawableId(name) ?: app.ui5.getDrawableId(name)

    @JvmStatic fun getBadgeResId(url: String): Int = app.ui5.getBadgeResId(url)

    /**
     * This name and the four after it all resolve a view id the same way.
     */
    @JvmStatic fun getViewId(name: String): Int = app.ui5.getViewId(name)

    @JvmStatic fun idByName(name: String): Int = app.ui5.getViewId(name)

    @JvmStatic fun getId(name: String): Int = app.ui5.getViewId(name)

    @JvmStatic fun idOf(name: String): Int = app.ui5.getViewId(name)

    @JvmStatic fun idFor(name: String): Int = app.ui5.getViewId(name)

    @JvmStatic fun getRawId(name: String): Int = app.ui5.getRawId(name)

    @JvmStatic fun rawId(name: String): Int = app.ui5.getRawId(name)

    /**
     * Returns null when the drawable is missing.
     */
    @JvmStatic fun loadDrawableBitmap(name: String): Bitmap? = app.ui5.loadDrawableBitmap(name)

    @JvmStatic fun loadDensityBitmap(name: String): Bitmap? = app.ui5.loadDensityBitmap(name)

    /**
     * Title images are drawables: the named one is loaded as a bitmap, null when there is none.
     */
    @JvmStatic fun getString(name: String): Bitmap? = app.ui5.loadDrawableBitmap(name)

    @JvmStatic fun parseColorOrDefault(value: String): Int = app.ui5.parseColorOrDefault(value)

    /**
     * Throws IllegalArgumentException for text that Color.parseColor does not read.
     */
    @JvmStatic fun parseColor(value: String): Int = Color.parseColor(value)

    @JvmStatic fun getColorCompat(id: Int): Int = app.ui5.getColorCompat(id)

    @JvmStatic fun pluralize(value: Int, base: String): String = app.ui5.pluralize(value, base)

    @JvmStatic fun isKnownKey(s: String): Boolean = app.ui5.isKnownKey(s)

    @JvmStatic fun normalizeSpacing(value: String): String = app.ui5.normalizeSpacing(value)

    /**
     * Search text without accents, so "é" finds "e".
     */
    @JvmStatic fun normalizeText(text: CharSequence): String = stripDiacritics(text)

    @JvmStatic fun textOf(text: CharSequence): String = stripDiacritics(text)

    @JvmStatic fun decodeBase64Text(value: String): String = app.ui5.decodeBase64Text(value)

    /**
     * Stored preference keys are encoded; the cache screen lists them decoded.
     */
    @JvmStatic fun formatCacheKey(key: String): String = app.ui5.decodeBase64Text(key)
}
