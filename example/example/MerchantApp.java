package example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import analytics.AnalyticsPaymentEvent;
import analytics.AnalyticsUserEvent;
import com.cashfree.pg.core.api.subscription.upi.CFSubsUpi;
import gateway.GatewayStandIn;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import storage.AnalyticsStore;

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
    // Without -Dflow the name is "none", which falls to default and fails.
    String flow = System.getProperty("flow", "none");
    switch (flow) {
      case "subs-upi-details":
        subsUpiDetails();
        break;
      case "wallet":
        wallet();
        break;
      case "subs-card-field":
      case "subs-card":
      case "subs-netbanking":
        subsCard(flow);
        break;
      case "checkout":
        CheckoutFlows.checkout();
        break;
      case "analytics":
        analytics();
        break;
      case "checkout-pay":
        CheckoutPayFlows.run();
        break;
      case "subs-upi-intent":
        subsUpi(false);
        break;
      case "subs-upi-collect":
        subsUpi(true);
        break;
      default:
        // Unknown names, "none" included, fail the test instead of passing silently.
        throw new IllegalArgumentException("Unknown flow '" + flow + "': see README.md's Flows");
    }
  }

  /** The checkout-pay flow's approved QR: native graphics never end the dialog's circular reveal, legacy ones do. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.LEGACY)
  public void runLegacyGraphics() throws Exception {
    // Runs on every -Dtest=MerchantApp but only does something for checkout-pay, whose approved QR
    // step needs legacy graphics.
    if (System.getProperty("flow", "none").equals("checkout-pay")) {
      CheckoutPayFlows.runApprovedQr();
    }
  }

  private void subsUpiDetails() {
    // Three builders: collect with an id, no mode, and intent with an empty id. describe prints a
    // failing build's message instead of ending the run.
    describe(new CFSubsUpi.CFSubsUpiBuilder().setMode(CFSubsUpi.Mode.COLLECT).setUPIID("customer@upi"));
    describe(new CFSubsUpi.CFSubsUpiBuilder().setUPIID("customer@upi"));
    describe(new CFSubsUpi.CFSubsUpiBuilder().setMode(CFSubsUpi.Mode.INTENT).setUPIID(""));
  }

  /** Sends a wallet transaction through a parcel, as to another process, and prints what is read back. */
  private void wallet() {
    app.wallet.TransactionDetails details = new app.wallet.TransactionDetails();
    details.walletObject = new com.google.android.gms.wallet.wobs.CommonWalletObject();
    details.walletObject.id = "wallet-object-1";
    details.merchantId = "merchant-42";
    details.orderId = "order_1001";
    details.currency = "INR";
    details.amount = 49900;
    details.description = "Gift card";
    details.timestamp = 1765550000000L;
    details.reference = "ref-7";
    // The parcel is written and read in this process, as another process would receive it.
    android.os.Parcel parcel = android.os.Parcel.obtain();
    details.writeToParcel(parcel, 0);
    print("wallet details written: " + parcel.dataSize() + " bytes");
    // Reading starts at the current position, which is at the end after writing; rewinding to 0
    // reads from the start.
    parcel.setDataPosition(0);
    app.wallet.TransactionDetails read = app.wallet.TransactionDetails.CREATOR.createFromParcel(parcel);
    print("walletObject.id=" + read.walletObject.id + " merchantId=" + read.merchantId + " orderId=" + read.orderId
        + " currency=" + read.currency + " amount=" + read.amount + " description=" + read.description
        + " timestamp=" + read.timestamp + " reference=" + read.reference);
    print("wallet API: " + app.wallet.WalletApi.WALLET_API.getName());
  }

  private void subsCard(String flow) throws Exception {
    // Stopped in finally, whichever flow throws.
    GatewayStandIn standIn = GatewayStandIn.start();
    try {
      SubsCardFlows flows = new SubsCardFlows(standIn);
      if (flow.equals("subs-card-field")) {
        flows.cardField();
      } else if (flow.equals("subs-card")) {
        flows.card();
      } else {
        flows.netBankingFlow();
      }
    } finally {
      standIn.stop();
    }
  }

  /** Subscription UPI mandates against the gateway stand-in: the customer approves, declines (collect: or cancels). */
  private void subsUpi(boolean collect) throws Exception {
    GatewayStandIn gateway = GatewayStandIn.start();
    try {
      SubscriptionUpiFlows flows = new SubscriptionUpiFlows(gateway);
      if (collect) {
        // Each answer uses its own subscription id, so the three mandates stay apart.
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

  /** Pays an order with a card in the checkout screen, then prints the analytics rows the SDK stored and clears them. */
  private void analytics() throws Exception {
    GatewayStandIn gateway = GatewayStandIn.start();
    try {
      print("card: " + new CheckoutPayFlows(gateway).card());
    } finally {
      gateway.stop();
    }
    AnalyticsStore store = AnalyticsStore.getInstance();
    // An empty task submitted and awaited serves as a barrier for work queued on the store's
    // executor before it.
    store.executor.submit(() -> { }).get();
    for (AnalyticsPaymentEvent payment : loadPayments(store)) {
      print("payment event " + payment.id + " (" + payment.environment + ", " + payment.source + ")");
      for (AnalyticsUserEvent event : payment.details) {
        print("  user event " + event.name + (event.extraParams == null ? "" : " " + event.extraParams));
      }
    }
    // Cleared, then loaded again, to print what is left.
    store.clear();
    print("cleared; payment events left: " + loadPayments(store).size());
  }

  private static ArrayList<AnalyticsPaymentEvent> loadPayments(AnalyticsStore store) throws Exception {
    // Carries the loaded list from the executor's thread to this one.
    AtomicReference<ArrayList<AnalyticsPaymentEvent>> loaded = new AtomicReference<>();
    store.loadPaymentEvents(loaded::set);
    // A second barrier, so the load callback has run before the list is read.
    store.executor.submit(() -> { }).get();
    return loaded.get();
  }

  private static void describe(CFSubsUpi.CFSubsUpiBuilder builder) {
    try {
      print(builder.build().getDescription());
    } catch (Exception e) {
      print("error: " + e.getMessage());
    }
  }

  static void print(String line) {
    // The prefix marks this app's lines among the other output.
    System.out.println("[merchant] " + line);
  }

  /** Draws the activity's decor view into target/screens/NAME.png. */
  static void screenshot(Activity activity, String name) throws Exception {
    screenshot(activity.getWindow().getDecorView(), name);
  }

  /** Draws a view (e.g. a dialog's decor view) into target/screens/NAME.png. */
  static void screenshot(View view, String name) throws Exception {
    // Falls back to 1080 × 1920 for a view not laid out yet, whose width or height is 0.
    int width = view.getWidth() > 0 ? view.getWidth() : 1080;
    int height = view.getHeight() > 0 ? view.getHeight() : 1920;
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    File file = new File("target/screens/" + name + ".png");
    // Creates target/screens when missing.
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality value is ignored.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    print("screen saved: " + file.getPath());
  }
}
