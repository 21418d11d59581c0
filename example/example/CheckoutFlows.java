package example;

import static example.MerchantApp.print;
import static example.MerchantApp.screenshot;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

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

/** The merchant opens the native checkout for orders it created on the gateway. */
public final class CheckoutFlows {
  private CheckoutFlows() {
  }

  /** Creates an order on the gateway: every mode, a customer with a phone and two saved instruments. */
  public static JSONObject createOrder(GatewayStandIn gateway, String orderId, String status) throws Exception {
    JSONObject order = new JSONObject().put("order_id", orderId).put("payment_session_id", "session_" + orderId)
        .put("order_amount", 499.0).put("order_currency", "INR").put("order_status", status)
        .put("customer_details", new JSONObject().put("customer_phone", "+919876543210")
            .put("saved_instruments", new JSONArray()
                .put(new JSONObject().put("mode", "UPI_COLLECT").put("name", "UPI").put("id", "customer@upi"))
                .put(new JSONObject().put("mode", "WALLET").put("name", "PhonePe").put("code", 4007)
                    .put("phone", "9876543210"))));
    gateway.orders.put(orderId, order);
    return order;
  }

  /** Starts checkout for the order as a merchant does, and returns the screen once its configuration arrived. */
  static CashfreeNativeCheckoutActivity open(String orderId) throws Exception {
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
    CFCorePaymentGatewayService.getInstance().doPayment(app, payment);
    Intent intent = shadowOf(app).getNextStartedActivity();
    CashfreeNativeCheckoutActivity activity =
        Robolectric.buildActivity(CashfreeNativeCheckoutActivity.class, intent).setup().get();
    for (int i = 0; i < 100 && !activity.isFinishing()
        && activity.findViewById(com.cashfree.pg.ui.R.id.checkout_progress).getVisibility() == View.VISIBLE; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return activity;
  }

  private static void type(CashfreeNativeCheckoutActivity activity, int id, String text) {
    EditText field = activity.findViewById(id);
    field.requestFocus();
    field.setText(text);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String error(CashfreeNativeCheckoutActivity activity, int layoutId) {
    TextInputLayout layout = activity.findViewById(layoutId);
    return layout.isErrorEnabled() ? String.valueOf(layout.getError()) : "none";
  }

  /** Opens the card section, enters a card, then makes a short number and a bad expiry. */
  private static void card(CashfreeNativeCheckoutActivity activity) throws Exception {
    activity.findViewById(R.id.card_header).performClick();
    boolean secure = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    type(activity, R.id.card_number_input, "4111111111111111");
    type(activity, R.id.card_holder_input, "Asha Rao");
    type(activity, R.id.card_expiry_input, "1229");
    type(activity, R.id.card_cvv_input, "123");
    screenshot(activity, "checkout-card");
    print("card: window secure=" + secure + ", number '" + text(activity, R.id.card_number_input) + "', expiry '"
        + text(activity, R.id.card_expiry_input) + "', logo shown=" + (activity.findViewById(R.id.card_brand_icon)
        .getVisibility() == View.VISIBLE) + ", pay enabled=" + activity.findViewById(R.id.card_pay_btn).isEnabled());
    type(activity, R.id.card_number_input, "4111 1111 1111");
    activity.findViewById(R.id.card_expiry_input).requestFocus();
    print("card, short number: error '" + error(activity, R.id.card_number_layout) + "', pay enabled="
        + activity.findViewById(R.id.card_pay_btn).isEnabled());
    type(activity, R.id.card_number_input, "4111111111111111");
    type(activity, R.id.card_expiry_input, "13/29");
    activity.findViewById(R.id.card_cvv_input).requestFocus();
    print("card, bad expiry: error '" + error(activity, R.id.card_expiry_layout) + "', pay enabled="
        + activity.findViewById(R.id.card_pay_btn).isEnabled());
  }

  private static String text(CashfreeNativeCheckoutActivity activity, int id) {
    return ((EditText) activity.findViewById(id)).getText().toString();
  }

  static void checkout() throws Exception {
    GatewayStandIn gateway = GatewayStandIn.start();
    CheckoutConfigRoute.register(gateway);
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
      CashfreeNativeCheckoutActivity activity = open("order_2001");
      screenshot(activity, "checkout");
      card(activity);
      createOrder(gateway, "order_2002", "EXPIRED");
      open("order_2002");
    } finally {
      gateway.stop();
    }
  }
}
