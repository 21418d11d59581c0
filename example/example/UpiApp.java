package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import gateway.GatewayStandIn;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The customer's UPI app, another program: installed into Robolectric's package manager as an app handling upi://
 * intents. Approving or declining a mandate reaches the gateway stand-in, then the app returns to its caller.
 */
public final class UpiApp {
  public static final String PACKAGE = "com.example.upiapp";

  private UpiApp() {
  }

  public static void install(Context context) {
    ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
    ComponentName mandateScreen = new ComponentName(PACKAGE, PACKAGE + ".MandateActivity");
    packageManager.addActivityIfNotPresent(mandateScreen);
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("upi");
    packageManager.addIntentFilterForActivity(mandateScreen, filter);
  }

  /** The app, opened by the caller with a mandate intent, approves or declines the mandate it names (tr). */
  public static void answerIntent(Activity caller, GatewayStandIn gateway, boolean approve) {
    // The caller's next for-result request; if there is none, the lines below throw on null.
    ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
    String requestId = request.intent.getData().getQueryParameter("tr");
    // The gateway learns the decision before the result reaches the caller, so a status check that
    // follows sees it.
    gateway.decideMandate(requestId, approve);
    // The result code and the Status extra both follow approve.
    shadowOf(caller).receiveResult(request.intent, approve ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
        new Intent().putExtra("Status", approve ? "SUCCESS" : "FAILURE"));
  }

  /** The customer approves or declines, in the app, the mandate request sent to their UPI id. */
  public static void answerCollect(GatewayStandIn gateway, String upiId, boolean approve) {
    gateway.decideCollect(upiId, approve);
  }
}
