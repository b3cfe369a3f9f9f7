/*
 * Collects unrelated static helpers for text spans, argument checks, stream reading and double
 * comparison, plus a lookup of the Realtime Database for the default Firebase app. readAllBytes
 * relies on copyStream to drain the stream into a buffer sized from available().
 */
package app.ui5

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.FirebaseDatabase
import java.io.ByteArrayOutputStream
import java.io.InputStream

object FirebaseUtils {
    var instance: FirebaseUtils? = null

    fun highlightWord(string: SpannableString, word: String, color: Int) {
        // Only the first occurrence is colored; if the word is absent the string is left
        // unchanged.
        val range = string.indexOf(word)
        if (range == -1) return
        string.setSpan(
            ForegroundColorSpan(color),
            range,
            word.length + range,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    fun checkArgument(condition: Boolean) {
        if (!condition) throw IllegalArgumentException()
    }

    /**
     * Checks only the first count elements, and the message names the first null index.
     */
    fun requireNonNullElements(count: Int, os: Array<Any?>) {
        var index = 0
        while (index < count) {
            if (os[index] == null) throw NullPointerException("at index $index")
            index++
        }
    }

    fun copyStream(stream: InputStream, output: ByteArrayOutputStream) {
        val buffer = ByteArray(8192)
        var read = stream.read(buffer)
        // read returns -1 at end of stream, which ends the loop; a 0-byte read keeps it going.
        while (read >= 0) {
            output.write(buffer, 0, read)
            read = stream.read(buffer)
        }
    }

    fun compareDoubles(value: Double, other: Double): Int {
        return if (value < other)
            -1 else if (value > other)
            1 else if (value == other)
            // Reached only when a NaN is involved: a NaN value against a number gives -1 and a
            // number against NaN gives 1, so NaN orders below every number, and two NaNs give 0.
            // Since -0.0 == 0.0, those two also compare as 0.
            0 else if (!java.lang.Double.isNaN(other))
            -1 else if (!java.lang.Double.isNaN(value))
            1 else
            0
    }

    fun getDatabase(): FirebaseDatabase {
        // FirebaseApp.getInstance() throws if the default app has not been initialized, so this
        // must run after Firebase setup.
        val firebaseApp = FirebaseApp.getInstance()
        val options = firebaseApp.options
        var url = options.databaseUrl
        val projectId = options.projectId
        if (url == null) {
            if (projectId == null) throw DatabaseException("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.")

            url = "https://" + projectId + "-default-rtdb.firebaseio.com"
        }
        return FirebaseDatabase.getInstance(firebaseApp, url)
    }

    fun readAllBytes(stream: InputStream): ByteArray {
        // available() is only an estimate, so 8192 acts as a floor for the initial capacity; the
        // output still grows as more bytes arrive.
        val output = ByteArrayOutputStream(maxOf(8192, stream.available()))
        copyStream(stream, output)
        return output.toByteArray()
    }
}
