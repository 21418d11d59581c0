package com.cashfree.pg.core.hidden.payment.handler;

import android.content.Context;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;
import com.cashfree.pg.core.hidden.utils.CFNetworkUtil;
import com.cashfree.pg.network.ResponseListener;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import network.NetworkUtils;

import org.json.JSONObject;

/**
 * Sends a payment request for a session and hands the gateway's reply on; a request that fails (no network, an
 * error reply, retries used up, an unreadable reply) goes to {@link #onFailure} with its error body.
 */
public abstract class GatewayReplyHandler implements ResponseListener, INetworkDetails {
  protected final Context context;
  protected final CFSession cfSession;

  protected GatewayReplyHandler(Context context, CFSession cfSession) {
    // Only the application context is kept, so the handler never holds on to an Activity that
    // passed it.
    this.context = context.getApplicationContext();
    this.cfSession = cfSession;
  }

  /** Called on the request's background pool with the gateway's reply. */
  protected abstract void onPaymentResponse(PaymentResponse paymentResponse);

  /** Reports a failure with the given error body (status, message, code, type). */
  protected abstract void onFailure(JSONObject error);

  @Override
  public Map<String, String> getDefaultHeaders() {
    return CFNetworkUtil.getHeaders(cfSession);
  }

  @Override
  public boolean isNetworkConnected() {
    return NetworkUtils.isConnected(context);
  }

  @Override
  public void onResponse(byte[] response) {
    try {
      // Any exception ends in onFailure with the unreadable-reply message, including one thrown
      // inside onPaymentResponse itself.
      onPaymentResponse(PaymentResponse.GET(new JSONObject(new String(response, StandardCharsets.UTF_8))));
    } catch (Exception e) {
      onFailure(CFUtil.getFailedResponse("The gateway's reply could not be read."));
    }
  }

  @Override
  public void onError(byte[] error) {
    JSONObject json;
    try {
      json = new JSONObject(new String(error, StandardCharsets.UTF_8));
    } catch (Exception e) {
      // An error body that is empty or not a JSON object becomes an empty object, so onFailure
      // never gets null.
      json = new JSONObject();
    }
    onFailure(json);
  }

  @Override
  public void onNetworkNotConnected() {
    onFailure(CFUtil.getNoInternetJSON());
  }

  @Override
  public void onErrorAfterRetry() {
    onFailure(CFUtil.getResponseFromErrorAfterRetry(""));
  }

  /**
   * A cancelled request reaches neither onPaymentResponse nor onFailure.
   */
  @Override
  public void onRequestCancelled() {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onFinish() {
  }
}
