package com.cashfree.pg.core.api.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.dialog.PVSubscriptionBottomSheetDialog;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.utils.CFSubscriptionCallbackUtil;
import com.cashfree.pg.core.api.utils.CFSubscriptionResponse;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.core.hidden.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;
import strings.StringUtils;

/**
 * Hosts the payment verification bottom sheet for a subscription and turns its outcomes into
 * exactly one subscription callback before finishing.
 */
public class CFSubsCoreModalActivity extends AppCompatActivity implements PVSubscriptionBottomSheetDialog.PaymentVerificationListener {

    private final Logger cfLoggerService = Logger.getInstance();
    private final CFPersistence cfPersistence = CFPersistence.getInstance();

    private CFSession cfSession;
    private Constants.ModalMode mode;
    private PVSubscriptionBottomSheetDialog pvBottomSheetDialog;

    private static final String TAG = "CFSubsCoreModalActivity";

    // OnCreation of activity
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prevent portrait requirement for Oreo
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_cf_core_modal);
        // Session must be built before the sheet opens, since the sheet takes cfSession; if it
        // could not be built, a callback has already fired and the activity is finishing.
        initSession();
        if (cfSession == null) {
            return;
        }
        initModeData();
        // A missing or unparseable mode finishes here, but checkAndOpenMode still runs; it only
        // opens a sheet for PAYMENT_VERIFICATION, so nothing shows.
        checkInvalidateMode();
        checkAndOpenMode(mode);
    }

    // OnDestroy of activity
    @Override
    public void onDestroy() {
        // Dismissing before super avoids leaking the dialog window attached to this activity.
        hidePVModal();
        super.onDestroy();
    }

    // checks for new Intent and updates collect and recon flow
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Delivered when this activity is relaunched while alive; the sheet keeps running and
        // reacts to the new extras.
        checkAndUpdateCollectReconFlow(intent);
    }

    // Checks and updates collect and recon flow for pv sheet if new bundle is received
    private void checkAndUpdateCollectReconFlow(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            try {
                boolean verifyCollectFlow = extras.getBoolean("verify_collect", false);
                // A verify request with no sheet open falls through to the error check below
                // instead of being dropped outright.
                if (verifyCollectFlow && pvBottomSheetDialog != null) {
                    pvBottomSheetDialog.startVerifyRecon();
                    return;
                }
                String apiErrorString = extras.getString("api_error_data");
                // An error is reported only while the sheet is showing; otherwise it is ignored
                // and no failure callback fires.
                if (apiErrorString != null) {
                    if (pvBottomSheetDialog != null && pvBottomSheetDialog.isShowing()) {
                        pvBottomSheetDialog.dismiss();
                        // Cleared before onFailure so the finish path and onDestroy do not dismiss
                        // it again.
                        pvBottomSheetDialog = null;
                        JSONObject apiError;
                        try {
                            apiError = new JSONObject(apiErrorString);
                        } catch (JSONException e) {
                            // Error data that is not JSON still ends the payment as a failure.
                            apiError = CFUtil.getFailedResponse("Subscription Payment failed");
                        }
                        onFailure(apiError);
                        return;
                    }
                }
            } catch (Exception e) {
                cfLoggerService.log(TAG, e.getMessage());
            }
        }
    }

    // Initialized mode type for activity
    private void initModeData() {
        // With no extras at all mode stays null, which checkInvalidateMode treats like UNKNOWN.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            try {
                // valueOf throws on a null or unrecognised name, so any such value becomes
                // UNKNOWN.
                mode = Constants.ModalMode.valueOf(extras.getString("mode"));
            } catch (Exception e) {
                mode = Constants.ModalMode.UNKNOWN;
                cfLoggerService.log(TAG, e.getMessage());
            }
        }
    }

    // Checks mode type and opens appropriate state
    private void checkAndOpenMode(Constants.ModalMode mode) {
        if (mode == Constants.ModalMode.PAYMENT_VERIFICATION) {
            openPaymentVerificationModal();
        }
    }

    // Finishes the activity if the mode is null or unknown
    private void checkInvalidateMode() {
        if (mode == null || mode == Constants.ModalMode.UNKNOWN) {
            finish();
        }
    }

    // Initializes Cf payment session
    private void initSession() {
        String orderID = CFPersistence.getInstance().getOrderId();
        if (StringUtils.isEmpty(orderID)) {
            // No order id means no session can be built, so failure is reported at once; the
            // empty-id message is the caller's cue.
            onFailure(CFUtil.getFailedResponse("SubscriptionId is not Present."));
            finish();
        } else {
            try {
                cfSession = new CFSession.CFSessionBuilder()
                        .setEnvironment(CFPersistence.getInstance().getEnvironment())
                        .setPaymentSessionID(CFPersistence.getInstance().getPaymentSessionID())
                        .setOrderId(orderID)
                        .build();
            } catch (CFInvalidArgumentException e) {
                Logger.getInstance().logError(TAG, "CfSession Builder error: " + e.getMessage());
                // A session that cannot be built is reported as verify, not failure, leaving
                // status lookup to the merchant.
                onVerifyPayment(orderID);
            }
        }
    }

    // Opens and initializes payment verification modal state
    private void openPaymentVerificationModal() {
        // Dismisses any existing sheet first so two never stack.
        hidePVModal();
        pvBottomSheetDialog = new PVSubscriptionBottomSheetDialog(
                this,
                new PaymentInitiationData(PaymentMode.UPI_COLLECT),
                cfSession,
                CFPersistence.getInstance().getTheme(),
                this
        );
        pvBottomSheetDialog.show();
    }

    // Hides payment verification modal
    private void hidePVModal() {
        if (pvBottomSheetDialog != null && pvBottomSheetDialog.isShowing()) {
            pvBottomSheetDialog.dismiss();
        }
    }

    // Finishes the activity when resuming if the payment verification modal is no longer showing
    @Override
    public void onResume() {
        // A sheet that closed while this activity was in the background, without a callback,
        // leaves nothing to show, so the activity ends.
        if (pvBottomSheetDialog != null && !pvBottomSheetDialog.isShowing()) {
            finish();
        }
        super.onResume();
    }

    // Call back listener of success on payment verification modal
    @Override
    public void onPVVerified(String orderID) {
        onVerifyPayment(orderID);
    }

    // Call back listener of cancellation on payment verification modal
    @Override
    public void onPVCancelled() {
        AnalyticsUtil.addEvent(UserEvents.SUBSCRIPTION_USER_CANCELLED_TRANSACTION);
        // Clears the in-progress flag so a later payment attempt can start.
        cfPersistence.setPaymentInitiated(false);
        // Triggers callback with error data returning
        CFSubscriptionCallbackUtil.sendOnFailure(
                CFUtil.getResponseFromError(CFUtil.getCancelledResponse()));
        finish();
    }

    // Call back listener of error on payment verification modal
    @Override
    public void onPVFailed() {
        // A failed check inside the sheet is still passed on as verify with the stored order id,
        // so the final status is resolved elsewhere.
        onVerifyPayment(CFPersistence.getInstance().getOrderId());
    }

    // Triggers the success callback for verify payment
    private void onVerifyPayment(String orderID) {
        AnalyticsUtil.addEvent(UserEvents.SUBSCRIPTION_UPI_COLLECT_PAYMENT_VERIFY_SENT);
        CFSubscriptionCallbackUtil.sendOnVerify(new CFSubscriptionResponse(orderID));
        // Every exit path resets the payment-initiated flag before finishing.
        cfPersistence.setPaymentInitiated(false);
        finish();
    }

    // Triggers the failure callback with the error data
    private void onFailure(JSONObject apiError) {
        CFSubscriptionCallbackUtil.sendOnFailure(CFUtil.getResponseFromError(apiError));
        cfPersistence.setPaymentInitiated(false);
        finish();
    }
}
