package example;

import static example.MerchantApp.print;
import static example.MerchantApp.screenshot;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout.PaymentVerificationDialog;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFPaymentComponent;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import gateway.CheckoutConfigRoute;
import gateway.GatewayStandIn;
import gateway.OrderPaymentRoute;

import java.time.Duration;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import upisheet.UpiAppSheet;

/** The merchant's checkout, paid once with each mode against the gateway stand-in; prints what the merchant gets. */
public final class CheckoutPayFlows implements CFCheckoutResponseCallback {
  private final GatewayStandIn gateway;
  /**
   * Set only by the callbacks. Null means the open order has no answer yet.
   */
  private String result;
  /**
   * Counts opened orders, so each gets a new id.
   */
  private int orders;
  private CashfreeNativeCheckoutActivity activity;

  /** Serves the checkout's configuration and payments on the stand-in; installs the customer's UPI app. */
  public CheckoutPayFlows(GatewayStandIn gateway) {
    this.gateway = gateway;
    // The routes are registered before any order is opened, so the first checkout already finds
    // its configuration and payment endpoints.
    CheckoutConfigRoute.register(gateway);
    OrderPaymentRoute.register(gateway);
    UpiApp.install(RuntimeEnvironment.getApplication());
  }

  @Override
  public void onPaymentVerify(String orderID) {
    result = "verify " + orderID;
  }

  @Override
  public void onPaymentFailure(CFErrorResponse errorResponse, String orderID) {
    result = "failure " + orderID + " " + errorResponse.getCode() + ": " + errorResponse.getMessage();
  }

  /** A new order on the gateway, opened in the checkout with this flow's callback registered. */
  public CashfreeNativeCheckoutActivity open() throws Exception {
    return open(null);
  }

  /** The same, with only these modes allowed by the merchant (all when null). */
  private CashfreeNativeCheckoutActivity open(CFPaymentComponent modes) throws Exception {
    // The previous checkout is destroyed first, so its checks cannot answer for the new order.
    close();
    // Gives order_3101, order_3102, …; past 99 the suffix grows to three digits, e.g. order_31100.
    String orderId = "order_31" + String.format("%02d", ++orders);
    CheckoutFlows.createOrder(gateway, orderId, "ACTIVE");
    activity = modes == null ? CheckoutFlows.open(orderId) : CheckoutFlows.open(orderId, modes);
    // The callback is set after the screen has loaded, and result is cleared after that, so result
    // only ever holds an answer for this order.
    CFCorePaymentGatewayService.getInstance().setCheckoutCallback(this);
    result = null;
    return activity;
  }

  /** Destroys the last opened checkout (its checks and background pool end with it). */
  public void close() {
    // Does nothing when no checkout was opened or it is already destroyed, so calling it twice has
    // no further effect.
    if (activity != null && !activity.isDestroyed()) {
      androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
    }
  }

  /** The customer's UPI app answers the payment the gateway's request id names; then the merchant's result. */
  private String answer(String requestId, boolean approve) throws Exception {
    // Null when nothing on the gateway is left to decide here, as for card and net banking.
    // Otherwise one second of looper time passes before the gateway decides.
    if (requestId != null) {
      Host.pass(Duration.ofSeconds(1));
      OrderPaymentRoute.decide(gateway, requestId, approve);
    }
    // Up to 20 × 5 s = 100 s of looper time, about 10 s of real time, stopping at the first
    // callback. await then allows up to 30 s more real time and throws if there is still no
    // result.
    for (int i = 0; result == null && i < 20; i++) {
      Host.pass(Duration.ofSeconds(5));
    }
    return Host.await(() -> result);
  }

  private String requestId(CashfreeNativeCheckoutActivity activity) throws Exception {
    String orderId = activity.order.getOrderId();
    // Waits until the gateway's order holds a payment, i.e. until the checkout has submitted one.
    return Host.await(() -> {
      JSONObject payment = gateway.orders.get(orderId).optJSONObject("payment");
      return payment == null ? null : payment.optString("request_id");
    });
  }

  private static void type(Activity activity, int id, String text) {
    // Goes through the decor view, so the same lookup serves an activity and a dialog.
    type(activity.getWindow().getDecorView(), id, text);
  }

  private static void type(Dialog dialog, int id, String text) {
    type(dialog.getWindow().getDecorView(), id, text);
  }

  private static void type(android.view.View root, int id, String text) {
    EditText field = root.findViewById(id);
    field.requestFocus();
    field.setText(text);
    shadowOf(Looper.getMainLooper()).idle();
  }

  public String card() throws Exception {
    CashfreeNativeCheckoutActivity activity = open();
    activity.findViewById(R.id.card_header).performClick();
    type(activity, R.id.card_number_input, "4111111111111111");
    type(activity, R.id.card_holder_input, "Asha Rao");
    type(activity, R.id.card_expiry_input, "1229");
    type(activity, R.id.card_cvv_input, "123");
    // A card payment needs no answer from a UPI app, so answer gets no request id.
    activity.findViewById(R.id.card_pay_btn).performClick();
    return answer(null, true);
  }

  /** Opens the section of a new order whose header is given (the UPI section comes once the apps are found). */
  private CashfreeNativeCheckoutActivity section(int headerId) throws Exception {
    CashfreeNativeCheckoutActivity activity = open();
    CheckoutFlows.header(activity, headerId).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  /** Presses the section's pay button as a customer can: only while it is enabled. */
  private String pay(int buttonId) throws Exception {
    android.view.View button = activity.findViewById(buttonId);
    // A disabled button is reported as the flow's result instead of being pressed; null means it
    // was pressed.
    if (!button.isEnabled()) {
      return "pay disabled";
    }
    button.performClick();
    return null;
  }

  /** The customer types a UPI id in the UPI section and presses its pay button. */
  public String upiCollect(boolean approve) throws Exception {
    CashfreeNativeCheckoutActivity activity = section(R.id.vpa_payment_header_view);
    activity.findViewById(R.id.upi_expand_header_view).performClick();
    type(activity, R.id.upi_vpa_input, "customer@upi");
    String disabled = pay(R.id.vpa_payment_btn);
    return disabled != null ? disabled : answerCollect("customer@upi", approve);
  }

  /** The customer's UPI app answers the collect request the payment sent to this UPI id; then the result. */
  public String answerCollect(String upiId, boolean approve) throws Exception {
    // The returned id is not used: the call only waits until the payment exists, so decideCollect
    // has one to find.
    requestId(activity);
    // The collect request is decided by UPI id, not by request id.
    OrderPaymentRoute.decideCollect(gateway, upiId, approve);
    return answer(null, approve);
  }

  /** QR in PaymentVerificationDialog: scanned and approved, or left until its five-minute countdown ends. */
  public String qrDialog(boolean scan) throws Exception {
    CashfreeNativeCheckoutActivity activity = section(R.id.vpa_payment_header_view);
    activity.findViewById(R.id.qr_option).performClick();
    String requestId = requestId(activity);
    // Polls until the latest dialog is the verification dialog; any other dialog keeps the wait
    // going.
    Dialog dialog = Host.await(() -> ShadowDialog.getLatestDialog() instanceof PaymentVerificationDialog
        ? ShadowDialog.getLatestDialog() : null);
    // Three seconds of looper time pass before either branch.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    if (!scan) {
      screenshot(dialog.getWindow().getDecorView(), "checkout-qr");
      // The whole five-minute countdown runs out in looper time while the gateway decides nothing.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
      return Host.await(() -> result);
    }
    // Approved with the request id of the payment the QR option created.
    OrderPaymentRoute.decide(gateway, requestId, true);
    for (int i = 0; result == null && i < 20; i++) {
      Host.pass(Duration.ofSeconds(5));
    }
    return Host.await(() -> result);
  }

  /** Net banking from the bank list ("more" under the grid): the customer searches (by name or code), picks the
   * first bank and continues. */
  public String bankList(String search) throws Exception {
    // The "more" link under the grid opens the bank list, which becomes the latest dialog.
    section(R.id.nb_header).findViewById(R.id.nb_more_tv).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The search filters the list. A search matching nothing leaves no row at position 0, and the
    // click then throws.
    type(dialog, R.id.search_input, search);
    RecyclerView list = dialog.findViewById(R.id.bank_recycler);
    list.getChildAt(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    screenshot(dialog.getWindow().getDecorView(), "checkout-bank-list");
    // The count is read after the search, so it counts the matches.
    String shown = list.getAdapter().getItemCount() + " shown, ";
    dialog.findViewById(R.id.continue_btn).performClick();
    return shown + answer(null, true);
  }

  /** The customer taps the example UPI app's tile in the UPI section's grid and pays in that app. */
  public String upiIntent() throws Exception {
    CashfreeNativeCheckoutActivity activity = section(R.id.vpa_payment_header_view);
    // Tiles carry their package name as tag, so the tile is found by package and not by position.
    activity.findViewById(R.id.apps_grid_layout).findViewWithTag(UpiApp.PACKAGE).performClick();
    return paidInApp(activity);
  }

  /** The UPI app the checkout opened approves the payment and returns; then what the merchant gets. */
  private String paidInApp(CashfreeNativeCheckoutActivity activity) throws Exception {
    // Each poll drains the recorded starts. Those without data are the checkout's own screens and
    // are dropped; the first one with a data URI is the UPI app.
    ShadowActivity.IntentForResult upi = Host.await(() -> { // the UPI app, past the checkout's own start
      for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
        if (next.intent.getData() != null) {
          return next;
        }
      }
      return null;
    });
    Intent opened = upi.intent;
    // The gateway's request id is taken from the "tr" query parameter of the upi: URI the app was
    // opened with.
    OrderPaymentRoute.decide(gateway, opened.getData().getQueryParameter("tr"), true);
    // The UPI app's return: RESULT_OK with "Status" set to "SUCCESS" in the extras.
    shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS"));
    return opened.getPackage() + ": " + answer(null, true);
  }

  /** With three more UPI apps the grid ends in "More": it opens the apps sheet, whose first app the customer picks
   * and pays in. */
  public String upiAppsSheet() throws Exception {
    // These three stay installed for the rest of the run, so every later UPI flow also sees them
    // next to the four installed on each open.
    CheckoutFlows.installUpiApps(RuntimeEnvironment.getApplication(), new String[][] {
        {"com.google.android.apps.nbu.paisa.user", "GPay"}, {"in.amazon.mShop.android.shopping", "Amazon Pay"},
        {"com.whatsapp", "WhatsApp"}});
    CashfreeNativeCheckoutActivity activity = section(R.id.vpa_payment_header_view);
    // The grid's last tile is tagged "More".
    activity.findViewById(R.id.apps_grid_layout).findViewWithTag("More").performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Dialog sheet = ShadowDialog.getLatestDialog();
    ((RecyclerView) sheet.findViewById(R.id.upi_apps_recycler)).getChildAt(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    screenshot(sheet.getWindow().getDecorView(), "checkout-upi-apps");
    sheet.findViewById(R.id.upi_apps_pay_btn).performClick();
    return paidInApp(activity);
  }

  /** A checkout whose only mode is UPI offers the apps at once in the seamless sheet: the customer taps the example
   * UPI app there and pays in it. */
  public String upiOnly() throws Exception {
    CashfreeNativeCheckoutActivity activity = open(new CFPaymentComponent.CFPaymentComponentBuilder()
        .add(CFPaymentComponent.CFPaymentModes.UPI).build());
    // Waits until the sheet is showing, not only created.
    Dialog sheet = Host.await(() -> ShadowDialog.getLatestDialog() instanceof UpiAppSheet
        && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
    screenshot(sheet.getWindow().getDecorView(), "checkout-upi-sheet");
    sheet.getWindow().getDecorView().findViewWithTag(UpiApp.PACKAGE).performClick();
    return paidInApp(activity);
  }

  /** Net banking: the customer clicks the bank card at this place in the grid and pays. */
  public String netBanking(int position) throws Exception {
    ((android.view.ViewGroup) section(R.id.nb_header).findViewById(R.id.nb_grid)).getChildAt(position).performClick();
    // Returns "pay disabled" when the picked bank leaves the button disabled.
    String disabled = pay(R.id.nb_pay_btn);
    return disabled != null ? disabled : answer(null, true);
  }

  /** Wallet or pay later: the customer picks the provider at this place in the grid, types the phone and pays. */
  public String wallet(int position, String phone) throws Exception {
    return provider(R.id.header_view, R.id.wallet_option_grid, position, R.id.wallet_phone_input, phone,
        R.id.wallet_payment_btn);
  }

  public String payLater(int position, String phone) throws Exception {
    return provider(R.id.pl_header, R.id.pl_grid, position, R.id.pl_phone_input, phone, R.id.pl_pay_btn);
  }

  /**
   * Wallet and pay later share these steps; only the view ids differ.
   */
  private String provider(int headerId, int gridId, int position, int phoneId, String phone, int payId)
      throws Exception {
    CashfreeNativeCheckoutActivity activity = section(headerId);
    ((android.view.ViewGroup) activity.findViewById(gridId)).getChildAt(position).performClick();
    type(activity, phoneId, phone);
    String disabled = pay(payId);
    return disabled != null ? disabled : answer(null, true);
  }

  /** Opens the saved-options sheet of a new order. */
  public Dialog savedOptions() throws Exception {
    // The saved header row opens the sheet, which is then the latest dialog.
    open().findViewById(R.id.saved_header_row).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowDialog.getLatestDialog();
  }

  /** The saved-options row opens the sheet; its first option (a UPI id) is preselected and paid. */
  private String saved() throws Exception {
    Dialog sheet = savedOptions();
    screenshot(sheet.getWindow().getDecorView(), "checkout-saved-options");
    // The first option is preselected, so pay is pressed without picking one.
    sheet.findViewById(R.id.saved_options_pay_btn).performClick();
    // The first saved instrument is createOrder's UPI id, so it is answered as a collect on that
    // id.
    return answerCollect("customer@upi", true);
  }

  /** The QR scanned and approved: the dialog's circular reveal then ends the payment (run under legacy graphics). */
  static void runApprovedQr() throws Exception {
    GatewayStandIn gateway = GatewayStandIn.start();
    try {
      CheckoutPayFlows flows = new CheckoutPayFlows(gateway);
      print("QR dialog, customer scans and approves: " + flows.qrDialog(true));
      flows.close();
    } finally {
      gateway.stop();
    }
  }

  static void run() throws Exception {
    GatewayStandIn gateway = GatewayStandIn.start();
    try {
      CheckoutPayFlows flows = new CheckoutPayFlows(gateway);
      // Order matters: upiAppsSheet installs apps that stay for upiOnly and later flows, and every
      // flow opens a new order.
      print("card: " + flows.card());
      print("UPI collect, customer approves: " + flows.upiCollect(true));
      print("UPI intent through the app tapped in the UPI grid, customer approves: in " + flows.upiIntent());
      print("UPI intent through the apps sheet opened by the grid's 'More' tile: in " + flows.upiAppsSheet());
      print("UPI intent through the seamless sheet of a UPI-only checkout: in " + flows.upiOnly());
      print("QR dialog, left to time out: " + flows.qrDialog(false));
      print("net banking from the bank list, searched 'hdfc': " + flows.bankList("hdfc"));
      print("net banking from the bank list, searched 'sbi': " + flows.bankList("sbi"));
      print("net banking (the grid's first bank, SBI): " + flows.netBanking(0));
      print("wallet (PhonePe): " + flows.wallet(0, "9876543210"));
      print("pay later (Simpl): " + flows.payLater(0, "9876543210"));
      // Nine digits; the flow prints "pay disabled" if pay stays disabled.
      print("pay later, nine-digit phone: " + flows.payLater(0, "987654321"));
      // Ten characters but only nine digits.
      print("pay later, phone '98765-4321' (ten characters): " + flows.payLater(0, "98765-4321"));
      print("saved option (first, a UPI id): " + flows.saved());
      flows.close();
    } finally {
      gateway.stop();
    }
  }
}
