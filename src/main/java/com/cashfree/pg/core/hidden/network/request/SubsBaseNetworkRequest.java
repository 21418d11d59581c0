/*
 * Base for subscription payment requests, which all go to one subscriptions payment endpoint
 * chosen by environment, with a retry policy of 3. Subclasses set their listener and network
 * check, then call an execute overload with headers from getHeaders. The three-argument execute
 * always marks the body as encrypted. The four-argument one lets the caller choose.
 */
package com.cashfree.pg.core.hidden.network.request;

import com.cashfree.pg.base.RequestBody;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.network.request.INetworkDetails;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.network.ContentType;
import com.cashfree.pg.network.RetryPolicy;
import com.cashfree.pg.network.BaseNetworkRequest;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public abstract class SubsBaseNetworkRequest extends BaseNetworkRequest {

    public SubsBaseNetworkRequest(String identifier, ContentType contentType, ExecutorService backgroundPool) {
        super(
                identifier,
                contentType,
                new RetryPolicy(3),
                backgroundPool
        );
    }

    public void execute(RequestBody body,
                        CFSession.Environment environment,
                        Map<String, String> headers) {
        // Delegates with bodyEncrypted set to true.
        execute(body, environment, headers, true);
    }

    @Override
    public String getDescription() {
        return getIdentifier();
    }

    public Map<String, String> getHeaders(INetworkDetails networkDetails) {
        Map<String, String> headers = networkDetails.getDefaultHeaders();
        // The two headers are put into the map that getDefaultHeaders returned, so that map is
        // changed in place. The session id is read from the CFPersistence singleton at call time.
        headers.put("x-sub-session-id", CFPersistence.getInstance().getPaymentSessionID());
        headers.put("x-api-version", "2025-01-01");
        return headers;
    }

    public String getURL(CFSession.Environment environment) {
        // Only PRODUCTION picks the live host. SANDBOX and null both go to the sandbox host, the
        // reverse default of the checkout configuration request.
        if (CFSession.Environment.PRODUCTION == environment) {
            return "https://api.pgprovider.example/pg/sdk/subscriptions/payment/app";
        }
        return "https://sandbox.pgprovider.example/pg/sdk/subscriptions/payment/app";
    }

    public void execute(
            RequestBody requestBody,
            CFSession.Environment environment,
            Map<String, String> headers,
            boolean bodyEncrypted) {
        // A new empty HashSet is passed as the last base argument on every call.
        super.execute(getURL(environment), requestBody, headers, bodyEncrypted, new HashSet<>());
    }
}
