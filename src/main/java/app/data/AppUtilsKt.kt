/*
 * Small helpers for parsing hex digits, making one-element lists, posting work to the main thread
 * and shuffling a copy of a collection.
 */
package app.data

import android.os.Handler
import android.os.Looper

import java.util.Collections

fun hexDigitValue(c: Char): Int {
    // Accepts both letter cases, so 'b' and 'B' both give 11; any other character throws.
    return when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}

fun <T> wrapInList(item: T): List<T> {
    return Collections.singletonList(item)
}

fun postToMainThread(runnable: Runnable) {
    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed(runnable, 0)
}

fun <T> shuffledCopy(iterable: Iterable<T>): List<T> {
    val list = iterable.toMutableList()
    Collections.shuffle(list)
    return list
}
