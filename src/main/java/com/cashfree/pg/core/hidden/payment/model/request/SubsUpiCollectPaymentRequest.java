package com.cashfree.pg.core.hidden.payment.model.request;

import com.cashfree.pg.base.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/** A UPI mandate request the gateway sends to the customer's UPI id, approved in their UPI app. */
public class SubsUpiCollectPaymentRequest implements RequestBody {
  private final String upiId;

  public SubsUpiCollectPaymentRequest(String upiId) {
    this.upiId = upiId;
  }

  @Override
  public JSONObject toJSON() throws JSONException {
    // The id is not checked here. A null id drops upi_id from the body.
    return new JSONObject().put("upi", new JSONObject().put("channel", "collect").put("upi_id", upiId));
  }
}
