/*
 * Contract for accepting an event for a transport context and reporting the outcome through a
 * callback.
 */
package app.transport;

import app.events.Event;
import app.events.TransportContext;

import app.callbacks.Callback;

public interface Scheduler {
    void schedule(TransportContext context, Event event, Callback callback);
}
