package app.autoclick

import java.util.Timer

/**
 * Countdown timer on a daemon [Timer]: runs a [CountdownTask] every [intervalMs]
 * until the given duration has passed.
 */
class PreciseCountdownTimer(
    durationMs: Long,
    val intervalMs: Long,
    val onTick: () -> Unit,
) : Timer(
    "PreciseCountdown", true,
) {
    // Nothing is run when the countdown ends; the callers act on their own ticks.
    val onFinish: () -> Unit = {}
    var remainingMs = 0L
    var lastTickMs = -1L

    /**
     * The task is scheduled once; calling start again, or after stop, throws IllegalStateException
     * from Timer.
     */
    val task = CountdownTask(timer = this, durationMs = durationMs)

    fun start() {
        // Zero delay makes the first tick run at once; later ticks run at a fixed rate.
        scheduleAtFixedRate(task, 0L, intervalMs)
    }

    fun stop() {
        cancel()
        purge()
    }
}
