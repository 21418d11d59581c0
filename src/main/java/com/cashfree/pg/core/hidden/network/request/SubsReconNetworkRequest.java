/*
 * Issues the bodyless subscription reconciliation lookup. Its URL comes from the session's
 * environment plus the x-request-id value that CFNetworkUtil.getHeaders returns for the session.
 * It uses a retry policy of 1, and execute wires the network check and listener into the base
 * request before starting. Unlike the subscription payment requests, it sends only the default
 * headers, without the session id or API-version headers.
 */
package com.cashfree.pg.core.hidden.network.request;

import util.CommonUtil;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.hidden.utils.CFNetworkUtil;
import com.cashfree.pg.network.ContentType;
import com.cashfree.pg.network.RetryPolicy;
import com.cashfree.pg.network.BaseNetworkRequest;
import com.cashfree.pg.network.ResponseListener;

import java.util.concurrent.ExecutorService;

public class SubsReconNetworkRequest extends BaseNetworkRequest {

    public SubsReconNetworkRequest(ExecutorService backgroundPool) {
        super("SubsReconNetworkRequest", ContentType.APPLICATION_JSON,
            new RetryPolicy(1), backgroundPool);
    }

    public void execute(
        CFSession cfSession,
        INetworkDetails networkDetails,
        ResponseListener responseListener
    ) {
        // Set before super.execute so the base request uses this check and listener for this call.
        setNetworkChecks(networkDetails::isNetworkConnected);
        setResponseListener(responseListener);
        // The request id becomes the last path segment, for example the reconciliations/app/ path
        // followed by the id, and a null body means no body is sent.
        super.execute(
            getURL(cfSession.getCFEnvironment(),
            CFNetworkUtil.getHeaders(cfSession).get("x-request-id")),
            null,
            networkDetails.getDefaultHeaders()
        );
    }

    @Override
    public String getDescription() {
        return "SubsReconNetworkRequest";
    }

    public String getURL(CFSession.Environment environment, String requestId) {
        // Only PRODUCTION picks the live host, and any other environment, null included, goes to
        // the sandbox host.
        if (CFSession.Environment.PRODUCTION == environment) {
            return CommonUtil.concat("https://api.pgprovider.example/pg/sdk/subscriptions/payments/reconciliations/app/", requestId);
        } else {
            return CommonUtil.concat("https://sandbox.pgprovider.example/pg/sdk/subscriptions/payments/reconciliations/app/", requestId);
        }
    }
}
