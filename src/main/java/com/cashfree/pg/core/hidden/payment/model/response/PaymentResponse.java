package com.cashfree.pg.core.hidden.payment.model.response;

import org.json.JSONObject;

/**
 * The gateway's reply to a payment request: the channel it went through, the action the SDK takes next, and the
 * url that action opens (a UPI intent url, or a page to load); the url is null when the customer acts elsewhere.
 */
public class PaymentResponse {
  private final String channel;
  private final String action;
  private final String url;

  private PaymentResponse(String channel, String action, String url) {
    this.channel = channel;
    this.action = action;
    this.url = url;
  }

  public static PaymentResponse GET(JSONObject json) {
    JSONObject data = json.optJSONObject("data");
    // isNull is true for an absent key too, so a missing url and a JSON null both give null. An
    // empty string stays "".
    String url = data == null || data.isNull("url") ? null : data.optString("url");
    // Missing channel or action become "".
    return new PaymentResponse(json.optString("channel"), json.optString("action"), url);
  }

  public String getChannel() {
    return channel;
  }

  public String getAction() {
    return action;
  }

  public String getUrl() {
    return url;
  }
}
