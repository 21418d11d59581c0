/*
 * Drives a merchant's subscription checkout under Robolectric. The constructor builds one activity
 * and one SANDBOX session, and registers a callback on the shared gateway service that counts
 * every verify or failure in results. Each flow method then pays through that session. Card flows
 * put a card-number field into the activity, type into its inner EditText and pump the main
 * looper. The verification screen the SDK starts is rebuilt from its intent, its page is fetched
 * over HTTP, and the customer's answer is posted to the gateway. Flows end by polling results with
 * waitFor.
 */
package example;

import static example.MerchantApp.print;
import static example.MerchantApp.screenshot;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSubscriptionSession;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.callback.CFSubscriptionCheckoutCallback;
import com.cashfree.pg.core.api.subscription.CFSubscriptionElementPaymentJSInterfaceImpl;
import com.cashfree.pg.core.api.subscription.card.CFSubsCard;
import com.cashfree.pg.core.api.subscription.card.CFSubsCardPayment;
import com.cashfree.pg.core.api.subscription.netbanking.CFSubsNetBankingPayment;
import com.cashfree.pg.core.api.ui.CFSubsCardNumberView;
import com.cashfree.pg.core.api.ui.CashfreeSubscriptionVerificationActivity;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFSubscriptionResponse;
import gateway.GatewayStandIn;
import gateway.WebMandates;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The merchant's card-number field, card and net-banking mandates, and the customer on the bank's page. */
final class SubsCardFlows {
  private final GatewayStandIn gateway;
  /**
   * One merchant activity serves every flow; addField replaces its content view each time it is
   * called.
   */
  private final AppCompatActivity activity;
  private final CFSubscriptionSession session;
  /**
   * Count of callbacks received, verify and failure alike; it is never reset, so waits compare
   * against a running total.
   */
  private int results;

  SubsCardFlows(GatewayStandIn gateway) throws Exception {
    this.gateway = gateway;
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    activity.setTitle("Merchant app: subscribe");
    session = new CFSubscriptionSession.CFSubscriptionSessionBuilder().setSubscriptionSessionID("subs_session_7f3a")
        .setSubscriptionId("sub_1001").setEnvironment(CFSubscriptionSession.Environment.SANDBOX).build();
    // Registered on the service singleton; both callbacks bump the counter before printing, so a
    // wait sees the result as soon as either arrives.
    CFCorePaymentGatewayService.getInstance().setSubscriptionCheckoutCallback(new CFSubscriptionCheckoutCallback() {
      @Override
      public void onSubscriptionVerify(CFSubscriptionResponse response) {
        results++;
        print("verify: subscription " + response.getSubscriptionId());
      }

      @Override
      public void onSubscriptionFailure(CFErrorResponse errorResponse) {
        results++;
        print("failure: " + errorResponse);
      }
    });
  }

  /** Types a valid Visa, pastes a Luhn failure, leaves a too-short number, then misuses the field. */
  void cardField() throws Exception {
    CFSubsCardNumberView field = addField();
    type(field, "4111111111111111");
    print("field shows '" + input(field).getText() + "', cursor " + input(field).getSelectionStart());
    screenshot(activity, "subs-card-field");
    paste(field, "5555555555554445");
    input(field).getText().clear();
    type(field, "4111111111");
    // The second field was given this id in addField; focusing it makes the card field lose focus
    // before its error is read.
    activity.findViewById(android.R.id.button1).requestFocus();
    print("left with 10 digits, error: " + field.getError());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    screenshot(activity, "subs-card-field-error");
    // Each misuse runs through tryCall, which logs the exception and carries on, so all four cases
    // print in one run.
    tryCall("initialize(session, null)", () -> field.initialize(session, null));
    tryCall("payment that is not a card payment", () -> field.doSubscriptionPayment(activity, netBanking("3003")));
    tryCall("null context", () -> field.doSubscriptionPayment(null, cardPayment()));
    field.clearData();
    tryCall("after clearData()", () -> field.doSubscriptionPayment(activity, cardPayment()));
  }

  /** Pays a card mandate typed into the field; the customer authorises it on the bank's page. */
  void card() throws Exception {
    CFSubsCardNumberView field = addField();
    type(field, "4111111111111111");
    field.doSubscriptionPayment(activity, cardPayment());
    AppCompatActivity screen = openVerification("subs-card-verification");
    // The request id is the last path segment of the loaded URL; the gateway's reply body is
    // passed on to the page bridge unchanged.
    String reply = post(WebMandates.DECISION + lastRequestId(screen), "{\"approve\":true}");
    CFSubscriptionElementPaymentJSInterfaceImpl bridge = bridge(screen);
    print("page sends onSubscriptionStatus(" + reply + ")");
    // The same reply goes through both bridge methods in turn, the way the page would call them.
    bridge.onSubscriptionStatus(reply);
    print("page sends onResponseReceived(" + reply + ")");
    bridge.onResponseReceived(reply);
    // Returns at once if an earlier flow on this instance already raised the counter.
    waitFor(() -> results > 0);
    print("screen finishing: " + screen.isFinishing() + ", gateway's mandate status: "
        + gateway.mandates.get(lastRequestId(screen)).status);
  }

  /** Pays a net-banking mandate, leaves the bank's page with back and Yes; then names a bank the gateway lacks. */
  void netBankingFlow() throws Exception {
    CFCorePaymentGatewayService.getInstance().doSubscriptionPayment(activity, netBanking("3021"));
    AppCompatActivity screen = openVerification(null);
    screen.getOnBackPressedDispatcher().onBackPressed();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    print("exit dialog showing: " + dialog.isShowing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    screenshotWithDialog(screen, dialog, "subs-netbanking-exit-dialog");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(() -> results > 0);
    print("screen finishing: " + screen.isFinishing());
    CFCorePaymentGatewayService.getInstance().doSubscriptionPayment(activity, netBanking("9999"));
    // The counter is cumulative, so this second payment's callback is the one that takes it past
    // 1.
    waitFor(() -> results > 1);
  }

  /** The screen with its dialog drawn over it, centred, on a dimmed background. */
  private static void screenshotWithDialog(Activity screen, AlertDialog dialog, String name) throws Exception {
    View decor = screen.getWindow().getDecorView();
    View dialogView = dialog.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    decor.draw(canvas);
    // ARGB black at alpha 0x99, 153 of 255 (about 60%), laid over the screen already drawn.
    canvas.drawColor(0x99000000);
    // Centres the dialog: for a 1080x1920 screen and a 900x600 dialog, the canvas shifts by (90,
    // 660) before the dialog draws.
    canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
    dialogView.draw(canvas);
    File file = new File("target/screens/" + name + ".png");
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so Android ignores the quality argument of 100.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    print("screen saved: " + file.getPath());
  }

  private CFSubsCardNumberView addField() {
    // The error text and text size go in as XML attributes, as an inflated layout would pass them
    // to the view's constructor.
    AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.cf_card_error_text, "Card number is too short")
        .addAttribute(R.attr.cf_card_text_size, "20sp").build();
    CFSubsCardNumberView field = new CFSubsCardNumberView(activity, attrs);
    EditText next = new EditText(activity);
    next.setId(android.R.id.button1);
    next.setHint("Card holder");
    LinearLayout root = new LinearLayout(activity);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setPadding(32, 32, 32, 32);
    root.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    root.addView(next);
    activity.setContentView(root);
    // initialize declares a checked exception; wrapping it lets addField be called without a
    // throws clause.
    try {
      field.initialize(session, info -> print("onInfo " + info));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return field;
  }

  /** The field's own input (getEditText() hands out a stand-in field on purpose). */
  private static EditText input(CFSubsCardNumberView field) {
    return find(field);
  }

  /**
   * Depth-first search in child order; returns the first EditText met, or null when the tree holds
   * none.
   */
  private static EditText find(View view) {
    if (view instanceof EditText) {
      return (EditText) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        EditText found = find(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private void type(CFSubsCardNumberView field, String digits) throws Exception {
    EditText input = input(field);
    input.requestFocus();
    print("typing " + digits);
    for (char digit : digits.toCharArray()) {
      // One insert per character at the current cursor, so the field's listeners see separate
      // one-character edits rather than a single replacement.
      input.getText().insert(input.getSelectionStart(), String.valueOf(digit));
    }
    settle();
  }

  private void paste(CFSubsCardNumberView field, String number) throws Exception {
    print("pasting " + number);
    // Unlike type, the whole number arrives in one setText, as a paste would.
    input(field).setText(number);
    settle();
  }

  /** Lets the BIN lookup's reply arrive. */
  private static void settle() throws Exception {
    // 25 rounds of a 20 ms sleep followed by an idle of the main looper: at least 500 ms, with
    // posted work run after each sleep.
    for (int i = 0; i < 25; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private CFPayment cardPayment() throws Exception {
    // No card number is set here; the number comes from what was typed into the field.
    CFSubsCard card = new CFSubsCard.CFSubsCardBuilder().setCardHolderName("Asha Rao").setCardExpiryMonth("08")
        .setCardExpiryYear("31").setCVV("123").build();
    return new CFSubsCardPayment.CFSubsCardPaymentBuilder().setSubsCard(card).setSubscriptionSession(session).build();
  }

  private CFPayment netBanking(String bankCode) throws Exception {
    return new CFSubsNetBankingPayment.CFSubsNetBankingPaymentBuilder().setBankCode(bankCode)
        .setSubscriptionSession(session).build();
  }

  /** Opens the screen the SDK started, as Android would, and lets the page load. */
  private AppCompatActivity openVerification(String screenshotWhileLoading) throws Exception {
    Intent[] started = new Intent[1];
    // A one-element array holds the intent because the lambda can only capture an effectively
    // final variable. The wait also ends if a callback arrives first, which means the SDK finished
    // without starting a screen.
    waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null || results > 0);
    if (started[0] == null) {
      throw new IllegalStateException("no screen was started");
    }
    print("SDK starts " + started[0].getComponent().getShortClassName());
    AppCompatActivity screen = Robolectric.buildActivity(CashfreeSubscriptionVerificationActivity.class, started[0])
        .setup().get();
    WebView webView = screen.findViewById(R.id.cf_subscription_web_view);
    ShadowWebView web = shadowOf(webView);
    String url = web.getLastLoadedUrl();
    print("web view loads " + url);
    // Robolectric's WebView records the loaded URL without loading it, so the page-start and
    // page-finish events are fired here by hand around an HTTP fetch.
    web.getWebViewClient().onPageStarted(webView, url, null);
    if (screenshotWhileLoading != null) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      screenshot(screen, screenshotWhileLoading);
    }
    String page = get(url);
    // Throws if the page lacks either marker, since indexOf then returns -1.
    print("page: " + page.substring(page.indexOf("<h3>"), page.indexOf("<p id")));
    web.getWebViewClient().onPageFinished(webView, url);
    print("loader visible after load: " + (screen.findViewById(R.id.cf_subscription_loader).getVisibility() == View.VISIBLE));
    return screen;
  }

  private static String lastRequestId(Activity screen) {
    String url = shadowOf((WebView) screen.findViewById(R.id.cf_subscription_web_view)).getLastLoadedUrl();
    // For a URL ending "/mandates/abc" this yields "abc"; with no slash, lastIndexOf gives -1, so
    // the whole URL comes back.
    return url.substring(url.lastIndexOf('/') + 1);
  }

  private static CFSubscriptionElementPaymentJSInterfaceImpl bridge(Activity screen) {
    // The bridge is whatever object the screen registered on the WebView under the name "Android".
    return (CFSubscriptionElementPaymentJSInterfaceImpl) shadowOf((WebView) screen.findViewById(
        R.id.cf_subscription_web_view)).getJavascriptInterface("Android");
  }

  private String post(String path, String body) throws Exception {
    HttpURLConnection http = (HttpURLConnection) new URL(gateway.url() + path).openConnection();
    http.setRequestMethod("POST");
    http.setDoOutput(true);
    try (OutputStream out = http.getOutputStream()) {
      out.write(body.getBytes(StandardCharsets.UTF_8));
    }
    // HttpURLConnection throws on an error status here, so a refused decision fails the flow
    // instead of returning a body.
    return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
  }

  private static String get(String url) throws Exception {
    return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
  }

  private static void waitFor(BooleanSupplier condition) throws Exception {
    // The condition is checked before each sleep, so it costs nothing when already true. After 500
    // rounds (about 10 s) it returns silently, and callers must check for themselves.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /**
   * Like Runnable, but run may throw checked exceptions.
   */
  private interface Call {
    void run() throws Exception;
  }

  private static void tryCall(String what, Call call) {
    try {
      call.run();
      print(what + ": no error");
    } catch (Exception e) {
      // Only Exception is caught; errors still end the flow.
      print(what + ": " + e.getClass().getSimpleName() + " " + e.getMessage());
    }
  }
}
