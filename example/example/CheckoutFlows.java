package example;

import static example.MerchantApp.print;
import static example.MerchantApp.screenshot;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.R;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.api.CFPaymentComponent;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import com.google.android.material.textfield.TextInputLayout;

import gateway.CheckoutConfigRoute;
import gateway.GatewayStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The merchant opens the native checkout for orders it created on the gateway. */
public final class CheckoutFlows {
  private CheckoutFlows() {
  }

  /** Creates an order on the gateway: every mode, a customer with a phone and two saved instruments. */
  public static JSONObject createOrder(GatewayStandIn gateway, String orderId, String status) throws Exception {
    // The payment session id "session_" + orderId is the same one open builds into its CFSession,
    // so a checkout opened with this orderId matches this record.
    JSONObject order = new JSONObject().put("order_id", orderId).put("payment_session_id", "session_" + orderId)
        .put("order_amount", 499.0).put("order_currency", "INR").put("order_status", status)
        .put("customer_details", new JSONObject().put("customer_phone", "+919876543210")
            .put("saved_instruments", new JSONArray()
                .put(new JSONObject().put("mode", "UPI_COLLECT").put("name", "UPI").put("id", "customer@upi"))
                .put(new JSONObject().put("mode", "WALLET").put("name", "PhonePe").put("code", 4007)
                    .put("phone", "9876543210"))));
    // Keyed by orderId, so a second call with the same id replaces the earlier order.
    gateway.orders.put(orderId, order);
    return order;
  }

  /** The customer's UPI apps (other programs): installed into Robolectric's package manager for upi:// intents. */
  static void installUpiApps(Application app) {
    // Four apps; the UpiApp.PACKAGE entry is the tile that CheckoutPayFlows finds by tag.
    installUpiApps(app, new String[][] {{"com.phonepe.app", "PhonePe"}, {"net.one97.paytm", "Paytm"},
        {UpiApp.PACKAGE, "Example UPI"}, {"in.org.npci.upiapp", "BHIM"}});
  }

  /** These UPI apps (package, name) as well. */
  static void installUpiApps(Application app, String[][] apps) {
    ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
    for (String[] upiApp : apps) {
      PackageInfo info = new PackageInfo();
      info.packageName = upiApp[0];
      info.applicationInfo = new ApplicationInfo();
      info.applicationInfo.packageName = upiApp[0];
      info.applicationInfo.nonLocalizedLabel = upiApp[1];
      packageManager.installPackage(info);
      ComponentName screen = new ComponentName(upiApp[0], upiApp[0] + ".PayActivity");
      // open calls installUpiApps on every run, so adding the component must tolerate it already
      // being present.
      packageManager.addActivityIfNotPresent(screen);
      IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      filter.addDataScheme("upi");
      packageManager.addIntentFilterForActivity(screen, filter);
    }
  }

  /** Starts checkout for the order as a merchant does, and returns the screen once its configuration arrived. */
  static CashfreeNativeCheckoutActivity open(String orderId) throws Exception {
    // Allows all five modes: card, UPI, net banking, wallet and pay later.
    return open(orderId, new CFPaymentComponent.CFPaymentComponentBuilder()
        .add(CFPaymentComponent.CFPaymentModes.CARD).add(CFPaymentComponent.CFPaymentModes.UPI)
        .add(CFPaymentComponent.CFPaymentModes.NB).add(CFPaymentComponent.CFPaymentModes.WALLET)
        .add(CFPaymentComponent.CFPaymentModes.PAY_LATER).build());
  }

  /** Opens the checkout with the modes the merchant allows. */
  public static CashfreeNativeCheckoutActivity open(String orderId, CFPaymentComponent modes) throws Exception {
    CFSession session = new CFSession.CFSessionBuilder().setEnvironment(CFSession.Environment.SANDBOX)
        .setOrderId(orderId).setPaymentSessionID("session_" + orderId).build();
    CFDropCheckoutPayment payment = new CFDropCheckoutPayment.CFDropCheckoutPaymentBuilder().setSession(session)
        .setCFUIPaymentModes(modes).setCFNativeCheckoutUITheme(new CFTheme()).build();
    Application app = RuntimeEnvironment.getApplication();
    // Installed before doPayment so the checkout's UPI app lookup can see them.
    installUpiApps(app);
    CFCorePaymentGatewayService.getInstance().doPayment(app, payment);
    // doPayment only records an activity start here; that intent is taken from the shadow
    // application and built with setup(), which creates, starts and resumes the activity.
    Intent intent = shadowOf(app).getNextStartedActivity();
    CashfreeNativeCheckoutActivity activity =
        Robolectric.buildActivity(CashfreeNativeCheckoutActivity.class, intent).setup().get();
    // Polls at most 100 times, sleeping 50 ms and idling the looper each time, which is about 5 s
    // of real time. It stops early when the progress view is no longer visible or the activity is
    // finishing, and it returns the activity either way.
    for (int i = 0; i < 100 && !activity.isFinishing()
        && activity.findViewById(R.id.checkout_progress).getVisibility() == View.VISIBLE; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return activity;
  }

  private static void type(CashfreeNativeCheckoutActivity activity, int id, String text) {
    EditText field = activity.findViewById(id);
    // Focus moves to the field before its text changes, as when a customer taps it; the idle then
    // runs work the change posted before the next read.
    field.requestFocus();
    field.setText(text);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String error(CashfreeNativeCheckoutActivity activity, int layoutId) {
    TextInputLayout layout = activity.findViewById(layoutId);
    // Gives "none" when error display is off; an enabled layout with no error set prints "null"
    // through String.valueOf.
    return layout.isErrorEnabled() ? String.valueOf(layout.getError()) : "none";
  }

  /** Opens the card section, enters a card, then makes a short number and a bad expiry. */
  private static void card(CashfreeNativeCheckoutActivity activity) throws Exception {
    activity.findViewById(R.id.card_header).performClick();
    // Read right after the card section opens, before any input.
    boolean secure = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    type(activity, R.id.card_number_input, "4111111111111111");
    type(activity, R.id.card_holder_input, "Asha Rao");
    // Typed without a slash; the printed field text shows how the input formats it.
    type(activity, R.id.card_expiry_input, "1229");
    type(activity, R.id.card_cvv_input, "123");
    screenshot(activity, "checkout-card");
    print("card: window secure=" + secure + ", number '" + text(activity, R.id.card_number_input) + "', expiry '"
        + text(activity, R.id.card_expiry_input) + "', logo shown=" + (activity.findViewById(R.id.card_brand_icon)
        .getVisibility() == View.VISIBLE) + ", pay enabled=" + activity.findViewById(R.id.card_pay_btn).isEnabled());
    // Twelve digits with spaces; moving focus to expiry next lets a check on leaving the number
    // field show its error.
    type(activity, R.id.card_number_input, "4111 1111 1111");
    activity.findViewById(R.id.card_expiry_input).requestFocus();
    print("card, short number: error '" + error(activity, R.id.card_number_layout) + "', pay enabled="
        + activity.findViewById(R.id.card_pay_btn).isEnabled());
    // The valid number goes back in first, so the expiry check that follows runs with a good
    // number.
    type(activity, R.id.card_number_input, "4111111111111111");
    // The month is 13.
    type(activity, R.id.card_expiry_input, "13/29");
    activity.findViewById(R.id.card_cvv_input).requestFocus();
    print("card, bad expiry: error '" + error(activity, R.id.card_expiry_layout) + "', pay enabled="
        + activity.findViewById(R.id.card_pay_btn).isEnabled());
  }

  /** The header of a section, once it is on the screen (the UPI section comes after the installed apps are found). */
  public static View header(CashfreeNativeCheckoutActivity activity, int headerId) throws Exception {
    // Up to 100 polls of 20 ms each, about 2 s; returns null if the header never appears, and
    // callers click the result directly.
    for (int i = 0; i < 100 && activity.findViewById(headerId) == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return activity.findViewById(headerId);
  }

  /** Opens the section whose header is given and prints which sections are open. */
  private static void opens(CashfreeNativeCheckoutActivity activity, int headerId, String name, String screen)
      throws Exception {
    header(activity, headerId).performClick();
    // Idled after the click so the expand or collapse is applied before visibility is read.
    shadowOf(Looper.getMainLooper()).idle();
    screenshot(activity, screen);
    StringBuilder open = new StringBuilder();
    // areas and names are parallel arrays: index i of one names the container at index i of the
    // other.
    int[] areas = {R.id.card_form_container, R.id.apps_layout, R.id.nb_options_container, R.id.options_layout,
        R.id.pl_options_container};
    String[] names = {"card", "upi", "net banking", "wallet", "pay later"};
    for (int i = 0; i < areas.length; i++) {
      View area = activity.findViewById(areas[i]);
      // A container that is not in the layout gives null and counts as closed; isShown also needs
      // every ancestor to be visible.
      if (area != null && area.isShown()) {
        // Comma-separated, so an empty builder prints nothing after "open sections:".
        open.append(open.length() > 0 ? ", " : "").append(names[i]);
      }
    }
    print(name + " opened; open sections: " + open);
  }

  private static String payEnabled(CashfreeNativeCheckoutActivity activity, int id) {
    return "pay enabled=" + activity.findViewById(id).isEnabled();
  }

  /** Six banks in the grid and "more"; pay waits for a bank. */
  private static void netBanking(CashfreeNativeCheckoutActivity activity) throws Exception {
    opens(activity, R.id.nb_header, "net banking", "checkout-netbanking");
    ViewGroup grid = activity.findViewById(R.id.nb_grid);
    print("net banking: " + grid.getChildCount() + " banks shown, more shown="
        + activity.findViewById(R.id.nb_more_tv).isShown() + ", " + payEnabled(activity, R.id.nb_pay_btn));
    // Picks the second child, which needs at least two tiles in the grid.
    grid.getChildAt(1).performClick();
    print("net banking, bank picked: " + ((TextView) grid.getChildAt(1).findViewById(R.id.option_name_tv)).getText()
        + ", " + payEnabled(activity, R.id.nb_pay_btn));
  }

  /** The customer's "+91" phone is trimmed; pay needs a provider and ten digits. */
  private static void payLater(CashfreeNativeCheckoutActivity activity) throws Exception {
    opens(activity, R.id.pl_header, "pay later", "checkout-paylater");
    ViewGroup grid = activity.findViewById(R.id.pl_grid);
    // Shows the phone prefilled from the order, whose stored customer_phone is "+919876543210".
    print("pay later: phone '" + text(activity, R.id.pl_phone_input) + "', " + payEnabled(activity, R.id.pl_pay_btn));
    grid.getChildAt(0).performClick();
    print("pay later, provider picked: " + payEnabled(activity, R.id.pl_pay_btn));
    // Nine digits, one short of the ten the pay button needs.
    type(activity, R.id.pl_phone_input, "987654321");
    print("pay later, nine-digit phone: " + payEnabled(activity, R.id.pl_pay_btn));
  }

  /** Same rules for wallets, with a phone typed with a leading 0. */
  private static void wallet(CashfreeNativeCheckoutActivity activity) throws Exception {
    opens(activity, R.id.header_view, "wallet", "checkout-wallet");
    ViewGroup grid = activity.findViewById(R.id.wallet_option_grid);
    grid.getChildAt(0).performClick();
    // Clearing first passes the field through an empty value before the leading-0 number goes in,
    // as a customer deleting the prefill would.
    type(activity, R.id.wallet_phone_input, "");
    type(activity, R.id.wallet_phone_input, "09876543210");
    print("wallet, provider picked: phone '" + text(activity, R.id.wallet_phone_input) + "', "
        + payEnabled(activity, R.id.wallet_payment_btn));
    type(activity, R.id.wallet_phone_input, "987654321");
    print("wallet, nine-digit phone: " + payEnabled(activity, R.id.wallet_payment_btn));
  }

  /** The installed UPI apps, the QR card and the UPI id, which must be valid before paying. */
  private static void upi(CashfreeNativeCheckoutActivity activity) throws Exception {
    opens(activity, R.id.vpa_payment_header_view, "upi", "checkout-upi");
    ViewGroup grid = activity.findViewById(R.id.apps_grid_layout);
    StringBuilder apps = new StringBuilder();
    for (int i = 0; i < grid.getChildCount(); i++) {
      // Each tile is read through its option_name_tv child.
      apps.append(i > 0 ? ", " : "").append(((TextView) grid.getChildAt(i).findViewById(R.id.option_name_tv)).getText());
    }
    print("upi: apps [" + apps + "], scan QR shown=" + activity.findViewById(R.id.qr_option).isShown());
    // Expands the UPI id entry so its input can take text.
    activity.findViewById(R.id.upi_expand_header_view).performClick();
    type(activity, R.id.upi_vpa_input, "customer@upi");
    screenshot(activity, "checkout-upi-id");
    print("upi, id 'customer@upi': " + payEnabled(activity, R.id.vpa_payment_btn));
    // The same id with a dot in place of the '@'.
    type(activity, R.id.upi_vpa_input, "customer.upi");
    print("upi, id 'customer.upi': " + payEnabled(activity, R.id.vpa_payment_btn));
  }

  private static String text(CashfreeNativeCheckoutActivity activity, int id) {
    return ((EditText) activity.findViewById(id)).getText().toString();
  }

  static void checkout() throws Exception {
    GatewayStandIn gateway = GatewayStandIn.start();
    CheckoutConfigRoute.register(gateway);
    // Set once on the singleton service before any checkout opens, so results of every payment in
    // this run print through it.
    CFCorePaymentGatewayService.getInstance().setCheckoutCallback(new CFCheckoutResponseCallback() {
      @Override
      public void onPaymentVerify(String orderID) {
        print("verify: order " + orderID);
      }

      @Override
      public void onPaymentFailure(CFErrorResponse errorResponse, String orderID) {
        print("failure: order " + orderID + " " + errorResponse);
      }
    });
    try {
      createOrder(gateway, "order_2001", "ACTIVE");
      // One activity is shared by all five section helpers, each of which opens its own section.
      // UPI goes last and header() waits for that section, which appears only after the installed
      // apps are found.
      CashfreeNativeCheckoutActivity activity = open("order_2001");
      screenshot(activity, "checkout");
      card(activity);
      netBanking(activity);
      payLater(activity);
      wallet(activity);
      upi(activity);
      // A second order, created EXPIRED; the returned screen is ignored, so only prints from
      // open's side effects or the callback show the outcome.
      createOrder(gateway, "order_2002", "EXPIRED");
      open("order_2002");
    } finally {
      gateway.stop();
    }
  }
}
