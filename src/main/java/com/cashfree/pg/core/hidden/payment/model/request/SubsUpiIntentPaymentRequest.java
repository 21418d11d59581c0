package com.cashfree.pg.core.hidden.payment.model.request;

import com.cashfree.pg.base.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/** A UPI mandate approved in a UPI app on this device: the gateway replies with the intent url to open. */
public class SubsUpiIntentPaymentRequest implements RequestBody {
  @Override
  public JSONObject toJSON() throws JSONException {
    // There are no fields, so the body is always {"upi":{"channel":"link"}}.
    return new JSONObject().put("upi", new JSONObject().put("channel", "link"));
  }
}
