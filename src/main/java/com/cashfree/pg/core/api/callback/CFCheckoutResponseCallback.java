package com.cashfree.pg.core.api.callback;

import com.cashfree.pg.core.api.utils.CFErrorResponse;

/** The merchant's callback for a checkout payment; called on the main thread, once per payment. */
public interface CFCheckoutResponseCallback {
  /**
   * Given only the order id; the payment's status is not part of this call.
   */
  void onPaymentVerify(String orderID);

  void onPaymentFailure(CFErrorResponse errorResponse, String orderID);
}
