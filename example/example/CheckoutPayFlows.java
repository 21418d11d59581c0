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

import app.checkout.UpiAppsBottomSheet;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.core.api.utils.CFUPIUtil;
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
final class CheckoutPayFlows implements CFCheckoutResponseCallback {
  private final GatewayStandIn gateway;
  private String result;
  private int orders;

  private CheckoutPayFlows(GatewayStandIn gateway) {
    this.gateway = gateway;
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
  private CashfreeNativeCheckoutActivity open() throws Exception {
    String orderId = "order_31" + String.format("%02d", ++orders);
    CheckoutFlows.createOrder(gateway, orderId, "ACTIVE");
    CashfreeNativeCheckoutActivity activity = CheckoutFlows.open(orderId);
    CFCorePaymentGatewayService.getInstance().setCheckoutCallback(this);
    result = null;
    return activity;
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

  private static PaymentInitiationData choice(PaymentMode mode, String id, int code, String phone) {
    PaymentInitiationData data = new PaymentInitiationData(mode);
    data.setId(id);
    data.setCode(code);
    data.setPhoneNo(phone);
    return data;
  }

  private static void type(Activity activity, int id, String text) {
    EditText field = activity.findViewById(id);
    field.requestFocus();
    field.setText(text);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void card() throws Exception {
    CashfreeNativeCheckoutActivity activity = open();
    activity.findViewById(R.id.card_header).performClick();
    type(activity, R.id.card_number_input, "4111111111111111");
    type(activity, R.id.card_holder_input, "Asha Rao");
    type(activity, R.id.card_expiry_input, "1229");
    type(activity, R.id.card_cvv_input, "123");
    activity.findViewById(R.id.card_pay_btn).performClick();
    print("card: " + answer(null, true));
  }

  /** The UPI section's pay buttons (collect, QR) call the presenter's initiateUpiPayment (h0). */
  private void upiCollect() throws Exception {
    CashfreeNativeCheckoutActivity activity = open();
    activity.b.initiateUpiPayment(choice(PaymentMode.UPI_COLLECT, "customer@upi", 0, null));
    requestId(activity);
    OrderPaymentRoute.decideCollect(gateway, "customer@upi", true);
    print("UPI collect, customer approves: " + answer(null, true));
  }

  private void qr() throws Exception {
    CashfreeNativeCheckoutActivity activity = open();
    activity.b.initiateUpiPayment(choice(PaymentMode.QR_CODE, null, 0, null));
    print("QR, customer scans and approves: " + answer(requestId(activity), true));
  }

  /** The apps sheet lists the installed UPI apps; the customer picks one and pays in it. */
  private void upiIntent() throws Exception {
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
    ShadowActivity.IntentForResult upi = Host.await(() -> shadowOf(activity).getNextStartedActivityForResult());
    Intent opened = upi.intent;
    OrderPaymentRoute.decide(gateway, opened.getData().getQueryParameter("tr"), true);
    shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("Status", "SUCCESS"));
    print("UPI intent in " + opened.getPackage() + ", customer approves: " + answer(null, true));
  }

  /** Net banking, wallet and pay later sections call initiateNetBankingPayment (startPayment), initiatePayment
   * (the wallet's paymentHandler) and initiatePayLaterPayment (g0). */
  private void others() throws Exception {
    open().b.initiateNetBankingPayment(choice(PaymentMode.NET_BANKING, null, 3044, null));
    print("net banking (SBI): " + answer(null, true));
    open().b.initiatePayment(choice(PaymentMode.WALLET, "phonepe", 4007, "9876543210"));
    print("wallet (PhonePe): " + answer(null, true));
    open().b.initiatePayLaterPayment(choice(PaymentMode.PAY_LATER, "simpl", 7001, "9876543210"));
    print("pay later (Simpl): " + answer(null, true));
    open().b.initiatePayLaterPayment(choice(PaymentMode.PAY_LATER, "simpl", 7001, "98765"));
    print("pay later, nine-digit phone: " + answer(null, true));
  }

  /** The saved-options row opens the sheet; its first option (a UPI id) is preselected and paid. */
  private void saved() throws Exception {
    CashfreeNativeCheckoutActivity activity = open();
    activity.findViewById(R.id.saved_header_row).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Dialog sheet = ShadowDialog.getLatestDialog();
    screenshot(sheet.getWindow().getDecorView(), "checkout-saved-options");
    sheet.findViewById(R.id.saved_options_pay_btn).performClick();
    requestId(activity);
    OrderPaymentRoute.decideCollect(gateway, "customer@upi", true);
    print("saved option (UPI id): " + answer(null, true));
  }

  static void run() throws Exception {
    GatewayStandIn gateway = GatewayStandIn.start();
    CheckoutConfigRoute.register(gateway);
    OrderPaymentRoute.register(gateway);
    UpiApp.install(RuntimeEnvironment.getApplication());
    try {
      CheckoutPayFlows flows = new CheckoutPayFlows(gateway);
      flows.card();
      flows.upiCollect();
      flows.upiIntent();
      flows.qr();
      flows.others();
      flows.saved();
    } finally {
      gateway.stop();
    }
  }
}
