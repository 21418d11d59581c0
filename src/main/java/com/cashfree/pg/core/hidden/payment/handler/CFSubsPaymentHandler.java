package com.cashfree.pg.core.hidden.payment.handler;

import android.content.Context;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.utils.CFSubscriptionCallbackUtil;
import com.cashfree.pg.core.api.utils.CFUtil;

import org.json.JSONObject;

/**
 * Sends one subscription payment request for a session and hands the gateway's reply on; a request that fails
 * (no network, an error reply, retries used up) reaches the merchant as a failure.
 */
public abstract class CFSubsPaymentHandler extends GatewayReplyHandler {
  protected CFSubsPaymentHandler(Context context, CFSession cfSession) {
    super(context, cfSession);
  }

  @Override
  protected void onFailure(JSONObject error) {
    // Cleared before the merchant's callback, so that callback already sees no payment in
    // progress.
    CFPersistence.getInstance().setPaymentInitiated(false);
    CFSubscriptionCallbackUtil.sendOnFailure(CFUtil.getResponseFromError(error));
  }
}
