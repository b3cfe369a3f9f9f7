/*
 * Incoming events are checked against the registration's name set, their names are mapped through
 * EventNames.translate, and a one-key Bundle goes to the registration's receiver with code 2;
 * origin, params and timestamp are dropped.
 */
package analytics.events;

import android.os.Bundle;

import collections.ReadOnlySet;

import engine.CardLogic;

import eventconfig.EventRegistration;

import java.util.HashSet;

import measurement.EventCallback;
import measurement.EventNameTable;
import measurement.EventNames;

/**
 * Forwards events whose name is registered, sending the translated name (or the original one when
 * no translation exists).
 */
public final class AllowedEventRelay implements EventCallback {

  public final EventRegistration config;

  public AllowedEventRelay(EventRegistration config) {
    this.config = config;
  }

  @Override
  public final void onEvent(String origin, String name, Bundle params, long timestampMillis) {
    EventRegistration config = this.config;
    // An unregistered name stops here, so nothing is dispatched; the cast needs eventNames to be a
    // HashSet.
    if (!((HashSet) config.eventNames).contains(name)) {
      return;
    }
    Bundle payload = new Bundle();
    ReadOnlySet excluded = EventLists.excludedEvents;
    String mapped = EventNames.translate(name, EventNameTable.fromNames, EventNameTable.toNames);
    // When translate has no mapping it returns null, and the registered name is then sent
    // unchanged.
    if (mapped == null) {
      mapped = name;
    }
    payload.putString("events", mapped);
    ((CardLogic) config.receiver).dispatch(2, payload);
  }
}
