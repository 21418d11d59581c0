/*
 * Simulates order payment in memory, with no bank or UPI app taking part. pay finds the order
 * whose payment_session_id matches the x-payment-session-id header and checks that it is still
 * ACTIVE. It then validates the chosen method and stores a payment object under the order's
 * "payment" key, replacing any earlier one. recon and the two public decide entry points locate
 * that payment through find, either by request id or by a UPI id whose payment is still PENDING,
 * so pay must run first. Only a PENDING payment can change, and only once, to SUCCESS or FAILED;
 * pay marks non-UPI methods SUCCESS at once, with no separate customer step.
 */
package gateway;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Stands for the gateway's order payment endpoints (/pg/sdk/orders/pay and the payment's reconciliation), registered
 * on a {@link GatewayStandIn} with {@link #register}. A payment is kept in its order (key "payment": request id,
 * method, UPI id, status) among {@link GatewayStandIn#orders}, found by the x-payment-session-id header. The reply
 * names the next step: UPI intent ("link", a upi://pay url whose tr is the request id), QR ("qr", a data url of the
 * QR code of that upi://pay url), collect ("collect") — all PENDING until the customer's UPI app answers through
 * {@link #decide} / {@link #decideCollect} — or, for card, net banking, wallet and pay later, "done" (SUCCESS).
 */
public final class OrderPaymentRoute {
  public static final String PAY = "/pg/sdk/orders/pay";
  public static final String RECON = "/pg/sdk/orders/payments/reconciliations/app/";

  private OrderPaymentRoute() {
  }

  public static void register(GatewayStandIn gateway) {
    gateway.route(PAY, call -> pay(gateway, call));
    gateway.route(RECON, call -> recon(gateway, call));
  }

  private static GatewayStandIn.Reply pay(GatewayStandIn gateway, GatewayStandIn.Call call) throws Exception {
    String session = call.header("x-payment-session-id");
    String requestId = call.header("x-request-id");
    JSONObject order = null;
    for (JSONObject candidate : gateway.orders.values()) {
      if (candidate.optString("payment_session_id").equals(session)) {
        order = candidate;
      }
    }
    if (order == null || requestId == null) {
      return GatewayStandIn.Reply.error(404, "order_not_found", "no order for payment session " + session);
    }
    if (!"ACTIVE".equals(order.optString("order_status", "ACTIVE"))) {
      return GatewayStandIn.Reply.error(400, "order_not_active", "order " + order.optString("order_id") + " is "
          + order.optString("order_status"));
    }
    JSONObject method = call.body.getJSONObject("payment_method");
    JSONObject payment = new JSONObject().put("request_id", requestId).put("status", "PENDING");
    String upiUrl = "upi://pay?pa=merchant@pgprovider&pn=Merchant&tr=" + requestId + "&am="
        + order.optDouble("order_amount") + "&cu=" + order.optString("order_currency", "INR");
    JSONObject reply = new JSONObject().put("data", new JSONObject().put("url", JSONObject.NULL));
    if (method.has("upi")) {
      JSONObject upi = method.getJSONObject("upi");
      String channel = upi.optString("channel");
      payment.put("method", "upi_" + channel);
      if ("collect".equals(channel)) {
        String vpa = upi.optString("upi_id");
        if (!vpa.matches("[\\w.\\-]{2,256}@[a-zA-Z][a-zA-Z0-9]{1,64}")) {
          return GatewayStandIn.Reply.error(400, "upi_id_invalid", "upi_id '" + vpa + "' is not a valid UPI id");
        }
        payment.put("vpa", vpa);
        reply.put("action", "collect");
      } else if ("link".equals(channel)) {
        reply.put("action", "link").getJSONObject("data").put("url", upiUrl);
      } else if ("qrcode".equals(channel)) {
        reply.put("action", "qr").getJSONObject("data").put("url", "data:image/png;base64," + qrCode(upiUrl));
      } else {
        return GatewayStandIn.Reply.error(400, "channel_invalid", "upi channel must be collect, link or qrcode");
      }
    } else {
      String refused = refusal(method);
      if (refused != null) {
        return GatewayStandIn.Reply.error(400, "payment_method_invalid", refused);
      }
      payment.put("method", method.keys().next()).put("status", "SUCCESS");
      reply.put("action", "done");
    }
    order.put("payment", payment);
    return new GatewayStandIn.Reply(200, reply.put("channel", payment.getString("method")));
  }

  /** Why a card, net-banking, wallet or pay-later payment is refused, or null. */
  private static String refusal(JSONObject method) throws Exception {
    if (method.has("card")) {
      String number = method.getJSONObject("card").optString("card_number");
      int sum = 0;
      for (int i = number.length() - 1, n = 0; i >= 0; i--, n++) {
        int digit = (number.charAt(i) - '0') * (n % 2 == 1 ? 2 : 1);
        sum += digit > 9 ? digit - 9 : digit;
      }
      return number.matches("\\d{12,19}") && sum % 10 == 0 ? null : "card_number is not a valid card number";
    }
    if (method.has("netbanking")) {
      String code = String.valueOf(method.getJSONObject("netbanking").optInt("netbanking_bank_code"));
      for (String[] bank : CheckoutConfigRoute.BANKS) {
        if (bank[2].equals(code)) {
          return null;
        }
      }
      return "no bank with code " + code;
    }
    JSONObject provider = method.has("app") ? method.getJSONObject("app") : method.optJSONObject("paylater");
    if (provider == null) {
      return "payment_method is missing or not supported";
    }
    String[][] providers = method.has("app") ? CheckoutConfigRoute.WALLETS : CheckoutConfigRoute.PAY_LATER;
    for (String[] known : providers) {
      if (known[0].equals(provider.optString("provider"))) {
        return provider.optString("phone").matches("\\d{10}") ? null : "phone must have ten digits";
      }
    }
    return "no provider " + provider.optString("provider");
  }

  private static String qrCode(String text) throws Exception {
    BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
    BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < matrix.getWidth(); x++) {
      for (int y = 0; y < matrix.getHeight(); y++) {
        image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return Base64.getEncoder().encodeToString(out.toByteArray());
  }

  private static GatewayStandIn.Reply recon(GatewayStandIn gateway, GatewayStandIn.Call call) throws Exception {
    String requestId = call.path.substring(RECON.length());
    JSONObject order = find(gateway, requestId, null);
    if (order == null) {
      return GatewayStandIn.Reply.error(404, "payment_not_found", "no order payment for request " + requestId);
    }
    return new GatewayStandIn.Reply(200, new JSONObject().put("order_id", order.optString("order_id"))
        .put("payment_status", order.getJSONObject("payment").getString("status")));
  }

  private static JSONObject find(GatewayStandIn gateway, String requestId, String vpa) {
    for (JSONObject order : gateway.orders.values()) {
      JSONObject payment = order.optJSONObject("payment");
      if (payment != null && (requestId != null ? requestId.equals(payment.optString("request_id"))
          : vpa.equals(payment.optString("vpa")) && "PENDING".equals(payment.optString("status")))) {
        return order;
      }
    }
    return null;
  }

  /** The customer's UPI app approves or declines the payment its upi://pay url names (tr). */
  public static boolean decide(GatewayStandIn gateway, String requestId, boolean approve) {
    return decide(find(gateway, requestId, null), approve);
  }

  /** The customer's UPI app approves or declines the pending collect request sent to this UPI id. */
  public static boolean decideCollect(GatewayStandIn gateway, String vpa, boolean approve) {
    return decide(find(gateway, null, vpa), approve);
  }

  private static synchronized boolean decide(JSONObject order, boolean approve) {
    JSONObject payment = order == null ? null : order.optJSONObject("payment");
    if (payment == null || !"PENDING".equals(payment.optString("status"))) {
      return false;
    }
    try {
      payment.put("status", approve ? "SUCCESS" : "FAILED");
    } catch (org.json.JSONException e) {
      return false;
    }
    return true;
  }
}
