package app.ui3

import app.draft.AppServices
import app.state.AppState
import coil.Coil
import coil.request.ImageRequest

/**
 * Tasks on the main thread's handler (AppState.handler), load timings and assertions.
 */
object HandlerUtils {

    // ---- tasks ----

    @JvmStatic fun post(task: Runnable) {
        AppState.handler.post(task)
    }

    /**
     * Fractions of a millisecond are dropped.
     */
    @JvmStatic fun postDelayed(task: Runnable, delayMs: Number) {
        AppState.handler.postDelayed(task, delayMs.toLong())
    }

    @JvmStatic fun schedule(task: Runnable, delayMs: Number) = postDelayed(task, delayMs)

    /** postDelayed with the delay first, as the pack opener's stage queue calls it. */
    @JvmStatic fun scheduleAt(delayMs: Number, task: Runnable) = postDelayed(task, delayMs)
    @JvmStatic fun scheduleAfter(delayMs: Number, task: Runnable) = postDelayed(task, delayMs)

    @JvmStatic fun scheduleDelayed(task: Runnable, delayMs: Number) = postDelayed(task, delayMs)

    @JvmStatic fun runDelayed(task: Runnable, delayMs: Number) = postDelayed(task, delayMs)

    @JvmStatic fun startAction(task: Runnable, delayMs: Number) = postDelayed(task, delayMs)

    /**
     * Drops every pending run of the task; one that already started is not stopped.
     */
    @JvmStatic fun removeCallbacks(task: Runnable) {
        AppState.handler.removeCallbacks(task)
    }

    @JvmStatic fun cancel(task: Runnable) = removeCallbacks(task)

    @JvmStatic fun unschedule(task: Runnable) = removeCallbacks(task)

    @JvmStatic fun cancelTask(task: Runnable) = removeCallbacks(task)

    @JvmStatic fun cancelAction(task: Runnable) = removeCallbacks(task)

    /**
     * Fetches the images into the image loader's caches so they show at once later.
     */
    @JvmStatic
    fun preload(urls: List<String>) {
        val loader = Coil.imageLoader(AppServices.mainActivity)
        for (url in urls) {
            loader.enqueue(ImageRequest.Builder(AppServices.mainActivity).data(url).build())
        }
    }

    // ---- timings; start times come from System.currentTimeMillis() ----

    /**
     * E.g. "250 ms".
     */
    @JvmStatic fun elapsedSince(startMs: Long): String = "${System.currentTimeMillis() - startMs} ms"

    @JvmStatic fun formatDuration(startMs: Long): String = elapsedSince(startMs)

    @JvmStatic fun secondsSince(startMs: Long): Float = (System.currentTimeMillis() - startMs) / 1000f

    // ---- assertions ----

    @JvmStatic
    fun fail(format: String, vararg args: Any?): Nothing =
        throw AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, *args))

    @JvmStatic
    fun hardAssert(condition: Boolean, format: String, vararg args: Any?) {
        if (!condition) fail(format, *args)
    }

    @JvmStatic
    fun checkArgument(condition: Boolean, message: String) {
        if (!condition) throw IllegalArgumentException(message)
    }
}
