/*
 * Sends a net banking subscription payment to the shared endpoint from SubsBaseNetworkRequest.
 * execute sets the listener and network check first. It then sends the request with the request's
 * own environment, the subscription headers from getHeaders, and bodyEncrypted set to false.
 */
package com.cashfree.pg.core.hidden.network.request;


import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.hidden.payment.model.request.InitiateSubsPaymentRequest;
import com.cashfree.pg.core.hidden.payment.model.request.SubsNetBankingPaymentRequest;
import com.cashfree.pg.network.ContentType;
import com.cashfree.pg.network.ResponseListener;

import java.util.concurrent.ExecutorService;

public final class SubsNetBankingNetworkRequest extends SubsBaseNetworkRequest {

    public SubsNetBankingNetworkRequest(ExecutorService backgroundPool) {
        super(
                "SubsNetBankingNetworkRequest",
                ContentType.APPLICATION_JSON,
                backgroundPool
        );
    }

    public void execute(
            InitiateSubsPaymentRequest<SubsNetBankingPaymentRequest> requestBody,
            INetworkDetails networkDetails,
            ResponseListener responseListener
    ) {
        setResponseListener(responseListener);
        setNetworkChecks(networkDetails::isNetworkConnected);
        // The explicit false marks the body as not encrypted, as in the card request and unlike
        // the UPI requests.
        super.execute(
                requestBody,
                requestBody.getEnvironment(),
                getHeaders(networkDetails),
                false
        );
    }

    @Override
    public String getDescription() {
        // A fixed name equal to the identifier given to the constructor.
        return "SubsNetBankingNetworkRequest";
    }
}
