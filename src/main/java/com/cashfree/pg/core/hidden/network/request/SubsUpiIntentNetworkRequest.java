/*
 * Sends a UPI intent subscription payment to the shared endpoint from SubsBaseNetworkRequest.
 * execute sets the listener and network check, then calls the three-argument base execute. That
 * overload marks the body as encrypted and uses the request's own environment and the subscription
 * headers.
 */
package com.cashfree.pg.core.hidden.network.request;


import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.hidden.payment.model.request.InitiateSubsPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.request.SubsUpiIntentPaymentRequest;
import com.cashfree.pg.network.ContentType;
import com.cashfree.pg.network.ResponseListener;

import java.util.concurrent.ExecutorService;

public final class SubsUpiIntentNetworkRequest extends SubsBaseNetworkRequest {

    public SubsUpiIntentNetworkRequest(ExecutorService backgroundPool) {
        super(
                "SubsUpiIntentNetworkRequest",
                ContentType.APPLICATION_JSON,
                backgroundPool
        );
    }

    public void execute(
            InitiateSubsPaymentRequest<SubsUpiIntentPaymentRequest> request,
            INetworkDetails networkDetails,
            ResponseListener responseListener
    ) {
        setResponseListener(responseListener);
        setNetworkChecks(networkDetails::isNetworkConnected);
        // The three-argument overload sets bodyEncrypted to true, the same as the UPI collect
        // request and unlike card or net banking.
        super.execute(request, request.getEnvironment(), getHeaders(networkDetails));
    }

    @Override
    public String getDescription() {
        // A fixed name equal to the identifier given to the constructor.
        return "SubsUpiIntentNetworkRequest";
    }
}
