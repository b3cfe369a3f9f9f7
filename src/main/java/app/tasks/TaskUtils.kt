/*
 * Groups small static helpers with one class that serves as three callbacks. It acts as a success
 * listener that completes a ListenerResult, a Task continuation that unwraps a ResultHolder, and a
 * transformer that encodes a SessionRecord into UTF-8 bytes.
 */
package app.tasks

import android.content.res.TypedArray
import android.util.Log
import app.callbacks.ListenerResult
import app.results.ResultHolder
import app.sessions.SessionRecord
import app.sessions.SessionRecords
import app.text.TextCharsets
import app.transport.PayloadTransformer
import app.util.ValueConverter
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

class TaskUtils : OnSuccessListener<Any>, PayloadTransformer, Continuation<ResultHolder, Any> {

    companion object {
        @JvmStatic
        fun sumOfFour(a: Int, b: Int, c: Int, d: Int): Int {
            // Int addition wraps on overflow; for example, four Int.MAX_VALUE arguments sum to -4.
            return a + b + c + d
        }

        @JvmStatic
        fun Map.Entry<*, *>.entryKeyOf(i: Int): Int? {
            // Passes i and this entry's key to ValueConverter.convert and returns its possibly
            // null result unchanged.
            return ValueConverter.convert(i, key)
        }

        @JvmStatic
        fun appendWithSeparator(value: StringBuilder, part: String, tail: Char): String {
            // Appends to the caller's builder in place, so repeated calls accumulate. For example,
            // a builder holding "a" with part "b" and tail ',' yields "ab,".
            value.append(part).append(tail)
            return value.toString()
        }

        @JvmStatic
        fun closeQuietly(closeable: AutoCloseable?) {
            if (closeable is AutoCloseable) {
                closeable.close()
                return
            }
            if (closeable is ExecutorService) {
                // Executor services other than the common ForkJoinPool are shut down and then
                // awaited in one-day waits until they terminate.
                if (closeable != ForkJoinPool.commonPool()) {
                    var terminated = closeable.isTerminated
                    if (!terminated) {
                        closeable.shutdown()
                        var interrupted = false
                        // Wait until terminated; on the first interrupt force shutdown, then restore the flag.
                        while (!terminated) {
                            try {
                                terminated = closeable.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    closeable.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
                return
            }
            // A null argument passes none of the checks above and ends here with
            // IllegalArgumentException.
            if (closeable !is TypedArray) {
                throw IllegalArgumentException()
            }
            closeable.recycle()
        }
    }


    /**
     * An argument that is not a ListenerResult fails with ClassCastException.
     */
    override fun onSuccess(o: Any) {
        (o as ListenerResult).complete()
    }



    override fun then(task: Task<ResultHolder>): Any? {
        // A successful task becomes an already-completed task holding the unwrapped result, and an
        // unsuccessful one carries its exception forward.
        return if (task.isSuccessful()) {
            Tasks.forResult(task.getResult().unwrap())
        } else Tasks.forException(task.getException())
    }

    /**
     * The record is encoded to a string by SessionRecords.encoder, its event type is logged, and
     * the string is returned as UTF-8 bytes.
     */
    override fun apply(o: Any?): ByteArray {
        val event = o as SessionRecord
        val s = SessionRecords.encoder.encode(event)
        Log.d("FirebaseSessions", "Session Event Type: ${event.eventType.name}")
        return s.toByteArray(TextCharsets.UTF_8)
    }
}
