package com.cashfree.pg.core.hidden.payment.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.tasks.TaskRunner;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.ui.CFSubsCoreUpiPaymentActivity;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.network.request.SubsUpiIntentNetworkRequest;
import com.cashfree.pg.core.hidden.payment.model.request.InitiateSubsPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.request.SubsUpiIntentPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;

import java.util.concurrent.Executors;

/**
 * UPI-intent mandate: asks the gateway for the mandate's UPI intent, then opens CFSubsCoreUpiPaymentActivity with it
 * (extra "upi_intent"), which launches the UPI app and checks the result.
 */
public final class CFSubsUpiIntentPaymentHandler extends CFSubsPaymentHandler {

  private final String upiAppPackage;

  /** upiAppPackage: the UPI app the customer chose (the UPI id of an INTENT-mode CFSubsUpi). */
  public CFSubsUpiIntentPaymentHandler(Context context, CFSession cfSession, String upiAppPackage) {
    super(context, cfSession);
    this.upiAppPackage = upiAppPackage;
  }

  public void doPayment() {
    new SubsUpiIntentNetworkRequest(Executors.newSingleThreadExecutor()).execute(
        new InitiateSubsPaymentRequest<>(cfSession.getCFEnvironment(), new SubsUpiIntentPaymentRequest()), this, this);
  }

  /** Continues on the main thread as TaskRunner kind 11. */
  @Override
  protected void onPaymentResponse(PaymentResponse paymentResponse) {
    // Posted so the activity start happens on the main thread, not on the request's pool.
    new Handler(Looper.getMainLooper()).post(new TaskRunner(11, this, paymentResponse));
  }

  public static void openUpiPaymentActivity(CFSubsUpiIntentPaymentHandler handler, PaymentResponse paymentResponse) {
    // A reply without a URL goes through onFailure, which clears the payment-initiated flag and
    // tells the merchant.
    if (paymentResponse.getUrl() == null) {
      handler.onFailure(CFUtil.getFailedResponse("The gateway sent no UPI intent."));
      return;
    }
    // setPackage limits the intent to the chosen UPI app.
    Intent upiIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(paymentResponse.getUrl()))
        .setPackage(handler.upiAppPackage);
    // The UPI intent travels as a Parcelable extra. NEW_TASK is needed because the context need
    // not be an activity.
    handler.context.startActivity(new Intent(handler.context, CFSubsCoreUpiPaymentActivity.class)
        .putExtra("upi_intent", upiIntent)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }
}
