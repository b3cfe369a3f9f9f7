/*
 * Implements Scheduler by wrapping each call in a DispatchTask and handing it to the executor.
 * schedule therefore returns at once, and backend lookup, transformation and persistence happen
 * later on that executor. The registry, job scheduler, event store and uploader are only held
 * here, for DispatchTask and EventPersistTask to read.
 */
package app.transport;

import app.events.Event;
import app.events.Transport;
import app.events.TransportContext;

import app.callbacks.Callback;

import app.backends.BackendRegistry;

import app.jobs.JobScheduler;

import app.storage.EventStore;

import app.sync.Uploader;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class TransportScheduler implements Scheduler {
    /**
     * Shared logger named after the Transport class, used by DispatchTask for its warnings.
     */
    public static final Logger logger = Logger.getLogger(Transport.class.getName());

    public final Executor executor;
    public final BackendRegistry registry;
    public final JobScheduler jobScheduler;
    public final EventStore eventStore;
    public final Uploader uploader;

    public TransportScheduler(Executor executor, BackendRegistry registry, JobScheduler jobScheduler, EventStore eventStore, Uploader uploader) {
        this.executor = executor;
        this.registry = registry;
        this.jobScheduler = jobScheduler;
        this.eventStore = eventStore;
        this.uploader = uploader;
    }

    @Override
    public final void schedule(TransportContext context, Event event, Callback callback) {
        Runnable dispatch = new DispatchTask(this, context, callback, event);
        executor.execute(dispatch);
    }
}
