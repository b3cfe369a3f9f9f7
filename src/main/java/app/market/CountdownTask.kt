package app.market

import app.draft.AppServices
import app.ui.DotsIndicatorUpdater
import app.ui.FontLoadTask
import java.util.TimerTask

/**
 * A TimerTask that tracks the remaining time and posts the tick and finish callbacks to the UI thread.
 */
class CountdownTask(private val timer: PreciseCountdownTimer, private val interval: Long) : TimerTask() {
    override fun run() {
        timer.apply {
            // A negative startTime means the first run: it records the start and reports the full
            // interval.
            if (startTime >= 0L) {
                val scheduledTime = this@CountdownTask.scheduledExecutionTime()
                // Using scheduled times avoids drift: interval 1,000 ms, start 5,000, scheduled
                // 5,300 gives 700.
                remaining = this@CountdownTask.interval - (scheduledTime - startTime)
                if (remaining <= 0) {
                    // Expiry stops this task and skips the normal tick below.
                    this@CountdownTask.cancel()
                    startTime = -1L
                    AppServices.getMainActivity().runOnUiThread(DotsIndicatorUpdater(onTick, 2))
                    AppServices.getMainActivity().runOnUiThread(FontLoadTask(onFinish, 2))
                    return
                }
            } else {
                startTime = this@CountdownTask.scheduledExecutionTime()
                remaining = this@CountdownTask.interval
            }
        }
        // Report the tick on the UI thread
        AppServices.getMainActivity().runOnUiThread(TaskRunnable(timer.onTick, 0))
    }
}
