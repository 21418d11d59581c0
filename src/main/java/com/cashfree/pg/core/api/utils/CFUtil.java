/*
 * Each JSON builder here goes through error, which always sets status to FAILED, so the replies
 * differ only in message, code and type. getResponseFromError and getMapFromCFErrorResponse
 * convert such a reply into a CFErrorResponse and then into a map.
 */
package com.cashfree.pg.core.api.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the error replies the SDK reports (status, message, code, type) and reads them into CFErrorResponse. */
public final class CFUtil {
  private CFUtil() {
  }

  /** Missing keys get defaults, so an empty object gives a generic failure. */
  public static CFErrorResponse getResponseFromError(JSONObject error) {
    // For example, {"message":"Timeout"} gives status FAILED, message Timeout, code request_failed
    // and type api_error.
    return new CFErrorResponse(error.optString("status", "FAILED"),
        error.optString("message", "Something went wrong"),
        error.optString("code", "request_failed"),
        error.optString("type", "api_error"));
  }

  public static JSONObject getNoInternetJSON() {
    return error("No internet connection.", "network_not_connected", "network_error");
  }

  public static JSONObject getResponseFromErrorAfterRetry(String message) {
    // A null or empty message falls back to the fixed text. Any other message, even one of only
    // spaces, is kept as given.
    return error(message == null || message.isEmpty() ? "The request failed after retrying." : message,
        "request_failed", "network_error");
  }

  public static JSONObject getFailedResponse(String message) {
    return error(message, "payment_failed", "api_error");
  }

  public static JSONObject getCancelledResponse() {
    return error("Payment cancelled by the user.", "payment_cancelled", "request_failed");
  }

  /**
   * Uses the same four keys the JSON replies carry. A null field is stored as a null value, which
   * HashMap allows.
   */
  public static Map<String, String> getMapFromCFErrorResponse(CFErrorResponse errorResponse) {
    Map<String, String> map = new HashMap<>();
    map.put("status", errorResponse.getStatus());
    map.put("message", errorResponse.getMessage());
    map.put("code", errorResponse.getCode());
    map.put("type", errorResponse.getType());
    return map;
  }

  /**
   * The message may be null. org.json's put with a null value removes the key, so such a reply has
   * no message, and getResponseFromError reads it back as "Something went wrong".
   */
  private static JSONObject error(String message, String code, String type) {
    JSONObject json = new JSONObject();
    try {
      json.put("status", "FAILED").put("message", message).put("code", code).put("type", type);
    } catch (JSONException ignored) {
      // put only fails for non-finite numbers
    }
    return json;
  }
}
