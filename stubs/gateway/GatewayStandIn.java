package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the payment gateway (the hosts api.pgprovider.example and sandbox.pgprovider.example), which can't be
 * had here: a JDK HTTP server on 127.0.0.1. {@link #start()} sets the system property pg.gateway.url, which the SDK
 * reads where it sends requests, so both hosts reach this server. It keeps each order's and mandate's state from the
 * requests it gets and answers from that state; the customer's part (a UPI app approving or declining a mandate)
 * reaches it through {@link #decideMandate} and {@link #decideCollect}.
 *
 * <p>Other flows add their paths with {@link #route} and their subscription payment methods with
 * {@link #onSubscriptionPayment}, keeping their state in {@link #orders} / {@link #mandates}.
 */
public final class GatewayStandIn {
  public static final String PROPERTY = "pg.gateway.url";
  public static final String SUBSCRIPTION_PAYMENT = "/pg/sdk/subscriptions/payment/app";
  public static final String SUBSCRIPTION_RECON = "/pg/sdk/subscriptions/payments/reconciliations/app/";

  /** A request as the stand-in got it. */
  public static final class Call {
    public final String method;
    public final String path;
    public final Map<String, String> headers = new ConcurrentHashMap<>();
    public final JSONObject body;

    Call(HttpExchange exchange) throws IOException, JSONException {
      method = exchange.getRequestMethod();
      path = exchange.getRequestURI().getPath();
      exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
      try (InputStream in = exchange.getRequestBody()) {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
      }
    }

    public String header(String name) {
      return headers.get(name.toLowerCase());
    }
  }

  /** A reply: an HTTP status and a JSON body. */
  public static final class Reply {
    public final int status;
    public final JSONObject body;

    public Reply(int status, JSONObject body) {
      this.status = status;
      this.body = body;
    }

    public static Reply error(int status, String code, String message) {
      JSONObject body = new JSONObject();
      try {
        body.put("status", "ERROR").put("code", code).put("message", message).put("type", "invalid_request_error");
      } catch (JSONException ignored) {
        // only non-finite numbers are refused
      }
      return new Reply(status, body);
    }
  }

  public interface Route {
    Reply handle(Call call) throws Exception;
  }

  /** A subscription mandate, by the request id the SDK sent with it (x-request-id). */
  public static final class Mandate {
    public final String requestId;
    public final String subscriptionSessionId;
    public final String method;
    public final String vpa;
    public volatile String status = "PENDING";

    public Mandate(String requestId, String subscriptionSessionId, String method, String vpa) {
      this.requestId = requestId;
      this.subscriptionSessionId = subscriptionSessionId;
      this.method = method;
      this.vpa = vpa;
    }
  }

  public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
  public final Map<String, Mandate> mandates = new ConcurrentHashMap<>();
  private final Map<String, Route> subscriptionMethods = new ConcurrentHashMap<>();
  private final HttpServer server;

  private GatewayStandIn() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.start();
    route(SUBSCRIPTION_PAYMENT, this::subscriptionPayment);
    route(SUBSCRIPTION_RECON, this::subscriptionRecon);
    onSubscriptionPayment("upi", this::upiMandate);
    WebMandates.register(this);
  }

  /** Starts a stand-in on a free port and points the SDK at it. */
  public static GatewayStandIn start() throws IOException {
    GatewayStandIn gateway = new GatewayStandIn();
    System.setProperty(PROPERTY, gateway.url());
    return gateway;
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    System.clearProperty(PROPERTY);
    server.stop(0);
  }

  /** Serves every request whose path starts with the given path. */
  public void route(String path, Route route) {
    server.createContext(path, exchange -> {
      Reply reply;
      try {
        reply = route.handle(new Call(exchange));
      } catch (Exception e) {
        reply = Reply.error(400, "request_invalid", String.valueOf(e.getMessage()));
      }
      byte[] bytes = reply.body.toString().getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(reply.status, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
  }

  /** A web page the stand-in serves, written from the request. */
  public interface Page {
    String html(Call call) throws Exception;
  }

  /** Serves every request whose path starts with the given path with the page written for it (404 if it throws). */
  public void page(String path, Page page) {
    server.createContext(path, exchange -> {
      int status = 200;
      String html;
      try {
        html = page.html(new Call(exchange));
      } catch (Exception e) {
        status = 404;
        html = "<!DOCTYPE html><p>" + e.getMessage() + "</p>";
      }
      byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
      exchange.sendResponseHeaders(status, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
  }

  /** Serves subscription payments whose body's payment_method holds the given key (upi, card, ...). */
  public void onSubscriptionPayment(String method, Route route) {
    subscriptionMethods.put(method, route);
  }

  private Reply subscriptionPayment(Call call) throws Exception {
    if (!"POST".equals(call.method)) {
      return Reply.error(405, "method_not_allowed", call.method + " is not allowed");
    }
    if (call.header("x-sub-session-id") == null || call.header("x-request-id") == null) {
      return Reply.error(401, "session_invalid", "x-sub-session-id and x-request-id headers are required");
    }
    JSONObject paymentMethod = call.body.optJSONObject("payment_method");
    if (paymentMethod != null) {
      for (Map.Entry<String, Route> method : subscriptionMethods.entrySet()) {
        if (paymentMethod.has(method.getKey())) {
          return method.getValue().handle(call);
        }
      }
    }
    return Reply.error(400, "payment_method_invalid", "payment_method is missing or not supported");
  }

  private Reply upiMandate(Call call) throws Exception {
    JSONObject upi = call.body.getJSONObject("payment_method").getJSONObject("upi");
    String channel = upi.optString("channel");
    String requestId = call.header("x-request-id");
    if ("collect".equals(channel)) {
      String vpa = upi.optString("upi_id");
      if (!vpa.matches("[\\w.\\-]{2,256}@[a-zA-Z][a-zA-Z0-9]{1,64}")) {
        return Reply.error(400, "upi_id_invalid", "upi_id '" + vpa + "' is not a valid UPI id");
      }
      mandates.put(requestId, new Mandate(requestId, call.header("x-sub-session-id"), "upi_collect", vpa));
      return new Reply(200, new JSONObject().put("channel", "collect").put("action", "custom")
          .put("data", new JSONObject().put("url", JSONObject.NULL)));
    }
    if ("link".equals(channel)) {
      mandates.put(requestId, new Mandate(requestId, call.header("x-sub-session-id"), "upi_intent", null));
      String url = "upi://mandate?pa=subscriptions@pgprovider&pn=Subscription&tr=" + requestId + "&mode=04";
      return new Reply(200, new JSONObject().put("channel", "link").put("action", "link")
          .put("data", new JSONObject().put("url", url)));
    }
    return Reply.error(400, "channel_invalid", "upi channel must be link or collect");
  }

  private Reply subscriptionRecon(Call call) throws Exception {
    String requestId = call.path.substring(SUBSCRIPTION_RECON.length());
    Mandate mandate = mandates.get(requestId);
    if (mandate == null) {
      return Reply.error(404, "payment_not_found", "no subscription payment for request " + requestId);
    }
    return new Reply(200, new JSONObject().put("request_id", requestId).put("payment_status", mandate.status));
  }

  /** The customer's UPI app approves or declines the mandate it was opened for (tr of its intent url). */
  public boolean decideMandate(String requestId, boolean approve) {
    Mandate mandate = mandates.get(requestId);
    return mandate != null && decide(mandate, approve);
  }

  /** The customer's UPI app approves or declines the pending collect request sent to this UPI id. */
  public boolean decideCollect(String vpa, boolean approve) {
    for (Mandate mandate : mandates.values()) {
      if (vpa.equals(mandate.vpa) && decide(mandate, approve)) {
        return true;
      }
    }
    return false;
  }

  private static synchronized boolean decide(Mandate mandate, boolean approve) {
    if (!"PENDING".equals(mandate.status)) {
      return false;
    }
    mandate.status = approve ? "SUCCESS" : "FAILED";
    return true;
  }
}
