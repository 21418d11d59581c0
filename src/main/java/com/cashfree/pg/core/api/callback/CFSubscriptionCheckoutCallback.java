package com.cashfree.pg.core.api.callback;

import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFSubscriptionResponse;

/** The merchant's callback for a subscription payment; called on the main thread, once per payment. */
public interface CFSubscriptionCheckoutCallback {
  void onSubscriptionVerify(CFSubscriptionResponse response);

  /**
   * Given only the error response, with no subscription id.
   */
  void onSubscriptionFailure(CFErrorResponse errorResponse);
}
