/*
 * Simulates card and net-banking mandate setup in memory. The card and netBanking handlers, hooked
 * in through onSubscriptionPayment, validate the instrument and pass it to mandate. mandate
 * accepts only the link channel, stores a Mandate under the x-request-id header and keeps a
 * readable instrument label in a map that only the handlers from the same register call share.
 * page builds HTML from that mandate and label, and throws for an unknown request id instead of
 * replying with an error. Its script posts to decision, which calls decideMandate and answers 409
 * when the mandate is not pending. The BIN lookup uses only the first six digits and needs no
 * mandate.
 */
package gateway;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stands for the gateway's card and net-banking mandates and their bank authentication page. A mandate request is
 * checked (a card by Luhn, expiry and CVV; a bank by the stand-in's bank list), kept as a PENDING {@link
 * GatewayStandIn.Mandate} and answered with the url of its page. The page lets the customer authorise or decline;
 * it posts the choice to the decision path and passes the reply to the app's JavaScript bridge "Android"
 * (onSubscriptionStatus at once, onResponseReceived when the customer continues). The BIN path describes a card
 * from the stand-in's BIN table.
 */
public final class WebMandates {
  public static final String PAGE = "/pg/view/subscriptions/mandate/";
  public static final String DECISION = "/pg/sdk/subscriptions/mandate/decision/";
  public static final String BIN = "/pg/sdk/subscriptions/cards/bin";
  private static final Map<String, String> BANKS = Map.of("3003", "First Sample Bank", "3021", "Second Sample Bank",
      "3044", "Third Sample Bank");
  private static final Map<String, String[]> BINS = Map.of("411111", new String[]{"visa", "credit", "First Sample Bank"},
      "401288", new String[]{"visa", "debit", "Second Sample Bank"},
      "555555", new String[]{"mastercard", "credit", "Third Sample Bank"},
      "378282", new String[]{"amex", "credit", "First Sample Bank"},
      "608001", new String[]{"rupay", "debit", "Second Sample Bank"});

  private WebMandates() {
  }

  static void register(GatewayStandIn gateway) {
    Map<String, String> instruments = new ConcurrentHashMap<>();
    gateway.onSubscriptionPayment("card", call -> card(gateway, instruments, call));
    gateway.onSubscriptionPayment("netbanking", call -> netBanking(gateway, instruments, call));
    gateway.page(PAGE, call -> page(gateway, instruments, call));
    gateway.route(DECISION, call -> decision(gateway, call));
    gateway.route(BIN, WebMandates::bin);
  }

  private static GatewayStandIn.Reply card(GatewayStandIn gateway, Map<String, String> instruments,
                                           GatewayStandIn.Call call) throws Exception {
    JSONObject card = call.body.getJSONObject("payment_method").getJSONObject("card");
    String number = card.optString("card_number");
    if (!number.matches("\\d{12,19}") || !luhn(number)) {
      return GatewayStandIn.Reply.error(400, "card_number_invalid", "card_number is not a valid card number");
    }
    String month = card.optString("card_expiry_mm");
    String year = card.optString("card_expiry_yy");
    Calendar now = Calendar.getInstance();
    if (!month.matches("0[1-9]|1[0-2]") || !year.matches("\\d{2}")
        || (2000 + Integer.parseInt(year)) * 12 + Integer.parseInt(month) < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
      return GatewayStandIn.Reply.error(400, "card_expiry_invalid", "card expiry is not a month to come");
    }
    if (!card.optString("card_cvv").matches("\\d{3,4}") || card.optString("card_holder_name").trim().isEmpty()) {
      return GatewayStandIn.Reply.error(400, "card_details_invalid", "card_cvv and card_holder_name are required");
    }
    return mandate(gateway, instruments, call, "card", card.optString("channel"), "card ending " + number.substring(number.length() - 4));
  }

  private static GatewayStandIn.Reply netBanking(GatewayStandIn gateway, Map<String, String> instruments,
                                                 GatewayStandIn.Call call) throws Exception {
    JSONObject netBanking = call.body.getJSONObject("payment_method").getJSONObject("netbanking");
    String bank = BANKS.get(netBanking.optString("netbanking_bank_code"));
    if (bank == null) {
      return GatewayStandIn.Reply.error(400, "bank_code_invalid", "netbanking_bank_code is not a supported bank");
    }
    return mandate(gateway, instruments, call, "netbanking", netBanking.optString("channel"), bank);
  }

  private static GatewayStandIn.Reply mandate(GatewayStandIn gateway, Map<String, String> instruments,
                                              GatewayStandIn.Call call, String method,
                                              String channel, String instrument) throws Exception {
    if (!"link".equals(channel)) {
      return GatewayStandIn.Reply.error(400, "channel_invalid", method + " channel must be link");
    }
    String requestId = call.header("x-request-id");
    gateway.mandates.put(requestId, new GatewayStandIn.Mandate(requestId, call.header("x-sub-session-id"), method, null));
    instruments.put(requestId, instrument);
    return new GatewayStandIn.Reply(200, new JSONObject().put("channel", method).put("action", "link")
        .put("data", new JSONObject().put("url", gateway.url() + PAGE + requestId)));
  }

  private static String page(GatewayStandIn gateway, Map<String, String> instruments, GatewayStandIn.Call call) {
    String requestId = call.path.substring(PAGE.length());
    GatewayStandIn.Mandate mandate = gateway.mandates.get(requestId);
    if (mandate == null) {
      throw new IllegalArgumentException("No mandate " + requestId);
    }
    return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\">"
        + "<title>Authorise mandate</title></head><body>"
        + "<h3>Authorise the " + mandate.method + " mandate</h3><p>" + instruments.get(requestId) + "</p><p id=\"result\"></p>"
        + "<button onclick=\"decide(true)\">Authorise</button> <button onclick=\"decide(false)\">Decline</button>"
        + "<script>function decide(approve) {"
        + " fetch('" + DECISION + requestId + "', {method: 'POST', body: JSON.stringify({approve: approve})})"
        + " .then(function (r) { return r.text(); }).then(function (reply) {"
        + " Android.onSubscriptionStatus(reply);"
        + " document.getElementById('result').textContent = JSON.parse(reply).status;"
        + " setTimeout(function () { Android.onResponseReceived(reply); }, 1500); }); }</script></body></html>";
  }

  private static GatewayStandIn.Reply decision(GatewayStandIn gateway, GatewayStandIn.Call call) throws Exception {
    String requestId = call.path.substring(DECISION.length());
    if (!gateway.decideMandate(requestId, call.body.getBoolean("approve"))) {
      return GatewayStandIn.Reply.error(409, "mandate_not_pending", "no pending mandate " + requestId);
    }
    return new GatewayStandIn.Reply(200, new JSONObject().put("request_id", requestId)
        .put("status", gateway.mandates.get(requestId).status));
  }

  private static GatewayStandIn.Reply bin(GatewayStandIn.Call call) throws Exception {
    String bin = call.body.optString("card_bin");
    if (!bin.matches("\\d{6,8}")) {
      return GatewayStandIn.Reply.error(400, "card_bin_invalid", "card_bin must be 6 to 8 digits");
    }
    String[] card = BINS.get(bin.substring(0, 6));
    if (card == null) {
      return GatewayStandIn.Reply.error(404, "card_bin_not_found", "no card with BIN " + bin);
    }
    return new GatewayStandIn.Reply(200, new JSONObject().put("card_bin", bin).put("scheme", card[0])
        .put("card_type", card[1]).put("bank", card[2]));
  }

  private static boolean luhn(String number) {
    int sum = 0;
    for (int i = 0; i < number.length(); i++) {
      int digit = number.charAt(number.length() - 1 - i) - '0';
      sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
    }
    return sum % 10 == 0;
  }
}
