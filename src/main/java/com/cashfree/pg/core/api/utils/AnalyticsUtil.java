package com.cashfree.pg.core.api.utils;

import com.cashfree.pg.core.hidden.analytics.UserEvents;

import java.util.Map;

import logging.Logger;

/** Records what the user did during a payment. Never throws. */
public final class AnalyticsUtil {
  private AnalyticsUtil() {
  }

  public static void addEvent(UserEvents event) {
    addEvent(event, null);
  }

  public static void addEvent(UserEvents event, Map<String, String> params) {
    Logger.getInstance().log("AnalyticsUtil", event + (params == null ? "" : " " + params));
  }
}
