/*
 * Uploader work that stores one encoded event for its context in the scheduler's event store. It
 * then asks the job scheduler to schedule that context with the value 1 and returns null as the
 * work's result.
 */
package app.transport;

import app.events.EncodedEvent;
import app.events.TransportContext;

import app.storage.EventStore;

import app.sync.Uploader;

public final class EventPersistTask implements Uploader.Work {

    public final app.transport.TransportScheduler scheduler;
    public final app.events.TransportContext event;
    public final app.events.EncodedEvent result;

    public EventPersistTask(app.transport.TransportScheduler scheduler, app.events.TransportContext event, app.events.EncodedEvent result) {
        this.scheduler = scheduler;
        this.event = event;
        this.result = result;
    }

    @Override
    public final Object execute() {
        EncodedEvent result = this.result;

        TransportScheduler scheduler = this.scheduler;

        EventStore eventStore = scheduler.eventStore;
        // Storing comes first, so the event is already in the store by the time the job is
        // requested.
        eventStore.persist(event, result);

        // Schedule the first upload attempt for this context
        scheduler.jobScheduler.schedule(event, 1);

        return null;
    }
}
