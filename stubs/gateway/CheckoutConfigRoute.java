package gateway;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands for the gateway's checkout-configuration endpoint (/pg/checkouts/configurations): registered on a
 * {@link GatewayStandIn} with {@link #register}. It finds the order whose payment_session_id the request's
 * x-payment-session-id header names among {@link GatewayStandIn#orders} (put there by whoever created the order) and
 * builds the configuration from it: order and customer details, the features, the modes of its payment_methods
 * (all when absent) with the gateway's banks, wallets and pay-later providers, and the customer's saved
 * instruments. An unknown session or an order that is no longer ACTIVE is refused.
 */
public final class CheckoutConfigRoute {
  public static final String PATH = "/pg/checkouts/configurations";

  /** The gateway's providers per mode: nick, display name, code. */
  static final String[][] BANKS = {{"sbi", "State Bank of India", "3044"}, {"hdfc", "HDFC Bank", "3021"},
      {"icici", "ICICI Bank", "3022"}, {"kotak", "Kotak Mahindra Bank", "3032"}, {"union", "Union Bank of India", "3055"},
      {"pnbr", "Punjab National Bank Retail", "3038"}, {"axis", "Axis Bank", "3003"}, {"yes", "Yes Bank", "3058"}};
  static final String[][] WALLETS = {{"phonepe", "PhonePe", "4007"}, {"paytm", "Paytm", "4006"},
      {"amazon", "Amazon Pay", "4008"}};
  static final String[][] PAY_LATER = {{"simpl", "Simpl", "7001"}, {"lazypay", "LazyPay", "7002"}};

  private CheckoutConfigRoute() {
  }

  public static void register(GatewayStandIn gateway) {
    gateway.route(PATH, call -> configuration(gateway, call));
  }

  private static GatewayStandIn.Reply configuration(GatewayStandIn gateway, GatewayStandIn.Call call)
      throws Exception {
    String session = call.header("x-payment-session-id");
    JSONObject order = null;
    for (JSONObject candidate : gateway.orders.values()) {
      if (candidate.optString("payment_session_id").equals(session)) {
        order = candidate;
      }
    }
    if (order == null) {
      return GatewayStandIn.Reply.error(404, "order_not_found", "no order for payment session " + session);
    }
    if (!"ACTIVE".equals(order.optString("order_status", "ACTIVE"))) {
      return GatewayStandIn.Reply.error(400, "order_not_active",
          "order " + order.optString("order_id") + " is " + order.optString("order_status"));
    }
    JSONObject customer = order.optJSONObject("customer_details");
    if (customer == null) {
      customer = new JSONObject();
    }
    String methods = order.optString("payment_methods", "card,upi,nb,wallet,pay_later");
    JSONObject modes = new JSONObject();
    for (String method : methods.split(",")) {
      switch (method.trim()) {
        case "card":
          modes.put("card", true);
          break;
        case "upi":
          modes.put("upi", new JSONObject().put("collect", true).put("intent", true).put("qr", true));
          break;
        case "nb":
          modes.put("nb", options(BANKS));
          break;
        case "wallet":
          modes.put("wallet", options(WALLETS));
          break;
        case "pay_later":
          modes.put("pay_later", options(PAY_LATER));
          break;
        default:
          return GatewayStandIn.Reply.error(400, "payment_methods_invalid", "unknown payment method " + method);
      }
    }
    JSONObject features = order.optJSONObject("features");
    return new GatewayStandIn.Reply(200, new JSONObject()
        .put("order_details", new JSONObject().put("order_id", order.optString("order_id"))
            .put("order_amount", order.optDouble("order_amount")).put("order_currency", order.optString("order_currency", "INR")))
        .put("customer_details", customer)
        .put("feature_config", features != null ? features : new JSONObject().put("saved_cards", true))
        .put("payment_modes", modes)
        .put("saved_options", customer.optJSONArray("saved_instruments") != null
            ? customer.getJSONArray("saved_instruments") : new JSONArray()));
  }

  private static JSONArray options(String[][] providers) throws Exception {
    JSONArray array = new JSONArray();
    for (String[] provider : providers) {
      array.put(new JSONObject().put("nick", provider[0]).put("display", provider[1])
          .put("code", Integer.parseInt(provider[2])));
    }
    return array;
  }
}
