/*
 * Bridges the subscription reconciliation network request to an ISubsReconResponseListener. A JSON
 * body is turned into a SubsReconResponse on success, and any error body becomes a bare failure. A
 * handler is built through GET with a session, and execute starts the request with the handler as
 * the callback. Only onResponse and onError reach the listener. The start, finish, no-network,
 * retry-exhausted and cancellation callbacks do nothing, so in those cases the listener hears
 * nothing.
 */
package com.cashfree.pg.core.hidden.network;

import logging.Logger;
import util.CommonUtil;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.hidden.network.request.SubsReconNetworkRequest;
import com.cashfree.pg.core.hidden.network.response.models.SubsReconResponse;
import com.cashfree.pg.network.ResponseListener;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class SubsReconRequestHandler implements ResponseListener {

    private final SubsReconNetworkRequest subsReconNetworkRequest;
    private final CFSession cfSession;

    /**
     * Null until execute runs, and both callbacks that use it check for null first.
     */
    private ISubsReconResponseListener subsReconResponseListener;

    private SubsReconRequestHandler(CFSession cfSession, ExecutorService backgroundPool) {
        this.cfSession = cfSession;
        this.subsReconNetworkRequest = new SubsReconNetworkRequest(backgroundPool);
    }

    public static SubsReconRequestHandler GET(
        CFSession cfSession,
        ExecutorService backgroundPool
    ) {
        return new SubsReconRequestHandler(cfSession, backgroundPool);
    }

    /**
     * Cancelling produces no listener call, since onRequestCancelled is empty.
     */
    public void cancel() {
        subsReconNetworkRequest.cancel();
    }

    public void execute(INetworkDetails networkDetails, ISubsReconResponseListener subsReconResponseListener) {
        // The listener is assigned before the request starts, so no reply arrives without it.
        this.subsReconResponseListener = subsReconResponseListener;
        this.subsReconNetworkRequest.execute(cfSession, networkDetails, this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onNetworkNotConnected() {

    }

    @Override
    public void onResponse(byte[] response) {
        try {
            // Decoded with the platform default charset. Invalid JSON or a failing
            // SubsReconResponse.GET is only logged by the catch, and the listener is not called at
            // all.
            JSONObject json = new JSONObject(new String(response));

            SubsReconResponse subsReconResponse = SubsReconResponse.GET(json);
            if (subsReconResponseListener != null) {
                subsReconResponseListener.onSuccess(subsReconResponse);
            }

        } catch (Exception e) {
            CommonUtil.logException(e, new StringBuilder("onResponseError : "), Logger.getInstance(),
                    "SubsReconRequestHandler");
        }
    }

    @Override
    public void onError(byte[] error) {
        if (subsReconResponseListener != null) {
            // The error body is not read, so every error reply becomes the same onFailure.
            subsReconResponseListener.onFailure();
        }
    }

    @Override
    public void onErrorAfterRetry() {

    }

    @Override
    public void onRequestCancelled() {

    }
}
