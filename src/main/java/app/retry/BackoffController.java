/*
 * Holds the settings and state for scheduled retries. It fixes a minDelay of 1,000, a maxDelay of
 * 30,000, a multiplier of 1.3 and a jitter of 0.7, and keeps the executor, monitor and a Random
 * for later use.
 */
package app.retry;

import app.monitoring.Monitor;

import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public final class BackoffController {
    public final ScheduledExecutorService executor;
    public final Monitor monitor;
    public final long minDelay = 1_000;
    public final long maxDelay = 30_000;
    public final double multiplier = 1.3;
    public final double jitter = 0.7;
    /**
     * currentDelay is not set by the constructor, so it starts at 0, not at minDelay.
     */
    public long currentDelay;
    public final Random random = new Random();
    public boolean active = true;
    /**
     * HandleClearingTask clears this handle before its task runs.
     */
    public ScheduledFuture<?> retryFuture;

    public BackoffController(ScheduledExecutorService executor, Monitor monitor) {
        this.executor = executor;
        this.monitor = monitor;
    }
}
