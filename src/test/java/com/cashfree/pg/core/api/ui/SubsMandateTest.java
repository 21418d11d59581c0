/*
 * Robolectric tests of the subscription mandate flow. They start card and net-banking mandates
 * against GatewayStandIn and drive CashfreeSubscriptionVerificationActivity, which loads the
 * authentication URL in a WebView. setUp registers a callback on the CFCorePaymentGatewayService
 * singleton that records "verify <id>" or "failure <code>" into results, so each test asserts on
 * that list in order. waitFor drains the main looper while background calls finish. openScreen
 * stores the session and authentication URL in CFPersistence before building the screen. bridge
 * fetches the JavaScript interface registered as "Android", so tests can call it the way the page
 * would.
 */
package com.cashfree.pg.core.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSubscriptionSession;
import com.cashfree.pg.core.api.callback.CFSubscriptionCheckoutCallback;
import com.cashfree.pg.core.api.exception.CFInvalidArgumentException;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.subscription.CFSubscriptionElementPaymentJSInterfaceImpl;
import com.cashfree.pg.core.api.subscription.card.CFSubsCard;
import com.cashfree.pg.core.api.subscription.card.CFSubsCardPayment;
import com.cashfree.pg.core.api.subscription.netbanking.CFSubsNetBankingPayment;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFSubscriptionResponse;
import gateway.GatewayStandIn;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubsMandateTest {
  private GatewayStandIn gateway;
  private AppCompatActivity merchant;
  private CFSubscriptionSession session;
  /**
   * One entry per merchant callback, in arrival order.
   */
  private final List<String> results = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    gateway = GatewayStandIn.start();
    merchant = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    session = new CFSubscriptionSession.CFSubscriptionSessionBuilder().setSubscriptionSessionID("ss_1")
        .setSubscriptionId("sub_1").setEnvironment(CFSubscriptionSession.Environment.SANDBOX).build();
    // The callback is set on the shared service instance in every setUp, so each test's results
    // list receives the callbacks for that test.
    CFCorePaymentGatewayService.getInstance().setSubscriptionCheckoutCallback(new CFSubscriptionCheckoutCallback() {
      @Override
      public void onSubscriptionVerify(CFSubscriptionResponse response) {
        results.add("verify " + response.getSubscriptionId());
      }

      @Override
      public void onSubscriptionFailure(CFErrorResponse errorResponse) {
        results.add("failure " + errorResponse.getCode());
      }
    });
  }

  @After
  public void tearDown() {
    gateway.stop();
  }

  /**
   * Runs up to 250 rounds of a 20 ms sleep plus a looper drain, about five seconds. On timeout it
   * returns quietly and leaves the failure to the assertion that follows.
   */
  private static void waitFor(BooleanSupplier condition) throws Exception {
    for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void cardMandateTypedInTheFieldOpensTheGatewaysPage() throws Exception {
    CFSubsCardNumberView field = new CFSubsCardNumberView(merchant);
    merchant.setContentView(field);
    field.initialize(session, info -> { });
    CFSubsCardNumberViewTest.input(field).setText("4111111111111111");
    CFSubsCard card = new CFSubsCard.CFSubsCardBuilder().setCardHolderName("A Rao").setCardExpiryMonth("12")
        .setCardExpiryYear("99").setCVV("123").build();
    // The card field rejects a net-banking payment with CFInvalidArgumentException before any
    // mandate is created.
    assertThrows(CFInvalidArgumentException.class, () -> field.doSubscriptionPayment(merchant,
        new CFSubsNetBankingPayment.CFSubsNetBankingPaymentBuilder().setBankCode("3003").setSubscriptionSession(session).build()));
    field.doSubscriptionPayment(merchant, new CFSubsCardPayment.CFSubsCardPaymentBuilder().setSubsCard(card)
        .setSubscriptionSession(session).build());
    // A one-element array lets the lambda store the intent it found.
    Intent[] started = new Intent[1];
    waitFor(() -> (started[0] = shadowOf(merchant).getNextStartedActivity()) != null);
    assertEquals(CashfreeSubscriptionVerificationActivity.class.getName(), started[0].getComponent().getClassName());
    // Takes the first recorded mandate, so the test relies on this payment being the only one in
    // gateway.mandates.
    GatewayStandIn.Mandate mandate = gateway.mandates.values().iterator().next();
    assertEquals("card", mandate.method);
    assertEquals("ss_1", mandate.subscriptionSessionId);
    // The persisted authentication URL ends with the mandate's request id, which ties the opened
    // screen to this mandate.
    assertTrue(CFPersistence.getInstance().getAuthenticationUrl().endsWith(mandate.requestId));
  }

  @Test
  public void netBankingMandateTheGatewayRefusesReachesTheMerchant() throws Exception {
    // The gateway refuses bank code 9999, and its error code reaches the merchant as the only
    // callback.
    CFCorePaymentGatewayService.getInstance().doSubscriptionPayment(merchant,
        new CFSubsNetBankingPayment.CFSubsNetBankingPaymentBuilder().setBankCode("9999").setSubscriptionSession(session).build());
    waitFor(() -> !results.isEmpty());
    assertEquals(List.of("failure bank_code_invalid"), results);
  }

  private AppCompatActivity openScreen() throws Exception {
    // Both values are stored before setup, because the screen loads the authentication URL while
    // it is being created.
    CFPersistence.getInstance().setSession(session.toCFSession(), null);
    CFPersistence.getInstance().setAuthenticationUrl(gateway.url() + "/pg/view/subscriptions/mandate/r1");
    ActivityController<CashfreeSubscriptionVerificationActivity> controller =
        Robolectric.buildActivity(CashfreeSubscriptionVerificationActivity.class).setup();
    return controller.get();
  }

  private static CFSubscriptionElementPaymentJSInterfaceImpl bridge(AppCompatActivity screen) {
    // The cast relies on the object registered under "Android" being
    // CFSubscriptionElementPaymentJSInterfaceImpl.
    return (CFSubscriptionElementPaymentJSInterfaceImpl) shadowOf(
        (WebView) screen.findViewById(R.id.cf_subscription_web_view)).getJavascriptInterface("Android");
  }

  /**
   * Leaves through either the toolbar up arrow (home item) or the back dispatcher. Both open a
   * confirmation dialog whose positive button is pressed here. The final idle delivers the
   * callback that leaving the screen triggers.
   */
  private static void exitWithYes(AppCompatActivity screen, boolean upArrow) {
    if (upArrow) {
      screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
    } else {
      screen.getOnBackPressedDispatcher().onBackPressed();
    }
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void pagesFinalResponseVerifiesAtOnceAndThemeColoursTheScreen() throws Exception {
    AppCompatActivity screen = openScreen();
    assertEquals(gateway.url() + "/pg/view/subscriptions/mandate/r1",
        shadowOf((WebView) screen.findViewById(R.id.cf_subscription_web_view)).getLastLoadedUrl());
    // The toolbar title takes its colour from the persisted theme's navigation bar text colour.
    assertEquals(Color.parseColor(CFPersistence.getInstance().getTheme().getNavigationBarTextColor()),
        ((TextView) screen.findViewById(R.id.tv_toolbar_title)).getCurrentTextColor());
    // Text that is not JSON produces no callback and does not block the valid response that
    // follows.
    bridge(screen).onResponseReceived("not json");
    bridge(screen).onResponseReceived("{\"status\":\"SUCCESS\"}");
    shadowOf(Looper.getMainLooper()).idle();
    // A final response reports verify at once and finishes the screen without waiting for the user
    // to leave.
    assertEquals(List.of("verify sub_1"), results);
    assertTrue(screen.isFinishing());
  }

  @Test
  public void exitReportsVerifyAfterAStatusElseCancellation() throws Exception {
    // Leaving before any status has arrived reports payment_cancelled.
    exitWithYes(openScreen(), false);
    AppCompatActivity screen = openScreen();
    bridge(screen).onSubscriptionStatus("{\"status\":\"PENDING\"}");
    shadowOf(Looper.getMainLooper()).idle();
    // A status by itself adds no callback, so only the earlier cancellation is present.
    assertTrue(results.toString(), results.size() == 1);
    exitWithYes(screen, true);
    // After a status has arrived, leaving reports verify instead of a cancellation.
    assertEquals(List.of("failure payment_cancelled", "verify sub_1"), results);
  }
}
