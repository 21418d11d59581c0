/*
 * Shows a bottom sheet that polls a subscription mandate and reports one outcome. The constructor
 * styles the sheet from the theme and wires up cancel and dismiss. startVerifyRecon then starts a
 * poll through SubsPaymentVerificationDAO plus a separate timeout on the main handler. Every
 * outcome, whether a poll reply, the timeout or a cancel, goes through finish, which runs only the
 * first and stops both the timer and the timeout.
 */
package com.cashfree.pg.core.api.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.ui.CFSubsCoreModalActivity;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.dao.SubsPaymentVerificationDAO;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import network.NetworkUtils;

/**
 * The "approve the mandate in your UPI app" sheet of a UPI-collect subscription. Once started it checks the mandate
 * every 5 s: approved gives onPVVerified; a failed mandate is handed to CFSubsCoreModalActivity as "api_error_data";
 * no final state within the check's minutes gives onPVFailed; the customer cancelling gives onPVCancelled.
 */
public class PVSubscriptionBottomSheetDialog extends BottomSheetDialog {
  /**
   * Used both as the poll length given to the DAO and, with 5 s added, as the timeout delay. With
   * 5 the timeout fires after 300,000 + 5,000 = 305,000 ms.
   */
  private static final int RECON_MINUTES = 5;

  public interface PaymentVerificationListener {
    void onPVVerified(String orderId);

    void onPVCancelled();

    void onPVFailed();
  }

  private final Context hostContext;
  private final CFSession cfSession;
  private final PaymentVerificationListener listener;
  /**
   * Each dialog builds its own single-thread executor. The connectivity check captures the
   * application context rather than the host context.
   */
  private final SubsPaymentVerificationDAO dao;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final Runnable timeout = this::onTimeout;
  private CountDownTimer timer;
  /**
   * Set once an outcome has run, and cleared only by startVerifyRecon, so a restarted check can
   * report again.
   */
  private boolean done;

  public PVSubscriptionBottomSheetDialog(Context context, PaymentInitiationData paymentInitiationData,
                                         CFSession cfSession, CFTheme theme, PaymentVerificationListener listener) {
    super(context);
    this.hostContext = context;
    this.cfSession = cfSession;
    this.listener = listener;
    Context appContext = context.getApplicationContext();
    this.dao = new SubsPaymentVerificationDAO(Executors.newSingleThreadExecutor(),
        () -> NetworkUtils.isConnected(appContext));
    setContentView(R.layout.cf_subs_payment_verification_sheet);
    // Touches outside the sheet don't cancel it, so onPVCancelled comes from the cancel button or
    // another cancel of the dialog.
    setCanceledOnTouchOutside(false);
    ((TextView) findViewById(R.id.cf_pv_title)).setTextColor(Color.parseColor(theme.getPrimaryTextColor()));
    ((ProgressBar) findViewById(R.id.cf_pv_progress)).setIndeterminateTintList(
        ColorStateList.valueOf(Color.parseColor(theme.getNavigationBarBackgroundColor())));
    MaterialButton cancelButton = findViewById(R.id.cf_pv_cancel);
    cancelButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(theme.getButtonBackgroundColor())));
    cancelButton.setTextColor(Color.parseColor(theme.getNavigationBarTextColor()));
    cancelButton.setOnClickListener(v -> cancel());
    // A cancel goes through finish, so a cancel after an outcome has run does nothing. A dismiss
    // only stops polling and reports no outcome.
    setOnCancelListener(d -> finish(listener::onPVCancelled));
    setOnDismissListener(d -> stopRecon());
  }

  /** Starts checking the mandate, or starts again from now if it is already being checked. Main thread only. */
  public void startVerifyRecon() {
    // Stopping first cancels any earlier timer and pending timeout, so two polls never run
    // together. Then done is reset so this run can report.
    stopRecon();
    done = false;
    // Each reply is posted to the main handler before it reaches finish, so done, timer and the
    // listener are used on the main thread.
    timer = dao.startSubsRecon(cfSession, RECON_MINUTES, new SubsPaymentVerificationDAO.PollingListener() {
      @Override
      public void onComplete() {
        mainHandler.post(() -> finish(() -> listener.onPVVerified(cfSession.getOrderId())));
      }

      @Override
      public void onFail() {
        // A failed mandate calls no listener method. Instead it opens CFSubsCoreModalActivity with
        // FLAG_ACTIVITY_SINGLE_TOP, so an instance already on top gets the intent through
        // onNewIntent instead of a second copy. The extra is the JSON from
        // CFUtil.getFailedResponse, sent as a string.
        mainHandler.post(() -> finish(() -> hostContext.startActivity(
            new Intent(hostContext, CFSubsCoreModalActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("api_error_data", CFUtil.getFailedResponse("Subscription Payment failed").toString()))));
      }

      // A pending reply needs no action here. If no final reply ever comes, the timeout reports
      // onPVFailed.
      @Override
      public void onPending() {
      }
    }).start();
    // The poll and this timeout run side by side, and finish drops whichever of them ends second.
    mainHandler.postDelayed(timeout, TimeUnit.MINUTES.toMillis(RECON_MINUTES) + TimeUnit.SECONDS.toMillis(5));
  }

  private void onTimeout() {
    finish(listener::onPVFailed);
  }

  /** Runs the outcome once: later replies and a late cancel are dropped. */
  private void finish(Runnable outcome) {
    if (!done) {
      done = true;
      stopRecon();
      outcome.run();
    }
  }

  /**
   * Can run any number of times: removing an absent callback does nothing, and timer is set to
   * null after cancel.
   */
  private void stopRecon() {
    mainHandler.removeCallbacks(timeout);
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }
}
