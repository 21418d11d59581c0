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

import app.checkout.BankListDialog;
import app.checkout.PaymentVerificationDialog;
import app.checkout.UpiAppsBottomSheet;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.core.api.utils.CFUPIUtil;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import gateway.CheckoutConfigRoute;
import gateway.GatewayStandIn;
import gateway.OrderPaymentRoute;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The merchant's checkout, paid once with each mode against the gateway stand-in; prints what the merchant gets. */
public final class CheckoutPayFlows implements CFCheckoutResponseCallback {
  private final GatewayStandIn gateway;
  private String result;
  private int orders;
  private CashfreeNativeCheckoutActivity activity;

  /** Serves the checkout's configuration and payments on the stand-in; installs the customer's UPI app. */
  public CheckoutPayFlows(GatewayStandIn gateway) {
    this.gateway = gateway;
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
    close();
    String orderId = "order_31" + String.format("%02d", ++orders);
    CheckoutFlows.createOrder(gateway, orderId, "ACTIVE");
    activity = CheckoutFlows.open(orderId);
    CFCorePaymentGatewayService.getInstance().setCheckoutCallback(this);
    result = null;
    return activity;
  }

  /** Destroys the last opened checkout (its checks and background pool end with it). */
  public void close() {
    if (activity != null && !activity.isDestroyed()) {
      androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
    }
  }

  /** The customer's UPI app answers the payment the gateway's request id names; then the merchant's result. */
  private String answer(String requestId, boolean approve) throws Exception {
    if (requestId != null) {
      Host.pass(Duration.ofSeconds(1));
      OrderPaymentRoute.decide(gateway, requestId, approve);
    }
    for (int i = 0; result == null && i < 20; i++) {
      Host.pass(Duration.ofSeconds(5));
    }
    return Host.await(() -> result);
  }

  private String requestId(CashfreeNativeCheckoutActivity activity) throws Exception {
    String orderId = activity.order.getOrderId();
    return Host.await(() -> {
      JSONObject payment = gateway.orders.get(orderId).optJSONObject("payment");
      return payment == null ? null : payment.optString("request_id");
    });
  }

  public static PaymentInitiationData choice(PaymentMode mode, String id, int code, String phone) {
    PaymentInitiationData data = new PaymentInitiationData(mode);
    data.setId(id);
    data.setCode(code);
    data.setPhoneNo(phone);
    return data;
  }

  private static void type(Activity activity, int id, String text) {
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
    activity.findViewById(R.id.card_pay_btn).performClick();
    return answer(null, true);
  }

  /** The UPI section's pay buttons (collect, QR) call the presenter's initiateUpiPayment (h0). */
  public String upiCollect(boolean approve) throws Exception {
    CashfreeNativeCheckoutActivity activity = open();
    activity.b.initiateUpiPayment(choice(PaymentMode.UPI_COLLECT, "customer@upi", 0, null));
    return answerCollect("customer@upi", approve);
  }

  /** The customer's UPI app answers the collect request the payment sent to this UPI id; then the result. */
  public String answerCollect(String upiId, boolean approve) throws Exception {
    requestId(activity);
    OrderPaymentRoute.decideCollect(gateway, upiId, approve);
    return answer(null, approve);
  }

  /** QR in PaymentVerificationDialog: scanned and approved, or left until its five-minute countdown ends. */
  public String qrDialog(boolean scan) throws Exception {
    CashfreeNativeCheckoutActivity activity = open();
    activity.b.initiateUpiPayment(choice(PaymentMode.QR_CODE, null, 0, null));
    String requestId = requestId(activity);
    Dialog dialog = Host.await(() -> ShadowDialog.getLatestDialog() instanceof PaymentVerificationDialog
        ? ShadowDialog.getLatestDialog() : null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    if (!scan) {
      screenshot(dialog.getWindow().getDecorView(), "checkout-qr");
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
      return Host.await(() -> result);
    }
    OrderPaymentRoute.decide(gateway, requestId, true);
    for (int i = 0; result == null && i < 20; i++) {
      Host.pass(Duration.ofSeconds(5));
    }
    return Host.await(() -> result);
  }

  /** Net banking from the bank list: the customer searches (by name or code), picks the first bank and continues. */
  public String bankList(String search) throws Exception {
    CashfreeNativeCheckoutActivity activity = open();
    ArrayList<PaymentOption> banks = new ArrayList<>();
    for (String[] bank : new String[][] {{"sbi", "State Bank of India", "3044"}, {"hdfc", "HDFC Bank", "3021"},
        {"icici", "ICICI Bank", "3022"}, {"axis", "Axis Bank", "3003"}}) {
      banks.add(new PaymentOption(new JSONObject().put("nick", bank[0]).put("display", bank[1])
          .put("code", Integer.parseInt(bank[2]))));
    }
    activity.show(new BankListDialog(activity, banks, activity.order, activity.w, activity));
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    type(dialog, com.cashfree.pg.ui.R.id.search_input, search);
    RecyclerView list = dialog.findViewById(com.cashfree.pg.ui.R.id.bank_recycler);
    list.getChildAt(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    screenshot(dialog.getWindow().getDecorView(), "checkout-bank-list");
    String shown = list.getAdapter().getItemCount() + " shown, ";
    dialog.findViewById(com.cashfree.pg.ui.R.id.continue_btn).performClick();
    return shown + answer(null, true);
  }

  /** The apps sheet lists the installed UPI apps; the customer picks one and pays in it. */
  public String upiIntent() throws Exception {
    CashfreeNativeCheckoutActivity activity = open();
    ArrayList<CFUPIApp> apps = new ArrayList<>();
    CFUPIUtil.a(activity, apps::addAll);
    activity.show(new UpiAppsBottomSheet(activity, apps, activity.order, activity.w, false));
    shadowOf(Looper.getMainLooper()).idle();
    Dialog sheet = ShadowDialog.getLatestDialog();
    ((RecyclerView) sheet.findViewById(com.cashfree.pg.ui.R.id.upi_apps_recycler)).getChildAt(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    screenshot(sheet.getWindow().getDecorView(), "checkout-upi-apps");
    sheet.findViewById(com.cashfree.pg.ui.R.id.upi_apps_pay_btn).performClick();
    ShadowActivity.IntentForResult upi = Host.await(() -> { // the UPI app, past the checkout's own start
      for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
        if (next.intent.getData() != null) {
          return next;
        }
      }
      return null;
    });
    Intent opened = upi.intent;
    OrderPaymentRoute.decide(gateway, opened.getData().getQueryParameter("tr"), true);
    shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS"));
    return opened.getPackage() + ": " + answer(null, true);
  }

  /** Net banking, wallet and pay later sections call initiateNetBankingPayment (startPayment), initiatePayment
   * (the wallet's paymentHandler) and initiatePayLaterPayment (g0). */
  public String netBanking(int bankCode) throws Exception {
    open().b.initiateNetBankingPayment(choice(PaymentMode.NET_BANKING, null, bankCode, null));
    return answer(null, true);
  }

  public String wallet(String nick, String phone) throws Exception {
    open().b.initiatePayment(choice(PaymentMode.WALLET, nick, 0, phone));
    return answer(null, true);
  }

  public String payLater(String nick, String phone) throws Exception {
    open().b.initiatePayLaterPayment(choice(PaymentMode.PAY_LATER, nick, 0, phone));
    return answer(null, true);
  }

  /** The saved-options row opens the sheet; its first option (a UPI id) is preselected and paid. */
  /** Opens the saved-options sheet of a new order. */
  public Dialog savedOptions() throws Exception {
    open().findViewById(R.id.saved_header_row).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowDialog.getLatestDialog();
  }

  private String saved() throws Exception {
    Dialog sheet = savedOptions();
    screenshot(sheet.getWindow().getDecorView(), "checkout-saved-options");
    sheet.findViewById(R.id.saved_options_pay_btn).performClick();
    return answerCollect("customer@upi", true);
  }

  static void run() throws Exception {
    GatewayStandIn gateway = GatewayStandIn.start();
    try {
      CheckoutPayFlows flows = new CheckoutPayFlows(gateway);
      print("card: " + flows.card());
      print("UPI collect, customer approves: " + flows.upiCollect(true));
      print("UPI intent through the app chosen in the apps sheet, customer approves: in " + flows.upiIntent());
      // The approved QR ends in the dialog's circular reveal, which native graphics never finish: CheckoutPaymentsTest
      // pays it (legacy graphics).
      print("QR dialog, left to time out: " + flows.qrDialog(false));
      print("net banking from the bank list, searched 'hdfc': " + flows.bankList("hdfc"));
      print("net banking from the bank list, searched 'sbi': " + flows.bankList("sbi"));
      print("net banking (SBI): " + flows.netBanking(3044));
      print("wallet (PhonePe): " + flows.wallet("phonepe", "9876543210"));
      print("pay later (Simpl): " + flows.payLater("simpl", "9876543210"));
      print("pay later, nine-digit phone: " + flows.payLater("simpl", "987654321"));
      print("saved option (first, a UPI id): " + flows.saved());
      flows.close();
    } finally {
      gateway.stop();
    }
  }
}
