package com.cashfree.pg.core.hidden.payment.handler;

import android.os.Handler;
import android.os.Looper;

import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.network.request.OrderPaymentNetworkRequest;
import com.cashfree.pg.core.hidden.payment.model.request.OrderPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Sends one order payment of the checkout screen and acts on the gateway's next step on the main thread: a QR image
 * is shown in the verification dialog; a collect request or a completed payment is verified by polling. A request
 * that fails reaches the merchant as a failure. Subclasses continue where the gateway's step needs more.
 */
public class CFPaymentHandler extends GatewayReplyHandler {
  protected final CashfreeNativeCheckoutActivity activity;
  protected final CFPayment payment;
  protected final PaymentInitiationData data;

  public CFPaymentHandler(CashfreeNativeCheckoutActivity activity, CFPayment payment, PaymentInitiationData data) {
    super(activity, payment.getCfSession());
    this.activity = activity;
    this.payment = payment;
    this.data = data;
  }

  public void doPayment() {
    // Each payment gets its own single-thread pool. This handler supplies both the network details
    // and the reply listener.
    new OrderPaymentNetworkRequest(Executors.newSingleThreadExecutor()).pay(payment.getCfSession(),
        new OrderPaymentRequest(payment, data.isSaveMethod()), this, this);
  }

  /** Called on the request's pool with the gateway's reply. */
  @Override
  protected void onPaymentResponse(PaymentResponse paymentResponse) {
    // Posted because the activity is touched only on the main thread.
    post(() -> proceed(paymentResponse));
  }

  protected static void post(Runnable runnable) {
    // A new main-thread Handler per post. Posts made from one thread run in the order they were
    // made.
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  /** Main thread: "qr" shows the QR the data url holds; any other step is verified. */
  protected void proceed(PaymentResponse paymentResponse) {
    // With the constant first, a null action is not "qr" and goes to verification.
    if ("qr".equals(paymentResponse.getAction())) {
      activity.showQrCode(paymentResponse.getUrl());
    } else {
      activity.verifyPayment();
    }
  }

  @Override
  protected void onFailure(JSONObject error) {
    // The error is converted here on the pool, and only the activity call is posted.
    post(() -> activity.fail(CFUtil.getResponseFromError(error)));
  }
}
