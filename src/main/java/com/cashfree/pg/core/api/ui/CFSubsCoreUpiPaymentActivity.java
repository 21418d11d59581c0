/*
 * Launches a UPI app for a subscription mandate from the "upi_intent" extra, then checks the
 * subscription status once that app returns and reports the outcome through the subscription
 * callback. The persisted payment-initiated flag gates the launch: a launch happens only while it
 * is false, and both ending paths, onVerify and onFailure, clear it before finishing. The UPI
 * app's result is ignored, and verification runs whatever it returns. A completed check sets
 * SUCCESS and sends verify, a failed check sends failure, and a pending check or any exception
 * while starting the check still sends verify with the subscription id.
 */
package com.cashfree.pg.core.api.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.utils.CFSubscriptionCallbackUtil;
import com.cashfree.pg.core.api.utils.CFSubscriptionResponse;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.core.hidden.dao.SubsPaymentVerificationDAO;

import java.util.concurrent.Executors;

import logging.Logger;
import network.NetworkUtils;

import org.json.JSONObject;

public class CFSubsCoreUpiPaymentActivity extends AppCompatActivity {

    private final CFPersistence cfPersistence = CFPersistence.getInstance();

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires; the result code and data in res are discarded.
     */
    private final ActivityResultLauncher<Intent> upiIntentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), res -> {
                verifySubscriptionTransaction();
            }
    );

    private static final String TAG = "CFSubsCoreUpiPaymentActivity";

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prevent portrait requirement for Oreo
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_cf_core_upi_payment);

        AnalyticsUtil.addEvent(UserEvents.SUBSCRIPTION_UPI_INTENT_ACTIVITY_STARTED);

        Intent intent = getIntent();

        if (intent != null && intent.getExtras() != null) {
            // If a payment is already marked initiated, nothing is launched here and the activity
            // does not finish on its own.
            if (intent.hasExtra("upi_intent") && cfPersistence != null && !cfPersistence.isPaymentInitiated()) {
                Intent upiIntent = intent.getParcelableExtra("upi_intent");
                AnalyticsUtil.addEvent(UserEvents.SUBSCRIPTION_UPI_INTENT_LAUNCHING_UPI_APPLICATION);
                try {
                    // Set to initiated only after launch returns; if no app handles the intent,
                    // the flag stays false and failure is reported.
                    upiIntentLauncher.launch(upiIntent);
                    cfPersistence.setPaymentInitiated(true);
                } catch (Exception e) {
                    AnalyticsUtil.addEvent(UserEvents.SUBSCRIPTION_UPI_INTENT_LAUNCHING_ACTIVITY_NOT_FOUND);
                    onFailure(CFUtil.getFailedResponse("No UPI app found to approve the mandate."));
                }
            }
        }
    }

    /**
     * Rebuilds a session from persisted environment, payment session id and order id, because this
     * activity keeps no session of its own between launch and return.
     */
    private void verifySubscriptionTransaction() {
        String subscriptionId = CFPersistence.getInstance().getOrderId();
        try {
            CFSession cfSession = new CFSession.CFSessionBuilder()
                    .setEnvironment(CFPersistence.getInstance().getEnvironment())
                    .setPaymentSessionID(CFPersistence.getInstance().getPaymentSessionID())
                    .setOrderId(subscriptionId)
                    .build();
            // Each check gets a fresh single-thread executor and a connectivity test that reads
            // the application context.
            SubsPaymentVerificationDAO subsPaymentVerificationDAO =
                    new SubsPaymentVerificationDAO(Executors.newSingleThreadExecutor(),
                            () -> NetworkUtils.isConnected(getApplicationContext()));
            subsPaymentVerificationDAO.getSubsReconData(cfSession, new SubsPaymentVerificationDAO.PollingListener() {
                @Override
                public void onComplete() {
                    // Only the completed path records SUCCESS; pending reports verify without
                    // changing the stored status.
                    CFPersistence.getInstance().setStatus(TxnState.SUCCESS);
                    onVerify(subscriptionId);
                }

                @Override
                public void onFail() {
                    onFailure(CFUtil.getFailedResponse("Subscription Payment failed"));
                }

                @Override
                public void onPending() {
                    onVerify(subscriptionId);
                }
            });
        } catch (Exception e) {
            // A builder or DAO exception still yields a verify callback, not a failure, so the
            // caller can check the status itself.
            Logger.getInstance().logError(TAG, e.getMessage());
            onVerify(subscriptionId);
        }
    }

    private void onVerify(String subscriptionId) {
        AnalyticsUtil.addEvent(UserEvents.SUBSCRIPTION_UPI_INTENT_PAYMENT_VERIFY_PAYMENT_SENT);
        CFSubscriptionCallbackUtil.sendOnVerify(new CFSubscriptionResponse(subscriptionId));
        cfPersistence.setPaymentInitiated(false);
        finish();
    }

    private void onFailure(JSONObject apiError) {
        // The converted error is used both for the analytics event parameters and for the failure
        // callback, so both carry the same data.
        final var cfErrorResponse = CFUtil.getResponseFromError(apiError);
        AnalyticsUtil.addEvent(UserEvents.SUBSCRIPTION_UPI_INTENT_PAYMENT_FAILURE, CFUtil.getMapFromCFErrorResponse(cfErrorResponse));
        CFSubscriptionCallbackUtil.sendOnFailure(cfErrorResponse);
        cfPersistence.setPaymentInitiated(false);
        finish();
    }
}
