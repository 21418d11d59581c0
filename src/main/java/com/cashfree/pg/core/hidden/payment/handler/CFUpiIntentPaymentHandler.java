package com.cashfree.pg.core.hidden.payment.handler;

import android.content.Intent;
import android.net.Uri;

import app.tasks.TaskRunner;

import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

/**
 * A UPI-intent payment of the checkout: the gateway's intent url opens the UPI app the customer chose (the id of the
 * payment data); the checkout verifies the payment when the app returns.
 */
public final class CFUpiIntentPaymentHandler extends CFPaymentHandler {
  public CFUpiIntentPaymentHandler(CashfreeNativeCheckoutActivity activity, CFPayment payment,
                                   PaymentInitiationData data) {
    super(activity, payment, data);
  }

  /** Continues on the main thread as TaskRunner kind 12. */
  @Override
  protected void onPaymentResponse(PaymentResponse paymentResponse) {
    // Posting keeps the activity from being touched on the request's pool thread.
    post(new TaskRunner(12, this, paymentResponse));
  }

  public static void openUpiApp(CFUpiIntentPaymentHandler handler, PaymentResponse paymentResponse) {
    if (paymentResponse.getUrl() == null) {
      // Reported like an error reply, which posts the activity's fail.
      handler.onFailure(CFUtil.getFailedResponse("The gateway sent no UPI intent."));
      return;
    }
    // UPI_REQUEST lets the activity tell the UPI app's return apart from other results. The
    // package limits the intent to the chosen app.
    handler.activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(paymentResponse.getUrl()))
        .setPackage(handler.data.getId()), CashfreeNativeCheckoutActivity.UPI_REQUEST);
  }
}
