package app.autoclick

import app.draft.AppServices
import java.util.TimerTask

/**
 * [TimerTask] used internally by [PreciseCountdownTimer].
 *
 * Each tick:
 * - [cancel]s itself once the remaining time reaches zero and posts runnables for
 *   [PreciseCountdownTimer.onTick] and [PreciseCountdownTimer.onFinish] on the UI thread
 * - otherwise posts a runnable for [PreciseCountdownTimer.onTick] on the UI thread
 */
class CountdownTask(
    val timer: PreciseCountdownTimer,
    val durationMs: Long,
) : TimerTask() {
    override fun run() {
        val tickFn   = timer.onTick
        val finishFn = timer.onFinish
        // lastTickMs of -1 means no run yet; the first run records its scheduled time as the
        // start.
        if (timer.lastTickMs >= 0L) {
            // Uses scheduled, not actual, run time. A 3000 ms duration started at 10,000 and run
            // at 12,000 leaves 1000 ms.
            timer.remainingMs = durationMs - (scheduledExecutionTime() - timer.lastTickMs)
            if (timer.remainingMs <= 0L) {
                cancel()
                // Reset to -1 after the task cancels itself, so it never runs again.
                timer.lastTickMs = -1L
                AppServices.mainActivity.runOnUiThread { tickFn() }
                AppServices.mainActivity.runOnUiThread { finishFn() }
                return
            }
        } else {
            timer.lastTickMs = scheduledExecutionTime()
            timer.remainingMs = durationMs
        }
        AppServices.mainActivity.runOnUiThread { tickFn() }
    }
}
