package com.cashfree.pg.core.hidden.payment.handler;

import app.tasks.TaskRunner;

import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

/** A pay-later payment of the checkout; the gateway's step is acted on on the main thread. */
public final class CFPayLaterPaymentHandler extends CFPaymentHandler {
  public CFPayLaterPaymentHandler(CashfreeNativeCheckoutActivity activity, CFPayment payment, PaymentInitiationData data) {
    super(activity, payment, data);
  }

  /** Continues on the main thread as TaskRunner kind 10. */
  @Override
  protected void onPaymentResponse(PaymentResponse paymentResponse) {
    // Posting keeps the activity from being touched on the request's pool thread.
    post(new TaskRunner(10, this, paymentResponse));
  }

  /**
   * Runs on the main thread and handles the gateway's step the same way as the base proceed.
   */
  public static void continuePayment(CFPayLaterPaymentHandler handler, PaymentResponse paymentResponse) {
    handler.proceed(paymentResponse);
  }
}
