/*
 * Sends a card subscription payment to the shared endpoint from SubsBaseNetworkRequest. execute
 * sets the listener and network check first. It then sends the request with the environment
 * carried by the request itself and the subscription headers from getHeaders, with bodyEncrypted
 * set to false.
 */
package com.cashfree.pg.core.hidden.network.request;


import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.hidden.payment.model.request.InitiateSubsPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.request.SubsCardPaymentRequest;
import com.cashfree.pg.network.ContentType;
import com.cashfree.pg.network.ResponseListener;

import java.util.concurrent.ExecutorService;

public final class SubsCardNetworkRequest extends SubsBaseNetworkRequest {

    public SubsCardNetworkRequest(ExecutorService backgroundPool) {
        super(
                "SubsCardNetworkRequest",
                ContentType.APPLICATION_JSON,
                backgroundPool
        );
    }

    public void execute(
            InitiateSubsPaymentRequest<SubsCardPaymentRequest> requestBody,
            INetworkDetails networkDetails,
            ResponseListener responseListener
    ) {
        setResponseListener(responseListener);
        setNetworkChecks(networkDetails::isNetworkConnected);
        // Passing false selects the four-argument overload, so the body is marked as not
        // encrypted, unlike the UPI requests.
        super.execute(
                requestBody,
                requestBody.getEnvironment(),
                getHeaders(networkDetails),
                false);
    }

    @Override
    public String getDescription() {
        // Returns a fixed name instead of the base class's identifier, though the two strings
        // match.
        return "SubsCardNetworkRequest";
    }
}
