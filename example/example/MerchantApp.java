package example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.cashfree.pg.core.api.subscription.upi.CFSubsUpi;
import gateway.GatewayStandIn;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The example merchant app, run under Robolectric (the Android host here) by the README's start command:
 * {@code mvn -q test -Dtest=MerchantApp -Dflow=<flow>}. It calls the SDK's public entry points as a merchant
 * app would, prints every result the merchant receives, and saves a PNG of each screen it opens to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantApp {

  @Test
  public void run() throws Exception {
    String flow = System.getProperty("flow", "none");
    switch (flow) {
      case "subs-upi-details":
        subsUpiDetails();
        break;
      case "subs-upi-intent":
        subsUpi(false);
        break;
      case "subs-upi-collect":
        subsUpi(true);
        break;
      default:
        throw new IllegalArgumentException(
            "Unknown flow '" + flow + "'. Flows: subs-upi-details, subs-upi-intent, subs-upi-collect");
    }
  }

  private void subsUpiDetails() {
    describe(new CFSubsUpi.CFSubsUpiBuilder().setMode(CFSubsUpi.Mode.COLLECT).setUPIID("customer@upi"));
    describe(new CFSubsUpi.CFSubsUpiBuilder().setUPIID("customer@upi"));
    describe(new CFSubsUpi.CFSubsUpiBuilder().setMode(CFSubsUpi.Mode.INTENT).setUPIID(""));
  }

  /** Subscription UPI mandates against the gateway stand-in: the customer approves, declines (collect: or cancels). */
  private void subsUpi(boolean collect) throws Exception {
    GatewayStandIn gateway = GatewayStandIn.start();
    try {
      SubscriptionUpiFlows flows = new SubscriptionUpiFlows(gateway);
      if (collect) {
        for (String answer : new String[] {"approve", "decline", "cancel"}) {
          print("UPI collect, customer " + answer + "s: " + flows.collect("sub_collect_" + answer, "customer@upi", answer));
        }
      } else {
        print("UPI intent, customer approves: " + flows.intent("sub_intent_approve", true));
        print("UPI intent, customer declines: " + flows.intent("sub_intent_decline", false));
      }
    } finally {
      gateway.stop();
    }
  }

  private static void describe(CFSubsUpi.CFSubsUpiBuilder builder) {
    try {
      print(builder.build().getDescription());
    } catch (Exception e) {
      print("error: " + e.getMessage());
    }
  }

  static void print(String line) {
    System.out.println("[merchant] " + line);
  }

  /** Draws the activity's decor view into target/screens/NAME.png. */
  static void screenshot(Activity activity, String name) throws Exception {
    screenshot(activity.getWindow().getDecorView(), name);
  }

  /** Draws a view (e.g. a dialog's decor view) into target/screens/NAME.png. */
  static void screenshot(View view, String name) throws Exception {
    int width = view.getWidth() > 0 ? view.getWidth() : 1080;
    int height = view.getHeight() > 0 ? view.getHeight() : 1920;
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    File file = new File("target/screens/" + name + ".png");
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    print("screen saved: " + file.getPath());
  }
}
