/*
 * Arms a 90-minute timeout for each token that calls the listener's onTimeout unless cancel runs
 * first. A lock-guarded map holds each token's pending runnable for cancel.
 */
package app.scheduler

import H2.RunnableScheduler
import U0.SchedulerToken
import U0.TokenListener
import java.util.concurrent.TimeUnit

class TokenScheduler(private val runnableScheduler: RunnableScheduler, private val listener: TokenListener) {
    private val timeoutMillis = TimeUnit.MINUTES.toMillis(90)
    private val lock = Any()
    private val pending = mutableMapOf<SchedulerToken, Runnable>()

    fun schedule(token: SchedulerToken) {
        val runnable = Runnable { listener.onTimeout(token) }
        synchronized(lock) {
            pending[token] = runnable
        }
        // Posted after the lock is released.
        runnableScheduler.postDelayed(runnable, timeoutMillis)
    }

    fun cancel(token: SchedulerToken) {
        val runnable = synchronized(lock) {
            pending.remove(token)
        }

        // A token that is unknown or already cancelled finds nothing, so nothing is cancelled.
        runnable?.let(runnableScheduler::cancel)
    }
}
