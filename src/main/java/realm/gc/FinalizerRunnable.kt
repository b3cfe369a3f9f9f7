package realm.gc

import io.realm.kotlin.internal.interop.LongPointerWrapper

import java.lang.ref.ReferenceQueue

/**
 * This runnable blocks on the reference queue and releases the native objects of the
 * [NativeObjectReference]s enqueued by the garbage collector, in a single dedicated thread.
 */
internal class FinalizerRunnable(
    private val referenceQueue: ReferenceQueue<LongPointerWrapper<*>>
) : Runnable {

    override fun run() {
        while (true) {
            try {
                // remove() blocks until the collector enqueues a reference; the cast holds only
                // while this queue receives NativeObjectReference instances alone.
                val phantom = referenceQueue.remove() as NativeObjectReference
                phantom.release()
            } catch (e: InterruptedException) {
                // Restores the interrupt flag cleared by the exception, then stops; no later
                // references get released.
                Thread.currentThread().interrupt()
                println("The FinalizerRunnable thread has been interrupted. Native resources cannot be freed anymore")
                break
            }
        }
    }
}
