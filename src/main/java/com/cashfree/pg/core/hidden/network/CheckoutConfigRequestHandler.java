/*
 * Adapts the network layer's callbacks for the checkout configuration request into
 * IConfigNetworkResponseListener calls and analytics events. A handler is built through GET with
 * the payment. execute stores the caller's listener and starts the request with the handler itself
 * as the callback, so results return through the overrides below. The no-network, error,
 * unparsable-error and retries-exhausted paths all end in onFailure with a CFErrorResponse, while
 * a successful body is passed on as a raw string. The listener is set only in execute, so every
 * callback assumes execute ran first.
 */
package com.cashfree.pg.core.hidden.network;

import logging.Logger;
import util.CommonUtil;

import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.core.hidden.network.request.CheckoutConfigNetworkRequest;
import com.cashfree.pg.network.ResponseListener;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class CheckoutConfigRequestHandler implements ResponseListener {

    private static final String TAG = "CheckoutConfigRequestHandler";

    private final CheckoutConfigNetworkRequest checkoutConfigNetworkRequest;

    private final CFPayment cfPayment;

    /**
     * Replaced on each execute call and used by the callbacks without a null check.
     */
    private IConfigNetworkResponseListener configResponseListener;

    private CheckoutConfigRequestHandler(CFPayment cfPayment, ExecutorService backgroundPool) {
        this.cfPayment = cfPayment;
        checkoutConfigNetworkRequest = new CheckoutConfigNetworkRequest(backgroundPool);
    }

    /**
     * Each call builds a fresh handler with its own network request on the given pool.
     */
    public static CheckoutConfigRequestHandler GET(CFPayment cfPayment,
                                                   ExecutorService backgroundPool
    ) {
        return new CheckoutConfigRequestHandler(cfPayment, backgroundPool);
    }

    public void cancel() {
        checkoutConfigNetworkRequest.cancel();
    }

    public void execute(INetworkDetails networkDetails, IConfigNetworkResponseListener responseListener) {
        // Stored before the request starts so the callbacks can reach it.
        this.configResponseListener = responseListener;

        checkoutConfigNetworkRequest.execute(cfPayment, networkDetails, this);
    }

    /**
     * Cancellation is not reported to the caller.
     */
    @Override
    public void onRequestCancelled() {

    }

    @Override
    public void onStart() {
        // Recorded when the request begins, before any outcome event.
        AnalyticsUtil.addEvent(UserEvents.CHECKOUT_ORDER_CONFIG_API_INITIATED);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onNetworkNotConnected() {
        // Reported as a failure built from CFUtil's no-internet JSON, with no analytics event.
        configResponseListener.onFailure(CFUtil.getResponseFromError(CFUtil.getNoInternetJSON()));
    }

    @Override
    public void onResponse(byte[] response) {
        try {
            // Decoded with the platform default charset.
            // If onSuccess throws, the catch below reports a failure with an empty error body, and
            // the success event is not recorded.
            configResponseListener.onSuccess(new String(response));
            AnalyticsUtil.addEvent(UserEvents.CHECKOUT_ORDER_CONFIG_API_SUCCESSFUL);
        } catch (Exception e) {
            CommonUtil.logException(e, new StringBuilder("onResponse : "), Logger.getInstance(), TAG);
            configResponseListener.onFailure(CFUtil.getResponseFromError(new JSONObject()));
        }
    }

    @Override
    public void onError(byte[] error) {
        try {
            // The error body is decoded with the platform default charset and parsed as JSON. If
            // it is not valid JSON, the catch reports a failure with an empty error body and no
            // failure event is recorded.
            String errorString = new String(error);
            Logger.getInstance().log(TAG, "onError : " + errorString);
            CFErrorResponse errorResponse = CFUtil.getResponseFromError(new JSONObject(errorString));
            configResponseListener.onFailure(errorResponse);
            // The failure event carries the error fields as a map and is recorded after the caller
            // is notified.
            AnalyticsUtil.addEvent(UserEvents.CHECKOUT_ORDER_CONFIG_API_FAILURE,
                    CFUtil.getMapFromCFErrorResponse(errorResponse));
        } catch (Exception e) {
            CommonUtil.logException(e, new StringBuilder("onError : "), Logger.getInstance(), TAG);
            configResponseListener.onFailure(CFUtil.getResponseFromError(new JSONObject()));
        }
    }

    @Override
    public void onErrorAfterRetry() {
        // Built from CFUtil's retry-exhausted error JSON, and no analytics event is recorded.
        configResponseListener.onFailure(CFUtil.getResponseFromError(CFUtil.getResponseFromErrorAfterRetry("")));
    }
}
