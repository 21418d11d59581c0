/*
 * Issues the bodyless checkout configuration request, picking the sandbox or live endpoint from
 * the payment session's environment. It uses JSON content type and a retry policy of 1. execute
 * wires the caller's network check and listener into the base request before starting it with the
 * default headers.
 */
package com.cashfree.pg.core.hidden.network.request;


import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.network.ContentType;
import com.cashfree.pg.network.RetryPolicy;
import com.cashfree.pg.network.BaseNetworkRequest;
import com.cashfree.pg.network.ResponseListener;

import java.util.concurrent.ExecutorService;

public class CheckoutConfigNetworkRequest extends BaseNetworkRequest {

    public CheckoutConfigNetworkRequest(ExecutorService backgroundPool) {
        super("CheckoutConfigNetworkRequest", ContentType.APPLICATION_JSON, new RetryPolicy(1), backgroundPool);
    }

    public void execute(CFPayment cfPayment, INetworkDetails networkDetails, ResponseListener responseListener) {
        // The network check and listener are set before super.execute so the base request uses
        // them for this call.
        setNetworkChecks(networkDetails::isNetworkConnected);
        setResponseListener(responseListener);

        // A null body means the request is sent without one.
        super.execute(getURL(cfPayment.getCfSession().getCFEnvironment()), null, networkDetails.getDefaultHeaders());
    }

    private String getURL(CFSession.Environment environment) {
        // Only SANDBOX picks the sandbox host, and any other value, null included, goes to the
        // live host.
        if (environment == CFSession.Environment.SANDBOX) {
            return "https://sandbox.pgprovider.example/pg/checkouts/configurations";
        }

        return "https://api.pgprovider.example/pg/checkouts/configurations";
    }

    @Override
    public String getDescription() {
        return getIdentifier();
    }
}
