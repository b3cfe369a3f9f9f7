/*
 * Adapts an OutcomeReceiver callback to a coroutine Continuation. The receiver is itself an
 * AtomicBoolean: whichever of onResult or onError first flips it from false to true resumes the
 * continuation, and any later callback is ignored, so it resumes at most once.
 */
package app.compat

import android.os.OutcomeReceiver
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationOutcomeReceiver<R, E : Throwable>(val continuation: Continuation<R>) :
    OutcomeReceiver<R, E>, AtomicBoolean(false) {

    override fun onError(error: E) {
        if (compareAndSet(false, true)) {
            continuation.resumeWithException(error)
        }
    }

    override fun onResult(result: R) {
        if (compareAndSet(false, true)) {
            continuation.resume(result)
        }
    }

    override fun toString(): String {
        return "ContinuationOutcomeReceiver(outcomeReceived = ${get()})"
    }
}
