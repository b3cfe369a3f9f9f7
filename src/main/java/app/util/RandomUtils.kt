/*
 * Puts random draws, list copies, frame timings, dp sizes, resource reads and number formats
 * behind many alias names. Most of them forward to AppUtils, ValueConverter or the main activity's
 * resources. Nothing is kept between calls: draws use Kotlin's default Random, and resources are
 * read at call time.
 */
package app.util

import android.graphics.drawable.Drawable
import app.draft.AppServices
import app.ui5.AppUtils
import app.ui5.getFloatResource
import com.jaldavan.madfut.realm.Player
import kotlin.random.Random

/**
 * Random picks, animation timings, number formats and resource reads under the names these
 * callers use. Timings are given in frames of a 60 fps animation.
 */
object RandomUtils {

    // ---- random numbers ----

    /**
     * Both ends are inclusive: randomInt(1, 6) gives 1 to 6.
     */
    @JvmStatic fun randomInt(from: Int, to: Int): Int = AppUtils.randomInRange(from, to)

    /**
     * randomInt and the two forms after it all call AppUtils.randomInRange with from and to
     * unchanged.
     */
    @JvmStatic fun randomInRange(from: Int, to: Int): Int = AppUtils.randomInRange(from, to)

    @JvmStatic fun randomBetween(from: Int, to: Int): Int = AppUtils.randomInRange(from, to)

    @JvmStatic fun nextInt(from: Int, to: Int): Int = AppUtils.randomInRange(from, to)

    /**
     * Letters and digits, e.g. "a8Kq02ZxP1" for length 10.
     */
    @JvmStatic
    fun randomId(length: Int): String {
        // The pool has 62 characters: 26 lowercase letters, 26 uppercase letters, then 10 digits,
        // joined into one List<Char>.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        // Each position is drawn on its own, so characters may repeat. A length of 0 or less gives
        // an empty string, because 1..length is then empty.
        return (1..length).map { chars[Random.nextInt(chars.size)] }.joinToString("")
    }

    // ---- random picks ----

    @JvmStatic fun <T> randomOrNull(list: Collection<T>): T? = list.randomOrNull()

    /**
     * Like randomOrNull, these return null for an empty collection instead of throwing.
     */
    @JvmStatic fun <T> randomElement(list: Collection<T>): T? = list.randomOrNull()

    @JvmStatic fun <T> randomElementOrNull(list: Collection<T>): T? = list.randomOrNull()

    @JvmStatic fun <T> pickRandom(list: Collection<T>): T? = list.randomOrNull()

    @JvmStatic fun <T> pickOrNull(list: Collection<T>): T? = list.randomOrNull()

    @JvmStatic fun <T> pick(list: Collection<T>): T? = list.randomOrNull()

    /**
     * Picks items[i] with probability weights[i] / sum(weights); weights 3 and 1 pick the first
     * three times in four. Items beyond the weights are never picked. Null when nothing has a
     * positive weight.
     */
    @JvmStatic
    fun <T> weightedRandom(items: List<T>, weights: List<Int>): T? {
        // Only indexes present in both lists count: with 3 items and 5 weights, the last two
        // weights are ignored.
        val count = minOf(items.size, weights.size)
        // Negative weights count as 0, so weights [-2, 4] total 4 and always pick the second item.
        val total = (0 until count).sumOf { maxOf(weights[it], 0) }
        if (total <= 0) return null
        // The roll is uniform in 0 until total. With weights [3, 1], rolls 0 to 2 fall under the
        // first weight. Roll 3 passes it, becomes 0 and lands under the second.
        var roll = Random.nextInt(total)
        for (i in 0 until count) {
            val weight = maxOf(weights[i], 0)
            if (roll < weight) return items[i]
            // Taking off each weight that was passed keeps roll relative to the current slot, and
            // roll never goes below 0, so a zero weight never matches.
            roll -= weight
        }
        // Once total is positive, roll < total means the loop always returns before reaching this
        // line.
        return null
    }

    @JvmStatic fun <T> weightedChoice(items: List<T>, weights: List<Int>): T? = weightedRandom(items, weights)

    @JvmStatic fun <T> weightedPick(items: List<T>, weights: List<Int>): T? = weightedRandom(items, weights)

    @JvmStatic fun <T> pickWeighted(items: List<T>, weights: List<Int>): T? = weightedRandom(items, weights)

    @JvmStatic fun <T> randomByWeight(items: List<T>, weights: List<Int>): T? = weightedRandom(items, weights)

    // ---- lists ----

    @JvmStatic fun <T> toArrayList(items: Collection<T>): ArrayList<T> = ArrayList(items)

    @JvmStatic fun <T> copyList(items: Collection<T>): ArrayList<T> = ArrayList(items)

    /**
     * The shuffle uses the default random source into a new list, and the input keeps its order.
     */
    @JvmStatic fun <T> shuffledCopy(items: Collection<T>): ArrayList<T> = ArrayList(items.shuffled())

    /**
     * The collection changes in place; the result is true when at least one element was removed.
     */
    @JvmStatic fun <T> removeWhere(items: MutableCollection<T>, predicate: (T) -> Boolean): Boolean =
        items.removeAll(predicate)

    /**
     * Keeps the first card of each id, in order.
     */
    @JvmStatic fun uniqueById(players: Collection<Player>): ArrayList<Player> =
        ArrayList(players.distinctBy { it.id })

    /**
     * Running totals: [150, 200, 250] gives [150, 350, 600].
     */
    @JvmStatic fun runningSum(values: List<Int>): List<Int> = values.runningReduce { sum, value -> sum + value }

    @JvmStatic fun cumulative(values: List<Int>): List<Int> = runningSum(values)

    // ---- timings, in frames at 60 fps ----

    @JvmStatic fun framesToMillis(frames: Int): Long = AppUtils.framesToMillis(frames)

    /**
     * All of these timing names pass frames straight to AppUtils.framesToMillis and add no random
     * draw here.
     */
    @JvmStatic fun duration(frames: Int): Long = AppUtils.framesToMillis(frames)

    @JvmStatic fun scaledDuration(frames: Int): Long = AppUtils.framesToMillis(frames)

    @JvmStatic fun animDuration(frames: Int): Long = AppUtils.framesToMillis(frames)

    @JvmStatic fun randomDuration(frames: Int): Long = AppUtils.framesToMillis(frames)

    @JvmStatic fun jitter(frames: Int): Long = AppUtils.framesToMillis(frames)

    @JvmStatic fun nextValue(frames: Int): Long = AppUtils.framesToMillis(frames)

    // ---- sizes ----

    @JvmStatic fun dpToPx(dp: Number): Float = AppUtils.dpToPx(dp)

    /**
     * These call AppUtils.dpToPx, as dpToPx does; randomFloat draws nothing here.
     */
    @JvmStatic fun dp(dp: Number): Float = AppUtils.dpToPx(dp)

    @JvmStatic fun scaled(dp: Number): Float = AppUtils.dpToPx(dp)

    @JvmStatic fun randomFloat(dp: Number): Float = AppUtils.dpToPx(dp)

    /**
     * Resources.getDimension gives the value in pixels, as a float.
     */
    @JvmStatic fun dimen(id: Int): Float = AppServices.mainActivity.resources.getDimension(id)

    @JvmStatic fun floatResource(id: Int): Float = getFloatResource(id)

    @JvmStatic fun clamp(value: Int, min: Int, max: Int): Int = AppUtils.clamp(value, min, max)

    // ---- resources ----

    @JvmStatic fun getColor(id: Int): Int = AppUtils.getColorCompat(id)

    @JvmStatic fun color(id: Int): Int = AppUtils.getColorCompat(id)

    @JvmStatic fun resolveColor(id: Int): Int = AppUtils.getColorCompat(id)

    /**
     * Alpha comes first and the color second, in the order AppUtils.colorWithAlpha takes them.
     */
    @JvmStatic fun colorWithAlpha(alpha: Float, color: Int): Int = AppUtils.colorWithAlpha(alpha, color)

    @JvmStatic fun withAlpha(alpha: Float, color: Int): Int = AppUtils.colorWithAlpha(alpha, color)

    @JvmStatic fun getDrawable(id: Int): Drawable = AppUtils.getDrawableCompat(id)

    @JvmStatic fun drawable(id: Int): Drawable = AppUtils.getDrawableCompat(id)

    @JvmStatic fun getCachedDrawable(id: Int): Drawable = AppUtils.getDrawableCompat(id)

    /**
     * Club and league badges: the id itself, or the small app logo when the counter is 0.
     */
    @JvmStatic fun validDrawable(id: Int): Int = AppUtils.getLogoResource(id)

    @JvmStatic fun orPlaceholder(id: Int): Int = AppUtils.getLogoResource(id)

    /**
     * The text is read through the main activity at call time, so it follows that activity's
     * current configuration.
     */
    @JvmStatic fun getString(id: Int): String = AppServices.mainActivity.getString(id)

    // ---- number formats ----

    @JvmStatic fun formatNumber(value: Int): String = AppUtils.formatWithCommas(value)

    @JvmStatic fun formatCount(value: Int): String = AppUtils.formatWithCommas(value)

    @JvmStatic fun formatCoins(value: Int): String = AppUtils.formatWithCommas(value)

    @JvmStatic fun formatPlain(value: Int): String = AppUtils.formatWithCommas(value)

    /**
     * Unlike the comma forms above, formatPoints goes to AppUtils.formatMillions.
     */
    @JvmStatic fun formatPoints(value: Int): String = AppUtils.formatMillions(value)

    @JvmStatic fun formatShortNumber(value: Int): String = AppUtils.formatShortNumber(value)

    @JvmStatic fun formatCompact(value: Int): String = AppUtils.formatShortNumber(value)

    @JvmStatic fun formatSigned(value: Int): String = AppUtils.formatSignedNonZero(value)

    @JvmStatic fun formatValue(value: Int): String = AppUtils.formatSignedNonZero(value)

    /**
     * A percent sign is appended with no rounding or grouping: 45 gives "45%" and -5 gives "-5%".
     */
    @JvmStatic fun formatPercentage(value: Int): String = "$value%"

    @JvmStatic fun ordinal(n: Int): String = AppUtils.ordinalSuffix(n)

    @JvmStatic @JvmOverloads
    fun formatDuration(totalSeconds: Int, flags: Int = 15, label: String? = null): String =
        AppUtils.formatDuration(totalSeconds, flags, label)

    /**
     * The default comes first and the loosely typed value second, as in ValueConverter.toInt.
     */
    @JvmStatic fun intOrDefault(default: Int, value: Any?): Int = ValueConverter.toInt(default, value)
}
