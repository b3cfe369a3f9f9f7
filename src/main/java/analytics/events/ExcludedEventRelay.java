/*
 * Events that carry a non-null origin and whose name is not in EventLists.excludedEvents are
 * relayed with their name, timestamp and params to the bridge's target under code 3.
 */
package analytics.events;

import android.os.Bundle;

import engine.CardLogic;
import engine.EventBridge;

import measurement.EventCallback;

/**
 * Forwards events that have an origin and are not in the excluded list.
 */
public final class ExcludedEventRelay implements EventCallback {

  public final EventBridge bridge;

  public ExcludedEventRelay(EventBridge bridge) {
    this.bridge = bridge;
  }

  @Override
  public final void onEvent(String origin, String name, Bundle params, long timestampMillis) {
    // Events with no origin are dropped before the exclusion check.
    if (origin == null) {
      return;
    }
    if (EventLists.excludedEvents.contains(name)) {
      return;
    }
    Bundle payload = new Bundle();
    payload.putString("name", name);
    payload.putLong("timestampInMillis", timestampMillis);
    payload.putBundle("params", params);
    ((CardLogic) this.bridge.target).dispatch(3, payload);
  }
}
