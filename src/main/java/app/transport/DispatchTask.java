/*
 * Runs on the scheduler's executor to route one event. It looks up the backend named by the
 * context, lets that backend transform the event, hands persistence to the uploader as an
 * EventPersistTask, and reports the outcome to the callback. The callback gets null on success, an
 * IllegalArgumentException for an unknown backend, or the caught exception.
 */
package app.transport;

import app.callbacks.Callback;

import app.events.Event;
import app.events.TransportContext;

import app.backends.TransportBackend;

import java.util.logging.Logger;

public final class DispatchTask implements Runnable {
    public final app.transport.TransportScheduler scheduler;
    public final app.events.TransportContext event;
    public final app.callbacks.Callback callback;
    public final app.events.Event request;

    public DispatchTask(app.transport.TransportScheduler scheduler, app.events.TransportContext event, app.callbacks.Callback callback, app.events.Event request) {
        this.scheduler = scheduler;
        this.event = event;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void run() {
        TransportScheduler scheduler = this.scheduler;
        TransportContext event = this.event;
        String backendName = event.backendName;
        Callback callback = this.callback;
        Event request = this.request;
        Logger log = TransportScheduler.logger;
        try {
            // An unregistered backend name is reported through the callback with a warning log,
            // not thrown to the executor.
            TransportBackend backend = scheduler.registry.get(backendName);
            if (backend == null) {
                String message = "Transport backend '" + backendName + "' is not registered";
                log.warning(message);
                callback.complete(new IllegalArgumentException(message));
                return;
            }
            Event transformed = backend.transform(request);
            // The uploader receives the transformed event, not the original request.
            scheduler.uploader.submit(new EventPersistTask(scheduler, event, transformed));
            // Success here means the work was handed to the uploader, not that the event has been
            // stored.
            callback.complete(null);
            return;
        } catch (Exception e) {
            // Any exception from lookup, transform or submit is logged by its message and passed
            // to the callback.
            log.warning("Error scheduling event " + e.getMessage());
            callback.complete(e);
            return;
        }
    }
}
