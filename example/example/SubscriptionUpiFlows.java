package example;

import static example.MerchantApp.screenshot;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSubscriptionSession;
import com.cashfree.pg.core.api.callback.CFSubscriptionCheckoutCallback;
import com.cashfree.pg.core.api.subscription.upi.CFSubsUpi;
import com.cashfree.pg.core.api.subscription.upi.CFSubsUpiPayment;
import com.cashfree.pg.core.api.ui.CFSubsCoreModalActivity;
import com.cashfree.pg.core.api.ui.CFSubsCoreUpiPaymentActivity;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFSubscriptionResponse;
import gateway.GatewayStandIn;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Subscription UPI mandates as a merchant app starts them; the customer answers in their UPI app. */
public final class SubscriptionUpiFlows implements CFSubscriptionCheckoutCallback {
  private final GatewayStandIn gateway;
  private final Application app = RuntimeEnvironment.getApplication();
  private String result;

  public SubscriptionUpiFlows(GatewayStandIn gateway) {
    this.gateway = gateway;
    UpiApp.install(app);
    CFCorePaymentGatewayService.getInstance().setSubscriptionCheckoutCallback(this);
  }

  @Override
  public void onSubscriptionVerify(CFSubscriptionResponse response) {
    result = "verify " + response.getSubscriptionId();
  }

  @Override
  public void onSubscriptionFailure(CFErrorResponse errorResponse) {
    result = "failure " + errorResponse.getCode() + ": " + errorResponse.getMessage();
  }

  /** The merchant starts the mandate; returns what its callback receives. */
  private void pay(String subscriptionId, CFSubsUpi.Mode mode, String upiId) throws Exception {
    // Cleared so Host.await waits for this payment's callback, not an earlier one.
    result = null;
    CFSubscriptionSession session = new CFSubscriptionSession.CFSubscriptionSessionBuilder()
        .setSubscriptionSessionID("sub_session_" + subscriptionId).setSubscriptionId(subscriptionId)
        .setEnvironment(CFSubscriptionSession.Environment.SANDBOX).build();
    CFSubsUpi upi = new CFSubsUpi.CFSubsUpiBuilder().setMode(mode).setUPIID(upiId).build();
    CFCorePaymentGatewayService.getInstance().doSubscriptionPayment(app,
        new CFSubsUpiPayment.CFSubsUpiPaymentBuilder().setSubsUpi(upi).setSubscriptionSession(session).build());
  }

  /** UPI intent: the customer approves or declines in the UPI app the SDK opens. */
  public String intent(String subscriptionId, boolean approve) throws Exception {
    pay(subscriptionId, CFSubsUpi.Mode.INTENT, UpiApp.PACKAGE);
    Intent started = Host.nextStarted(CFSubsCoreUpiPaymentActivity.class);
    ActivityController<CFSubsCoreUpiPaymentActivity> screen =
        Robolectric.buildActivity(CFSubsCoreUpiPaymentActivity.class, started).setup();
    UpiApp.answerIntent(screen.get(), gateway, approve);
    return Host.await(() -> result);
  }

  /** UPI intent naming an app the customer does not have: the SDK cannot open it. */
  public String intentToMissingApp(String subscriptionId) throws Exception {
    pay(subscriptionId, CFSubsUpi.Mode.INTENT, "com.example.absentapp");
    Intent started = Host.nextStarted(CFSubsCoreUpiPaymentActivity.class);
    // While this is on, Robolectric throws for started intents that no installed activity
    // resolves; finally turns it off so later flows are unaffected.
    shadowOf(app).checkActivities(true);
    try {
      Robolectric.buildActivity(CFSubsCoreUpiPaymentActivity.class, started).setup();
    } finally {
      shadowOf(app).checkActivities(false);
    }
    return Host.await(() -> result);
  }

  /**
   * UPI collect: the customer approves or declines the request in their UPI app, or cancels the SDK's sheet;
   * "garbled" hands the screen error data that is not JSON.
   */
  public String collect(String subscriptionId, String upiId, String answer) throws Exception {
    pay(subscriptionId, CFSubsUpi.Mode.COLLECT, upiId);
    ActivityController<CFSubsCoreModalActivity> screen =
        Robolectric.buildActivity(CFSubsCoreModalActivity.class, Host.nextStarted(CFSubsCoreModalActivity.class)).setup();
    Dialog sheet = ShadowDialog.getLatestDialog();
    if (sheet != null) { // a request that fails at once may close the screen before its sheet shows
      screenshot(sheet.getWindow().getDecorView(), "subs-upi-collect-" + answer);
    }
    // At most 20 rounds of Host.pass(5 s). The answer is given once, in the second round, after
    // one round of relaunches has been handed on.
    for (int i = 0; result == null && i < 20; i++) {
      relaunches(screen);
      if (i == 1) {
        if (answer.equals("cancel")) {
          sheet.findViewById(R.id.cf_pv_cancel).performClick();
        } else if (answer.equals("garbled")) {
          // The error extra is plain text, not JSON.
          screen.newIntent(new Intent().putExtra("api_error_data", "Bad Gateway"));
        } else {
          UpiApp.answerCollect(gateway, upiId, answer.equals("approve"));
        }
      }
      Host.pass(Duration.ofSeconds(5));
    }
    // Hands on anything started in the last round before waiting.
    relaunches(screen);
    return Host.await(() -> result);
  }

  /** Android hands the activity the SDK relaunched to the running one (onNewIntent). */
  private void relaunches(ActivityController<? extends Activity> screen) {
    // Idling first lets pending starts run. Both the application's and the screen's started queues
    // are drained into onNewIntent.
    shadowOf(Looper.getMainLooper()).idle();
    for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
      screen.newIntent(next);
    }
    for (Intent next; (next = shadowOf(screen.get()).getNextStartedActivity()) != null; ) {
      screen.newIntent(next);
    }
  }
}
