/*
 * Builds a new TransportScheduler on every get() call from five providers. Each provider is read
 * once per call, in constructor-argument order.
 */
package app.transport;

import app.core.ads.ClockProvider;

import app.providers.DispatcherSource;

import app.backends.BackendRegistry;

import app.inject.Factory;

import app.jobs.JobScheduler;

import app.storage.EventStore;

import app.sync.Uploader;

import java.util.concurrent.Executor;

public final class TransportSchedulerFactory implements Factory {

    public final DispatcherSource<Executor> executorProvider;
    public final DispatcherSource<BackendRegistry> registryProvider;
    public final ClockProvider clockProvider;
    public final DispatcherSource<EventStore> eventStoreProvider;
    public final DispatcherSource<Uploader> uploaderProvider;

    /**
     * The parameters are raw DispatcherSource types, so a provider that yields the wrong type goes
     * unnoticed until get() reads it and the inserted cast throws.
     */
    public TransportSchedulerFactory(DispatcherSource executorProvider, DispatcherSource registryProvider, ClockProvider clockProvider, DispatcherSource eventStoreProvider, DispatcherSource uploaderProvider) {
        this.executorProvider = executorProvider;
        this.registryProvider = registryProvider;
        this.clockProvider = clockProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.uploaderProvider = uploaderProvider;
    }

    @Override
    public final Object get() {
        Executor executor = executorProvider.get();
        BackendRegistry registry = registryProvider.get();
        // The clock provider's value is cast to JobScheduler, so get() throws ClassCastException
        // if it yields anything else.
        JobScheduler jobScheduler = (JobScheduler) clockProvider.get();
        EventStore eventStore = eventStoreProvider.get();
        Uploader uploader = uploaderProvider.get();
        return new TransportScheduler(executor, registry, jobScheduler, eventStore, uploader);
    }
}
