package com.cashfree.pg.core.hidden.payment.model.request;

import com.cashfree.pg.base.RequestBody;
import com.cashfree.pg.core.api.CFSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a subscription payment: {"payment_method": <the method's JSON>}, where the method's JSON has one key
 * naming the method ("upi", "card", ...). The subscription session travels in the x-sub-session-id header.
 */
public class InitiateSubsPaymentRequest<T extends RequestBody> implements RequestBody {
  private final CFSession.Environment environment;
  private final T paymentMethod;

  public InitiateSubsPaymentRequest(CFSession.Environment environment, T paymentMethod) {
    this.environment = environment;
    this.paymentMethod = paymentMethod;
  }

  public CFSession.Environment getEnvironment() {
    return environment;
  }

  @Override
  public JSONObject toJSON() throws JSONException {
    // A JSONException from the method's own toJSON is passed on to the caller.
    return new JSONObject().put("payment_method", paymentMethod.toJSON());
  }
}
