package app.ui5

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import com.google.firebase.database.DatabaseException
import java.io.ByteArrayOutputStream
import java.io.InputStream

object FirebaseUtils : M2.a_2 {
    var instance: FirebaseUtils? = null

    fun highlightWord(string: SpannableString, word: String, i: Int) {
        // Only the first occurrence is coloured. An absent word leaves the string untouched.
        val range = string.indexOf(word)
        if (range == -1) return
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        string.setSpan(
            ForegroundColorSpan(i),
            range,
            word.length + range,
            33
        )
    }

    fun checkArgument(z: Boolean) {
        if (!z) throw IllegalArgumentException()
    }

    /**
     * Checks only the first i elements, and the message names the first null index.
     */
    fun requireNonNullElements(i: Int, os: Array<Any?>) {
        var i2 = 0
        while (i2 < i) {
            if (os[i2] == null) throw NullPointerException("at index $i2")
            i2++
        }
    }

    fun copyStream(stream: InputStream, stream1: ByteArrayOutputStream) {
        val bArr = ByteArray(8192)
        var read = stream.read(bArr)
        // Loops until read returns -1, so zero-length reads keep looping.
        while (read >= 0) {
            stream1.write(bArr, 0, read)
            read = stream.read(bArr)
        }
    }

    fun compareDoubles(d: Double, d1: Double): Int {
        return if (d < d1)
            -1 else if (d > d1)
            1 else if (d == d1)
            // Reached only when a NaN is involved. NaN sorts below every number, two NaNs compare
            // equal, and -0.0 equals 0.0.
            0 else if (!java.lang.Double.isNaN(d1))
            -1 else if (!java.lang.Double.isNaN(d))
            1 else
            0
    }

    fun getDatabase(): Y2.g_2 {
        val firebaseApp = t2.e_2.e()
        firebaseApp.b()
        val options = firebaseApp.c
        var url = options.c
        val projectId = options.g
        if (url == null) {
            firebaseApp.b()
            if (projectId == null) throw DatabaseException("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.")

            firebaseApp.b()
            url = "https://" + projectId + "-default-rtdb.firebaseio.com"
        }
        return Y2.g_2.b(firebaseApp, url)
    }

    fun isWrappedLazy(type: c8.z_2): Boolean {
        val unwrapped = type.K0()
        return unwrapped is e8.i_2 || (unwrapped is c8.t && (unwrapped as c8.t).O0() is e8.i_2)
    }

    fun readAllBytes(stream: InputStream): ByteArray {
        // Starts at 8192 bytes or the available estimate, whichever is larger.
        val stream1 = ByteArrayOutputStream(maxOf(8192, stream.available()))
        copyStream(stream, stream1)
        return stream1.toByteArray()
    }

    fun findIndex(source: M8.H_2, i: Int): Int {
        // Binary search for the first segment whose end offset is greater than [i].
        val searchValue = i + 1
        // endOffsets must be ascending and hold at least segments.size entries. For ends [3, 7,
        // 10], i = 5 or i = 6 gives 1, and i = 10 gives 3.
        val endOffsets = source.f
        val segments = source.e

        var low = 0
        var high = segments.size - 1
        var found = 0
        while (true) {
            if (low > high) {
                found = -low - 1
                break
            }
            val mid = (low + high) ushr 1
            val midValue = endOffsets[mid]
            if (midValue < searchValue) {
                low = mid + 1
            } else if (midValue <= searchValue) {
                found = mid
                break
            } else {
                high = mid - 1
            }
        }
        return if (found >= 0) found else found.inv()
    }

    override fun b(bundle: Bundle?) {
        // The bundle is ignored; this only logs at debug level.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }
}
