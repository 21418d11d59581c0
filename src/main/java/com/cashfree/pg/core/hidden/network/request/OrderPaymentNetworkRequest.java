/*
 * Sends a session's two order-payment calls to the production or sandbox host, chosen by the
 * session's environment. Each call first installs the listener and a connectivity check taken from
 * networkDetails, then hands URL, body and headers to BaseNetworkRequest.execute.
 */
package com.cashfree.pg.core.hidden.network.request;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.hidden.payment.model.request.OrderPaymentRequest;
import com.cashfree.pg.core.hidden.utils.CFNetworkUtil;
import com.cashfree.pg.network.BaseNetworkRequest;
import com.cashfree.pg.network.ContentType;
import com.cashfree.pg.network.ResponseListener;
import com.cashfree.pg.network.RetryPolicy;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Order payments: pay posts the customer's choice for the session; recon reads the state of the session's payment
 * (by its x-request-id, appended to the path).
 */
public final class OrderPaymentNetworkRequest extends BaseNetworkRequest {
  private static final String PAY = "/pg/sdk/orders/pay";
  private static final String RECON = "/pg/sdk/orders/payments/reconciliations/app/";

  public OrderPaymentNetworkRequest(ExecutorService backgroundPool) {
    super("OrderPaymentNetworkRequest", ContentType.APPLICATION_JSON, new RetryPolicy(1), backgroundPool);
  }

  public void pay(CFSession cfSession, OrderPaymentRequest request, INetworkDetails networkDetails,
                  ResponseListener responseListener) {
    setResponseListener(responseListener);
    setNetworkChecks(networkDetails::isNetworkConnected);
    Map<String, String> headers = networkDetails.getDefaultHeaders();
    // Writes into the map that getDefaultHeaders returned, so that map must be mutable; the
    // session id travels alongside the default headers.
    headers.put("x-payment-session-id", cfSession.getPaymentSessionID());
    super.execute(getURL(cfSession.getCFEnvironment(), PAY), request, headers);
  }

  public void recon(CFSession cfSession, INetworkDetails networkDetails, ResponseListener responseListener) {
    setResponseListener(responseListener);
    setNetworkChecks(networkDetails::isNetworkConnected);
    // The path ends in the x-request-id from CFNetworkUtil.getHeaders, e.g. id r1 gives a path
    // ending in reconciliations/app/r1; the request has no body.
    super.execute(getURL(cfSession.getCFEnvironment(),
        RECON + CFNetworkUtil.getHeaders(cfSession).get("x-request-id")), null, networkDetails.getDefaultHeaders());
  }

  @Override
  public String getDescription() {
    return getIdentifier();
  }

  private static String getURL(CFSession.Environment environment, String path) {
    // Any environment other than PRODUCTION, null included, goes to the sandbox host.
    return (CFSession.Environment.PRODUCTION == environment ? "https://api.pgprovider.example"
        : "https://sandbox.pgprovider.example") + path;
  }
}
