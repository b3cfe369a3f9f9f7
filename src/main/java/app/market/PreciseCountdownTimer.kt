package app.market

import app.draft.ZallaLinActions
import java.util.Timer

/**
 * A countdown timer that computes the remaining time from scheduled execution times,
 * using Timer.scheduleAtFixedRate.
 */
class PreciseCountdownTimer(
    duration: Long, // The total countdown time
    val interval: Long,      // The tick interval
    val onTick: () -> Unit
) : Timer("PreciseCountdown", true) {
    var remaining: Long = 0L
    val onFinish: () -> Any? = ZallaLinActions(2)
    /**
     * The task receives the total duration as its own interval; ticks use this.interval.
     */
    val task: CountdownTask = CountdownTask(this, duration)
    var startTime: Long = -1L

    /** Stops the timer completely. */
    fun stop() {
        // A cancelled Timer cannot schedule again, so stop() is final for this instance.
        stopped = true
        this.cancel() // Cancels the scheduled task
        this.purge()  // Removes all cancelled tasks
    }

    /** Starts the timer. */
    fun start() {
        // Schedules our precise task to be run repeatedly on a background thread.
        this.scheduleAtFixedRate(task, 0, this.interval)
    }

    /** Set once stop() has cancelled the timer for good. */
    var stopped = false

    /** Ticking: not stopped, and not yet run out (the task sets startTime back to -1 at its end). */
    val isRunning: Boolean get() = !stopped && startTime >= 0L

    /** The task now counting down. */
    private var liveTask: java.util.TimerTask = task

    /** Counts down again from [remaining] ms: the current run is dropped and a new one starts with that duration. */
    fun start(remaining: Long) {
        liveTask.cancel()
        startTime = -1L
        liveTask = CountdownTask(this, remaining)
        this.scheduleAtFixedRate(liveTask, 0, this.interval)
    }
}
