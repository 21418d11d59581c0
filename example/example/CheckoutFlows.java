package example;

import static example.MerchantApp.print;
import static example.MerchantApp.screenshot;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.api.CFPaymentComponent;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import gateway.CheckoutConfigRoute;
import gateway.GatewayStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The merchant opens the native checkout for orders it created on the gateway. */
final class CheckoutFlows {
  private CheckoutFlows() {
  }

  /** Creates an order on the gateway: every mode, a customer with a phone and two saved instruments. */
  static JSONObject createOrder(GatewayStandIn gateway, String orderId, String status) throws Exception {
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
    CFSession session = new CFSession.CFSessionBuilder().setEnvironment(CFSession.Environment.SANDBOX)
        .setOrderId(orderId).setPaymentSessionID("session_" + orderId).build();
    CFPaymentComponent modes = new CFPaymentComponent.CFPaymentComponentBuilder()
        .add(CFPaymentComponent.CFPaymentModes.CARD).add(CFPaymentComponent.CFPaymentModes.UPI)
        .add(CFPaymentComponent.CFPaymentModes.NB).add(CFPaymentComponent.CFPaymentModes.WALLET)
        .add(CFPaymentComponent.CFPaymentModes.PAY_LATER).build();
    CFDropCheckoutPayment payment = new CFDropCheckoutPayment.CFDropCheckoutPaymentBuilder().setSession(session)
        .setCFUIPaymentModes(modes).setCFNativeCheckoutUITheme(new CFTheme()).build();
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

  static void checkout() throws Exception {
    GatewayStandIn gateway = GatewayStandIn.start();
    CheckoutConfigRoute.register(gateway);
    try {
      createOrder(gateway, "order_2001", "ACTIVE");
      CashfreeNativeCheckoutActivity activity = open("order_2001");
      screenshot(activity, "checkout");
      createOrder(gateway, "order_2002", "EXPIRED");
      open("order_2002");
    } finally {
      gateway.stop();
    }
  }
}
