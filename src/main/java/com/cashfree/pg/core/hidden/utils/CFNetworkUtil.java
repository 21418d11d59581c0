package com.cashfree.pg.core.hidden.utils;

import com.cashfree.pg.core.api.CFSession;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Headers sent with every gateway request of a session. */
public final class CFNetworkUtil {
  private CFNetworkUtil() {
  }

  /**
   * A new mutable map. Its x-request-id is derived from the payment session id and the order id only, so a session
   * rebuilt from the same values (as the reconciliation check does) names the same payment.
   */
  public static Map<String, String> getHeaders(CFSession cfSession) {
    Map<String, String> headers = new HashMap<>();
    // A null id becomes the text "null" in the key, e.g. "null/order_1".
    String key = cfSession.getPaymentSessionID() + "/" + cfSession.getOrderId();
    // nameUUIDFromBytes gives a version 3 (MD5-based) UUID, so equal keys always give equal ids.
    headers.put("x-request-id", UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString());
    return headers;
  }
}
