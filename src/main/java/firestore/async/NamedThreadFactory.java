/*
 * Wraps another ThreadFactory and adjusts each thread it makes, optionally naming it from a format
 * and a counter and optionally forcing its daemon flag. A null setting leaves the delegate's
 * choice unchanged.
 */
package firestore.async;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicLong counter;
    public final ThreadFactory delegate;
    public final Boolean daemon;
    public final String nameFormat;

    public NamedThreadFactory(ThreadFactory threadFactory, String nameFormat, AtomicLong counter, Boolean daemon) {
        this.delegate = threadFactory;
        this.nameFormat = nameFormat;
        this.counter = counter;
        this.daemon = daemon;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Thread thread = this.delegate.newThread(runnable);
        // A ThreadFactory may return null to reject a task; this turns that case into an immediate
        // NullPointerException.
        Objects.requireNonNull(thread);
        String format = this.nameFormat;
        if (format != null) {
            AtomicLong counter = this.counter;
            // The counter may be null only while nameFormat is null.
            Objects.requireNonNull(counter);
            // Each thread takes the next counter value. With the format "pool-%d" and a counter at
            // 0, threads are named pool-0, then pool-1. Locale.ROOT keeps the digits independent
            // of the device locale.
            Object[] args = {counter.getAndIncrement()};
            thread.setName(String.format(Locale.ROOT, format, args));
        }
        Boolean daemon = this.daemon;
        if (daemon != null) {
            thread.setDaemon(daemon.booleanValue());
        }
        return thread;
    }
}
