/*
 * Shared helpers for time differences, number and duration text, little-endian byte I/O, zlib
 * compression, resource lookups through AppServices.mainActivity, and building the daily shop
 * lists. Most functions are stateless and independent of each other. generateDailyPacks writes
 * both AppServices.packManager.todayPool and PreferenceStore. deflate and inflateStream both use
 * zlib-wrapped data, and writeLittleEndian and readLittleEndianLong use the same byte order, so
 * what one side writes the other reads back. The AppUtils object re-exposes these functions, some
 * under several names, as static methods for Java callers.
 */
package app.ui5

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue
import app.data.wrapInList
import app.draft.AppServices
import app.market.ClickerGuard
import app.market.ListingUtils.parseItems
import app.market.ListingUtils.toMap
import app.state.AppState
import app.state.RewardType
import app.state.StorageKey
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import java.util.Random
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater

/**
 * Returns l1 - l2 in unit d as a Duration. If the raw difference overflows a
 * Long, it either splits the work at millisecond granularity or saturates to an infinity constant.
 */
fun timeDifference(l1: Long, l2: Long, d: DurationUnit): Duration {
    // The sign test below is negative only when l3's sign differs from l1's and matches l2's. For
    // a subtraction that happens only when the true result does not fit in a Long.
    val l3 = l1 - l2
    // The subtraction overflowed
    if (((l3 xor l1) and (l3 xor l2).inv()) < 0) {
        val d1 = DurationUnit.MILLISECONDS
        // For units finer than milliseconds, each input is split into whole milliseconds and a
        // remainder, so both differences stay small enough to subtract. With d = MICROSECONDS, b
        // is 1000; l1 = 2500 and l2 = 700 give l4 = 2 ms and l5 = -200 µs, which sum to 1800 µs.
        if (d.compareTo(d1) < 0) {
            // b is the number of d units in one millisecond, e.g. 1,000,000 for NANOSECONDS.
            val b = 1L.toDuration(d1).toLong(d)
            val l4 = l1 / b - l2 / b
            val l5 = l1 % b - l2 % b
            return l4.toDuration(d1) + l5.toDuration(d)
        }
        // For milliseconds or coarser the result saturates. A wrapped-negative l3 means the true
        // difference was positive, so negating signConstant gives +INFINITE; a wrapped-positive l3
        // gives -INFINITE.
        return -signConstant(l3)
    }
    return l3.toDuration(d)
}

/**
 * Splits on "/" and drops empty segments, so leading, trailing or doubled slashes vanish: "/a//b/"
 * gives ["a", "b"] and "" gives an empty list.
 */
fun splitNonEmpty(s: String): ArrayList<String> {
    val result = ArrayList<String>()
    val segs = s.split("/")
    
    for (seg in segs) {
        if (seg.isNotEmpty()) {
            result.add(seg)
        }
    }
    return result
}

fun pairOf(a: Any?, b: Any?): Pair<Any?, Any?> = Pair(a, b)

/**
 * initialize is false, so the class is loaded but its static initializers do not run. Only
 * ClassNotFoundException is turned into null; other linkage errors propagate.
 */
fun loadClassOrNull(loader: ClassLoader?, fqName: String): Class<*>? {
    return try {
        Class.forName(fqName, false, loader)
    } catch (e: ClassNotFoundException) {
        null
    }
}

/**
 * alpha is a fraction scaled to a byte with truncation, and it replaces the top byte of color: 0.5
 * gives 127, so 0xFF336699 becomes 0x7F336699. A fraction that scales outside 0..255 throws, e.g.
 * 1.5 gives 382.
 */
fun colorWithAlpha(alpha: Float, color: Int): Int {
    val alpha = (alpha * 255.0f).toInt()
    if (alpha !in 0..255) {
        throw IllegalArgumentException("alpha must be between 0 and 255.")
    }
    return (alpha shl 24) or (color and 0xffffff)
}

/**
 * Writes the low i bytes of value, least significant first: 0x1234 with i = 2 writes 0x34 then
 * 0x12. readLittleEndianLong reverses this.
 */
fun writeLittleEndian(stream: ByteArrayOutputStream, value: Long, i: Int) {
    val arr = ByteArray(i) { offset ->
        ((value shr (offset * 8)) and 0xFF).toByte()
    }
    stream.write(arr)
}

/**
 * Only the low 16 bits of i are kept, so 70000 is written as 4464.
 */
fun writeShort(stream: ByteArrayOutputStream, i: Int) {
    writeLittleEndian(stream, i.toLong(), 2)
}

/**
 * The min test runs first, so when min > max a value below min returns min: clamp(5, 10, 0) gives
 * 10.
 */
fun clamp(value: Int, min: Int, max: Int): Int {
    return when {
        value < min -> min
        value > max -> max
        else -> value
    }
}

/** clamp for Float positions, as the drag handlers call it. */
fun clamp(value: Float, min: Float, max: Float): Float {
    // Same order of tests as the Int version. NaN fails both comparisons and is returned
    // unchanged.
    return when {
        value < min -> min
        value > max -> max
        else -> value
    }
}

/**
 * Compresses at the fastest level into zlib-wrapped output that inflateStream's default Inflater
 * can read. Closing the DeflaterOutputStream through use finishes the stream and writes the
 * trailer. Because the Deflater is supplied here rather than created by the stream, close does not
 * release it, so end() in finally does.
 */
@Throws(IOException::class)
fun deflate(bs: ByteArray): ByteArray {
    val deflater = Deflater(Deflater.BEST_SPEED)
    val output = java.io.ByteArrayOutputStream()
    try {
        DeflaterOutputStream(output, deflater).use { dos ->
            dos.write(bs)
        }
    } finally {
        deflater.end()
    }
    return output.toByteArray()
}

/**
 * Shows only the largest nonzero unit, truncated: 90061 seconds is 1 day, 1 hour, 1 minute and 1
 * second, and only the day count is printed. When flags & 2 is set the label is dropped. When
 * flags & 8 is clear, "Hr" is used instead of "Hour". Zero gives "Soon".
 */
fun formatDuration(totalSeconds: Int, flags: Int, label: String): String {
    val suffix = if ((flags and 2) != 0) "" else label
    val shortHour = (flags and 8) == 0
    
    // Negative totals become all zeros, so the when below falls through to "Soon".
    val (days, hours, minutes, seconds) = if (totalSeconds < 0) {
        listOf(0, 0, 0, 0)
    } else {
        listOf(
            totalSeconds / 86400,
            (totalSeconds % 86400) / 3600,
            (totalSeconds % 3600) / 60,
            totalSeconds % 60
        )
    }
    
    return when {
        // A nonempty suffix is appended after one space, e.g. "3 Min left" with label "left".
        days > 0 -> "$days ${pluralize(days, "Day")}${if (suffix.isNotEmpty()) " $suffix" else ""}"
        hours > 0 -> "$hours ${pluralize(hours, if (shortHour) "Hr" else "Hour")}${if (suffix.isNotEmpty()) " $suffix" else ""}"
        minutes > 0 -> "$minutes Min${if (suffix.isNotEmpty()) " $suffix" else ""}"
        seconds > 0 -> "$seconds Sec${if (suffix.isNotEmpty()) " $suffix" else ""}"
        else -> "Soon"
    }
}

/**
 * Builds one shop list per level in AppState.validLevels. Year 27 is always skipped. A level that
 * already has todayPacks stored is skipped unless force is true.
 */
fun generateDailyPacks(expireTime: Int, force: Boolean) {
    // n is the key into todayPool and the second part of every PreferenceStore key written for
    // that level.
    for (n in AppState.validLevels) {
        if (isSpecialYear(n) || (!force && PreferenceStore.has(StorageKey.todayPacks, n))) {
            continue
        }
        
        Log.i("blah", "Generating new gens packs for year $n...")
        
        // Each entry is a raw map that parseItems later converts into an item. orderPriority falls
        // by tier, from 6 here down to 0 in lowPacks, and every tier except lowPacks copies
        // expireTime from the argument.
        val gensPacks = arrayListOf(
            hashMapOf("id" to "94_special", "price" to -1, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 6),
            hashMapOf("id" to "95_special", "price" to -1, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 6),
            hashMapOf("id" to "96_special", "price" to -1, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 6),
            hashMapOf("id" to "random_special_8", "price" to -1, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 6),
            hashMapOf("id" to "random_special_9", "price" to -1, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 6),
            hashMapOf("color" to "special", "minRating" to 93, "maxRating" to 96,
                "newProbability" to 100, "price" to -1, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 6),
            hashMapOf("color" to "special", "minRating" to 93, "maxRating" to 97,
                "newProbability" to 80, "price" to -1, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 6),
            hashMapOf("color" to "special", "minRating" to 93, "maxRating" to 98,
                "newProbability" to 70, "price" to -1, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 6),
            hashMapOf("id" to "guar_madfut_icon_100", "color" to "madfut_icon",
                "percentTextColor" to "#FFDD41", "colorPercent" to 100,
                "name" to "100% Madfut Icon Pack", "colorRatingOdds" to wrapInList("0,99,1"),
                "price" to -1, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 6),
            hashMapOf("id" to "guar_historic_xi_nominee_100", "color" to "historic_xi_nominee",
                "percentTextColor" to "#FFDD41", "colorPercent" to 100,
                "name" to "100% Historic XI Pack", "colorRatingOdds" to wrapInList("0,99,1"),
                "price" to -1, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 6),
            hashMapOf("id" to "guar_best_xi_nominee_100", "color" to "best_xi_nominee",
                "percentTextColor" to "#FFDD41", "colorPercent" to 100,
                "name" to "100% Best XI Nominee Pack", "colorRatingOdds" to wrapInList("0,99,1"),
                "price" to -1, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 6)
        )
        
        val specialPacks = arrayListOf(
            hashMapOf("id" to "88_special", "price" to 0, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 5),
            hashMapOf("id" to "triple_special", "price" to 0, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 5),
            hashMapOf("id" to "rainbow", "price" to 0, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 5),
            hashMapOf("id" to "pp_new_85_88", "price" to 0, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 5),
            hashMapOf("color" to "special", "minRating" to 86, "maxRating" to 90,
                "newProbability" to 100, "price" to 0, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 5),
            hashMapOf("color" to "special", "minRating" to 87, "maxRating" to 91,
                "newProbability" to 50, "price" to 0, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 5),
            hashMapOf("color" to "special", "minRating" to 86, "maxRating" to 91,
                "newProbability" to 100, "price" to 0, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 5)
        )
        
        val tenPercentPacks = arrayListOf(
            hashMapOf("id" to "inc_madfut_icon_10", "color" to "madfut_icon",
                "percentTextColor" to "#FFDD41", "colorPercent" to 10,
                "name" to "10% Madfut Icon Pack", "colorRatingOdds" to wrapInList("0,99,1"),
                "price" to 15000, "expireTime" to expireTime,
                "numAvailable" to 2, "orderPriority" to 4),
            hashMapOf("id" to "inc_historic_xi_nominee_10", "color" to "historic_xi_nominee",
                "percentTextColor" to "#FFDD41", "colorPercent" to 10,
                "name" to "10% Historic XI Pack", "colorRatingOdds" to wrapInList("0,99,1"),
                "price" to 15000, "expireTime" to expireTime,
                "numAvailable" to 2, "orderPriority" to 4),
            hashMapOf("id" to "inc_best_xi_nominee_10", "color" to "best_xi_nominee",
                "percentTextColor" to "#FFDD41", "colorPercent" to 10,
                "name" to "10% Best XI Nominee Pack", "colorRatingOdds" to wrapInList("0,99,1"),
                "price" to 15000, "expireTime" to expireTime,
                "numAvailable" to 2, "orderPriority" to 4),
            hashMapOf("id" to "inc_silver_superstar_10", "color" to "silver_superstar",
                "percentTextColor" to "#FB974B", "colorPercent" to 10,
                "name" to "10% Silver Superstar Pack", "colorRatingOdds" to wrapInList("0,99,1"),
                "price" to 20000, "expireTime" to expireTime,
                "numAvailable" to 2, "orderPriority" to 4)
        )
        
        val fiftyPacks = arrayListOf(
            hashMapOf("id" to "92_special", "price" to 30000,
                "expireTime" to expireTime, "numAvailable" to 1, "orderPriority" to 3),
            hashMapOf("id" to "93_special", "price" to 35000,
                "expireTime" to expireTime, "numAvailable" to 1, "orderPriority" to 3),
            hashMapOf("id" to "random_special_6", "price" to 40000,
                "expireTime" to expireTime, "numAvailable" to 1, "orderPriority" to 3),
            hashMapOf("id" to "random_special_7", "price" to 50000,
                "expireTime" to expireTime, "numAvailable" to 1, "orderPriority" to 3),
            hashMapOf("id" to "pp_special_88_92", "price" to 30000,
                "expireTime" to expireTime, "numAvailable" to 1, "orderPriority" to 3),
            hashMapOf("id" to "pp_new_88_92", "price" to 45000,
                "expireTime" to expireTime, "numAvailable" to 1, "orderPriority" to 3),
            hashMapOf("id" to "pp_new_89_93", "price" to 50000,
                "expireTime" to expireTime, "numAvailable" to 1, "orderPriority" to 3),
            hashMapOf("color" to "special", "minRating" to 91, "maxRating" to 94,
                "newProbability" to 100, "price" to 50000, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 3),
            hashMapOf("color" to "special", "minRating" to 91, "maxRating" to 95,
                "newProbability" to 75, "price" to 50000, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 3),
            hashMapOf("color" to "special", "minRating" to 91, "maxRating" to 97,
                "newProbability" to 50, "price" to 50000, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 3),
            hashMapOf("id" to "inc_madfut_icon_50", "color" to "madfut_icon",
                "percentTextColor" to "#FFDD41", "colorPercent" to 50,
                "name" to "50% Madfut Icon Pack", "colorRatingOdds" to wrapInList("0,99,1"),
                "price" to 60000, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 3),
            hashMapOf("id" to "inc_historic_xi_nominee_50", "color" to "historic_xi_nominee",
                "percentTextColor" to "#FFDD41", "colorPercent" to 50,
                "name" to "50% Historic XI Pack", "colorRatingOdds" to wrapInList("0,99,1"),
                "price" to 60000, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 3),
            hashMapOf("id" to "inc_best_xi_nominee_50", "color" to "best_xi_nominee",
                "percentTextColor" to "#FFDD41", "colorPercent" to 50,
                "name" to "50% Best XI Nominee Pack", "colorRatingOdds" to wrapInList("0,99,1"),
                "price" to 60000, "expireTime" to expireTime,
                "numAvailable" to 2, "orderPriority" to 3),
            hashMapOf("id" to "inc_silver_superstar_30", "color" to "silver_superstar",
                "percentTextColor" to "#FB974B", "colorPercent" to 30,
                "name" to "30% Silver Superstar Pack", "colorRatingOdds" to wrapInList("0,99,1"),
                "price" to 40000, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 3)
        )
        
        val thirtyPacks = arrayListOf(
            hashMapOf("id" to "89_special", "price" to 25000,
                "expireTime" to expireTime, "numAvailable" to 1, "orderPriority" to 2),
            hashMapOf("id" to "90_special", "price" to 32000,
                "expireTime" to expireTime, "numAvailable" to 1, "orderPriority" to 2),
            hashMapOf("id" to "91_special", "price" to 40000,
                "expireTime" to expireTime, "numAvailable" to 1, "orderPriority" to 2),
            hashMapOf("id" to "random_special_4", "price" to 25000,
                "expireTime" to expireTime, "numAvailable" to 1, "orderPriority" to 2),
            hashMapOf("id" to "random_special_5", "price" to 35000,
                "expireTime" to expireTime, "numAvailable" to 1, "orderPriority" to 2),
            hashMapOf("id" to "pp_new_87_91", "price" to 35000,
                "expireTime" to expireTime, "numAvailable" to 1, "orderPriority" to 2),
            hashMapOf("id" to "pp_new_special", "price" to 35000,
                "expireTime" to expireTime, "numAvailable" to 1, "orderPriority" to 2),
            hashMapOf("color" to "special", "minRating" to 89, "maxRating" to 92,
                "newProbability" to 100, "price" to 30000, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 2),
            hashMapOf("color" to "special", "minRating" to 90, "maxRating" to 93,
                "newProbability" to 75, "price" to 30000, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 2),
            hashMapOf("color" to "special", "minRating" to 87, "maxRating" to 95,
                "newProbability" to 50, "price" to 40000, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 2),
            hashMapOf("color" to "special", "minRating" to 88, "maxRating" to 94,
                "newProbability" to 75, "price" to 35000, "expireTime" to expireTime,
                "numAvailable" to 1, "orderPriority" to 2)
        )
        
        val topPacks = arrayListOf(
            hashMapOf("id" to "random", "price" to 17000,
                "expireTime" to expireTime, "numAvailable" to 5, "orderPriority" to 1),
            hashMapOf("id" to "double_special", "price" to 13000,
                "expireTime" to expireTime, "numAvailable" to 3, "orderPriority" to 1),
            hashMapOf("id" to "op_special", "price" to 13000,
                "expireTime" to expireTime, "numAvailable" to 3, "orderPriority" to 1),
            hashMapOf("id" to "gold_super", "price" to 7000,
                "expireTime" to expireTime, "numAvailable" to 10, "orderPriority" to 1),
            hashMapOf("id" to "totw", "price" to 10000,
                "expireTime" to expireTime, "numAvailable" to 2, "orderPriority" to 1)
        )
        
        // These four entries are the only ones that do not take expireTime from the argument; they
        // carry -1 for it and for numAvailable.
        val lowPacks = arrayListOf(
            hashMapOf("id" to "80+", "price" to 7000,
                "expireTime" to -1, "numAvailable" to -1, "orderPriority" to 0),
            hashMapOf("id" to "gold", "price" to 3500,
                "expireTime" to -1, "numAvailable" to -1, "orderPriority" to 0),
            hashMapOf("id" to "silver", "price" to 3000,
                "expireTime" to -1, "numAvailable" to -1, "orderPriority" to 0),
            hashMapOf("id" to "bronze", "price" to 2500,
                "expireTime" to -1, "numAvailable" to -1, "orderPriority" to 0)
        )
        
        // Each tier is shuffled on its own before take, so the tiers that are cut contribute a
        // random subset on each run. The tiers added whole are only reordered.
        gensPacks.shuffle()
        specialPacks.shuffle()
        tenPercentPacks.shuffle()
        fiftyPacks.shuffle()
        thirtyPacks.shuffle()
        topPacks.shuffle()
        lowPacks.shuffle()
        
        // The day's list holds 2 + 1 + 4 + 3 + 2 + 5 + 4 = 21 entries in tier order, highest
        // orderPriority first.
        val todayPacksList = arrayListOf<Map<String, Any?>>()
        todayPacksList.addAll(gensPacks.take(2))
        todayPacksList.addAll(specialPacks.take(1))
        todayPacksList.addAll(tenPercentPacks)
        todayPacksList.addAll(fiftyPacks.take(3))
        todayPacksList.addAll(thirtyPacks.take(2))
        todayPacksList.addAll(topPacks)
        todayPacksList.addAll(lowPacks)
        
        // The in-memory pool for level n is replaced before the three filtered lists are
        // persisted.
        val packs = parseItems(todayPacksList)
        AppServices.packManager.todayPool[n] = packs
        
        // Packs, player picks and reward queries are stored under separate keys
        PreferenceStore.put(packs.filter { it.config == RewardType.pack }.map { toMap(it) },
            StorageKey.todayPacks, n)
        
        PreferenceStore.put(packs.filter { it.config == RewardType.playerPick }.map { toMap(it) },
            StorageKey.todayPlayerPicks, n)
        
        PreferenceStore.put(packs.filter { it.config == RewardType.rewardQuery }.map { toMap(it) },
            StorageKey.todayRewardQueries, n)
    }
}

/**
 * decodeResource returns null for data it cannot decode. Catching Error also turns failures such
 * as OutOfMemoryError into null.
 */
fun decodeBitmapResource(i: Int): Bitmap? {
    return try {
        BitmapFactory.decodeResource(AppServices.mainActivity.resources, i)
    } catch (e: Error) {
        null
    }
}

/**
 * Inputs below one million are always shown in thousands, even below 1000: 500 gives "0.5K" and
 * 1500000 gives "1.5M". The default DecimalFormat follows the device locale, so under a US locale
 * 1234 gives "1.234K", and separators change with the locale.
 */
fun formatShortNumber(i: Int): String {
    val format = DecimalFormat()
    format.isDecimalSeparatorAlwaysShown = false
    val builder = StringBuilder()
    val c: Char
    if (i >= 1000000) {
        builder.append(format.format(i / 1e6))
        c = 'M'
    } else {
        builder.append(format.format(i / 1e3))
        c = 'K'
    }
    builder.append(c)
    return builder.toString()
}

fun getColorCompat(i: Int): Int {
    return ContextCompat.getColor(AppServices.mainActivity, i)
}

/**
 * resolveRefs is true, so references are followed to the final value. The resource must be a float
 * type for typedValue.float to hold its value.
 */
fun getFloatResource(i: Int): Float {
    val typedValue = TypedValue()
    AppServices.mainActivity.resources.getValue(i, typedValue, true)
    return typedValue.float
}

/**
 * Whole dp are multiplied by density: 8 dp at density 2.75 gives 22.0.
 */
fun dpToPx(i: Int): Float {
    return i * AppServices.mainActivity.resources.displayMetrics.density
}

/**
 * A missing drawable becomes a ColorDrawable(0), which draws fully transparent, so callers never
 * receive null.
 */
fun getDrawableCompat(i: Int): Drawable {
    val drawable: Drawable = ContextCompat.getDrawable(AppServices.mainActivity, i) ?: ColorDrawable(0)
    return drawable
}

/**
 * Returns null without loading when the main activity's context is restricted.
 */
fun getTypefaceCompat(i: Int): Typeface? {
    val context: Context = AppServices.mainActivity
    if (context.isRestricted) {
        return null
    }
    return ResourcesCompat.getFont(context, i)
}

/**
 * Assumes 60 frames per second and multiplies before the integer division: 1 frame gives 16 ms and
 * 90 frames give 1500 ms.
 */
fun framesToMillis(frames: Int): Long {
    return (frames * 1000L) / 60
}

/**
 * From one million up, the value gets two fixed decimals with US symbols: 1234567 gives "1.23M"
 * and 2000000 gives "2.00M". Below that the full number is shown with commas, e.g. "999,999".
 */
fun formatMillions(i: Int): String {
    if (i >= 1_000_000) {
        return DecimalFormat("#0.00", DecimalFormatSymbols(Locale.US)).format(i / 1_000_000.0) + "M"
    }
    return formatWithCommas(i)
}

/**
 * 11, 12 and 13 of each hundred take "th" whatever the last digit: 112 gives "112th", 21 gives
 * "21st" and 103 gives "103rd".
 */
fun ordinalSuffix(n: Int): String {
    val suffixes = arrayOf("th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th")
    val mod100 = n % 100
    return if (mod100 in 11..13) n.toString() + "th" else n.toString() + suffixes[n % 10]
}

/**
 * Zero has no sign here and prints "0", while formatSignedWithZero below prints "+0". Negative
 * numbers keep their own minus sign in both.
 */
fun formatSignedNonZero(i: Int): String {
    if (i > 0) {
        return "+$i"
    }
    return java.lang.String.valueOf(i)
}

fun formatSignedWithZero(i: Int): String {
    if (i >= 0) {
        return "+$i"
    }
    return java.lang.String.valueOf(i)
}

/**
 * Uses US grouping whatever the device locale: 1234567 gives "1,234,567".
 */
fun formatWithCommas(i: Int): String {
    val format = NumberFormat.getNumberInstance(Locale.US).format(i)
    return format
}

/**
 * When AppState.counter is zero, the given id is ignored and the drawable id looked up by that
 * name is returned.
 */
fun getLogoResource(i: Int): Int {
    if (AppState.counter != 0) return i
    return getDrawableId("madfut_fc_logo_small")
}

/**
 * Checked whether or not JVM assertions are enabled. The message is formatted only when the check
 * fails.
 */
fun hardAssert(condition: Boolean, format: String, vararg args: Any?) {
    if (!condition) {
        val formatted = String.format(format, *args)
        throw AssertionError("hardAssert failed: $formatted")
    }
}

/**
 * Zero counts as non-negative and maps to Duration.INFINITE.
 */
fun signConstant(l1: Long): Duration {
    return if (l1 < 0) -Duration.INFINITE
    else Duration.INFINITE
}

fun isSpecialYear(i: Int): Boolean {
    return i == 27
}

/**
 * Joins without a leading slash, so ["a", "b"] gives "a/b", while an empty list gives "/". Passed
 * through splitNonEmpty and back, "/a/b" becomes "a/b".
 */
fun joinPath(paths: List<String>): String {
    if (paths.isEmpty()) return "/"
    val builder = StringBuilder()
    var isFirst = true
    for (p in paths) {
        if (!isFirst) builder.append("/")
        builder.append(p)
        isFirst = false
    }
    return builder.toString()
}

/**
 * Both ends are inclusive. max must be >= min, and max - min + 1 must fit in an Int, or nextInt throws
 * IllegalArgumentException.
 */
fun randomInRange(min: Int, max: Int): Int {
    // A new Random is made on each call. With min 3 and max 5, range is 3, nextInt gives 0..2 and
    // the result is 3..5.
    val random = Random()
    val range = max - min + 1
    val offset = random.nextInt(range)
    return offset + min
}

fun readFully(stream: InputStream, length: Int): ByteArray {
    val buffer = ByteArray(length)
    var offset = 0

    // read may return fewer bytes than requested, so this loops until length bytes are filled. length = 0
    // returns an empty array.
    while (offset < length) {
        var read = stream.read(buffer, offset, length - offset)
        // A negative count means the stream ended before length bytes arrived. The bytes already
        // read are discarded when the exception is thrown.
        if (read < 0) {
            throw IllegalStateException(
                "Not enough bytes to read: $length"
            )
        }
        offset += read
    }

    return buffer
}

/**
 * Inflates exactly compressedSize bytes of zlib data from stream into a buffer of outputSize
 * bytes. The stream ending early throws, and so does the inflater finishing before all
 * compressedSize bytes are consumed. If outputSize is smaller than the inflated data, the call
 * ends in an IllegalStateException instead of returning partial output.
 */
@Throws(IOException::class)
fun inflateStream(stream: FileInputStream, compressedSize: Int, outputSize: Int): ByteArray {
    val inflater = Inflater()
    try {
        val output = ByteArray(outputSize)
        val buffer = ByteArray(2048)
        var totalRead = 0
        var bytesWritten = 0
        // No preset dictionary is ever supplied, so needsDictionary stops the loop and one of the
        // checks after it throws.
        while (!inflater.finished() && !inflater.needsDictionary() && totalRead < compressedSize) {
            // Each read pulls at most 2048 bytes and never more than remain before compressedSize, so bytes
            // after the block stay in the stream.
            val read = stream.read(buffer, 0, minOf(buffer.size, compressedSize - totalRead))
            if (read >= 0) {
                inflater.setInput(buffer, 0, read)
                try {
                    // inflate writes at bytesWritten and may return 0 while it waits for more
                    // input. totalRead advances only after inflate returns without a format error.
                    bytesWritten += inflater.inflate(output, bytesWritten, output.size - bytesWritten)
                    totalRead += read
                } catch (e: DataFormatException) {
                    throw IllegalStateException(e.message)
                }
            } else {
                throw IllegalStateException("Invalid zip data. Stream ended after $totalRead bytes. Expected " + compressedSize + " bytes")
            }
        }
        // Catches the case where the inflater finished, or asked for a dictionary, before the
        // whole block was consumed.
        if (totalRead != compressedSize) {
            throw IllegalStateException("Didn't read enough bytes during decompression. expected=" + compressedSize + " actual=" + totalRead)
        }
        if (inflater.finished()) {
            return output
        }
        throw IllegalStateException("Inflater did not finish")
    } finally {
        inflater.end()
    }

}

/**
 * Reads byteCount bytes and assembles them least significant first. Each byte is masked to 0..255
 * so sign extension does not leak in: bytes 0x34, 0x12 give 0x1234, and a lone 0xFF gives 255, not
 * -1.
 */
fun readLittleEndianLong(stream: InputStream, byteCount: Int): Long {
    val buffer = readFully(stream, byteCount)
    var result: Long = 0

    for (index in 0 until byteCount) {
        result += (buffer[index].toInt() and 0xFF).toLong() shl (index * 8)
    }

    return result
}

/**
 * The functions above under the names the callers use; Java calls them statically.
 */
object AppUtils {
    @JvmStatic fun framesToMillis(frames: Int): Long = app.ui5.framesToMillis(frames)

    @JvmStatic fun formatWithCommas(i: Int): String = app.ui5.formatWithCommas(i)

    /**
     * Same result as formatWithCommas; both names stay available to callers.
     */
    @JvmStatic fun formatNumber(i: Int): String = app.ui5.formatWithCommas(i)

    @JvmStatic fun formatMillions(i: Int): String = app.ui5.formatMillions(i)

    @JvmStatic fun formatShortNumber(i: Int): String = app.ui5.formatShortNumber(i)

    @JvmStatic fun formatSignedNonZero(i: Int): String = app.ui5.formatSignedNonZero(i)

    @JvmStatic fun formatSignedWithZero(i: Int): String = app.ui5.formatSignedWithZero(i)

    @JvmStatic fun ordinalSuffix(n: Int): String = app.ui5.ordinalSuffix(n)

    /**
     * Flags 15 (the callers' usual value) prints the largest unit with no label, e.g. "2 Hours".
     */
    @JvmStatic @JvmOverloads
    fun formatDuration(totalSeconds: Int, flags: Int = 15, label: String? = null): String =
        app.ui5.formatDuration(totalSeconds, flags, label ?: "")

    /**
     * Goes through this object's formatDuration, so a null label also becomes an empty string.
     */
    @JvmStatic @JvmOverloads
    fun formatRemainingDuration(totalSeconds: Int, flags: Int = 15, label: String? = null): String =
        formatDuration(totalSeconds, flags, label)

    @JvmStatic fun randomInRange(min: Int, max: Int): Int = app.ui5.randomInRange(min, max)

    /**
     * Same as randomInRange, inclusive at both ends.
     */
    @JvmStatic fun randomInt(min: Int, max: Int): Int = app.ui5.randomInRange(min, max)

    @JvmStatic fun clamp(value: Int, min: Int, max: Int): Int = app.ui5.clamp(value, min, max)

    /**
     * Fractional dp are kept: at density 2.0, 1.5 becomes 3.0.
     */
    @JvmStatic fun dpToPx(dp: Number): Float =
        dp.toFloat() * AppServices.mainActivity.resources.displayMetrics.density

    @JvmStatic fun colorWithAlpha(alpha: Float, color: Int): Int = app.ui5.colorWithAlpha(alpha, color)

    @JvmStatic fun getColorCompat(i: Int): Int = app.ui5.getColorCompat(i)

    /**
     * Same lookup as getColorCompat.
     */
    @JvmStatic fun getColor(i: Int): Int = app.ui5.getColorCompat(i)

    @JvmStatic fun getDrawableCompat(i: Int): Drawable = app.ui5.getDrawableCompat(i)

    /**
     * Same as getDrawableCompat, with the same transparent fallback.
     */
    @JvmStatic fun drawableCompat(i: Int): Drawable = app.ui5.getDrawableCompat(i)

    @JvmStatic fun getFloatResource(i: Int): Float = app.ui5.getFloatResource(i)

    @JvmStatic fun getTypefaceCompat(i: Int): Typeface? = app.ui5.getTypefaceCompat(i)

    @JvmStatic fun getLogoResource(i: Int): Int = app.ui5.getLogoResource(i)

    /**
     * resolveDrawable and resolveLogo both go to getLogoResource, so they also return the named
     * logo while AppState.counter is zero.
     */
    @JvmStatic fun resolveDrawable(i: Int): Int = app.ui5.getLogoResource(i)

    @JvmStatic fun resolveLogo(i: Int): Int = app.ui5.getLogoResource(i)

    /**
     * The bundled image of that name; null when there is none.
     */
    @JvmStatic fun getBitmapFromAssets(name: String): Bitmap? = loadDrawableBitmap(name)

    /**
     * Writes todayPool and PreferenceStore the same way as the top-level function.
     */
    @JvmStatic fun generateDailyPacks(expireTime: Int, force: Boolean) = app.ui5.generateDailyPacks(expireTime, force)

    @JvmStatic fun isSpecialYear(i: Int): Boolean = app.ui5.isSpecialYear(i)

    @JvmStatic fun compareVersions(a: String, b: String): Int = ClickerGuard.compareVersions(a, b)
}
