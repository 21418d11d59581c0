package com.cashfree.pg.core.hidden.payment.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.ui.CFSubsCoreModalActivity;
import com.cashfree.pg.core.hidden.network.request.SubsUpiCollectNetworkRequest;
import com.cashfree.pg.core.hidden.payment.model.request.InitiateSubsPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.request.SubsUpiCollectPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;
import com.cashfree.pg.core.hidden.utils.Constants;

import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * UPI-collect mandate: opens CFSubsCoreModalActivity's verification sheet at once, asks the gateway to send the
 * mandate request to the customer's UPI id, then relaunches the activity with "verify_collect" (the sheet starts
 * checking) or, when the request fails, with "api_error_data" (the error is reported).
 */
public final class CFSubsUpiCollectPaymentHandler extends CFSubsPaymentHandler {
  private final String upiId;

  public CFSubsUpiCollectPaymentHandler(Context context, CFSession cfSession, String upiId) {
    super(context, cfSession);
    this.upiId = upiId;
  }

  public void doPayment() {
    // Opened before the request is sent, so the sheet is showing while the gateway answers.
    context.startActivity(modal().putExtra("mode", Constants.ModalMode.PAYMENT_VERIFICATION.name()));
    new SubsUpiCollectNetworkRequest(Executors.newSingleThreadExecutor()).execute(
        new InitiateSubsPaymentRequest<>(cfSession.getCFEnvironment(), new SubsUpiCollectPaymentRequest(upiId)),
        this, this);
  }

  @Override
  protected void onPaymentResponse(PaymentResponse paymentResponse) {
    // Only the reply's arrival matters here, and its contents are not read.
    relaunch(modal().putExtra("verify_collect", true));
  }

  @Override
  protected void onFailure(JSONObject error) {
    // The error JSON travels to the activity as a string extra.
    relaunch(modal().putExtra("api_error_data", error.toString()));
  }

  /** The reply arrives on the request's pool; the activity is relaunched from the main thread, in order. */
  private void relaunch(Intent intent) {
    new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
  }

  private Intent modal() {
    // NEW_TASK allows a start from a non-activity context. SINGLE_TOP makes a relaunch reach the
    // sheet when it is on top instead of stacking a second one.
    return new Intent(context, CFSubsCoreModalActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
  }
}
