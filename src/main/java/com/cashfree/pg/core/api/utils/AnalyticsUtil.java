package com.cashfree.pg.core.api.utils;

import com.cashfree.pg.core.hidden.analytics.UserEvents;

import java.util.Map;

import storage.AnalyticsStore;

/** Records what the user did during a payment in the analytics store (once the SDK has started). Never throws. */
public final class AnalyticsUtil {
  private AnalyticsUtil() {
  }

  public static void addEvent(UserEvents event) {
    addEvent(event, null);
  }

  public static void addEvent(UserEvents event, Map<String, String> params) {
    AnalyticsStore store = AnalyticsStore.getInstance();
    // Null before the SDK has started; the event is then dropped without a trace.
    if (store != null) {
      // Null params record the event with no parameters.
      store.addUserEvent(event.name(), params);
    }
  }
}
