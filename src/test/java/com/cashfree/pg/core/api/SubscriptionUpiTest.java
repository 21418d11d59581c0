/*
 * Exercises the subscription UPI mandate flows through SubscriptionUpiFlows against a local
 * gateway that is started before and stopped after each test. The intent and collect flows each
 * return one string: "verify" with the subscription id, or "failure" with a code and a message.
 * Cases cover the app's answer, a missing app, a cancel, an invalid UPI id and an unreadable
 * answer. The status check goes through SubsPaymentVerificationDAO by setting the gateway's stored
 * mandate status, and the last test first cuts the network and then points the flows at a socket
 * that drops connections.
 */
package com.cashfree.pg.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.cashfree.pg.core.hidden.dao.SubsPaymentVerificationDAO;
import com.cashfree.pg.core.hidden.utils.CFNetworkUtil;
import example.Host;
import example.SubscriptionUpiFlows;
import gateway.GatewayStandIn;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionUpiTest {
  private GatewayStandIn gateway;
  private SubscriptionUpiFlows flows;

  @Before
  public void start() throws Exception {
    gateway = GatewayStandIn.start();
    flows = new SubscriptionUpiFlows(gateway);
  }

  @After
  public void stop() {
    gateway.stop();
  }

  @Test
  public void upiIntentMandateReportsWhatTheCustomerDidInTheUpiApp() throws Exception {
    // Approval in the UPI app gives a verify; a refusal maps to payment_failed.
    assertEquals("verify sub_1", flows.intent("sub_1", true));
    assertEquals("failure payment_failed: Subscription Payment failed", flows.intent("sub_2", false));
    assertEquals("failure payment_failed: No UPI app found to approve the mandate.", flows.intentToMissingApp("sub_9"));
  }

  @Test
  public void upiCollectMandateReportsApprovalCancelAndTheGatewaysError() throws Exception {
    assertEquals("verify sub_3", flows.collect("sub_3", "customer@upi", "approve"));
    assertEquals("failure payment_cancelled: Payment cancelled by the user.", flows.collect("sub_4", "customer@upi", "cancel"));
    // The id "customer" comes back as upi_id_invalid, with the message quoting the id.
    assertEquals("failure upi_id_invalid: upi_id 'customer' is not a valid UPI id", flows.collect("sub_5", "customer", "approve"));
    // An answer other than approve or cancel is reported as the generic subscription failure.
    assertEquals("failure payment_failed: Subscription Payment failed", flows.collect("sub_10", "customer@upi", "garbled"));
  }

  @Test
  public void onlyPendingKeepsTheCheckGoingAndOtherStatesAreFinal() throws Exception {
    CFSession session = new CFSession.CFSessionBuilder().setPaymentSessionID("s").setOrderId("sub_6")
        .setEnvironment(CFSession.Environment.PRODUCTION).build();
    // The check finds the mandate only if getHeaders yields this same x-request-id when the DAO
    // builds its request.
    String requestId = CFNetworkUtil.getHeaders(session).get("x-request-id");
    assertEquals("onFail", check(session)); // the gateway knows no such payment: an error reply
    gateway.mandates.put(requestId, new GatewayStandIn.Mandate(requestId, "s", "upi_intent", null));
    // PENDING and an unrecognised state both report onPending; SUCCESS completes, while FAILED and
    // CANCELLED fail.
    for (String[] expected : new String[][] {{"PENDING", "onPending"}, {"SUCCESS", "onComplete"},
        {"FAILED", "onFail"}, {"CANCELLED", "onFail"}, {"NOT_A_STATE", "onPending"}}) {
      gateway.mandates.get(requestId).status = expected[0];
      assertEquals(expected[0], expected[1], check(session));
    }
  }

  private static String check(CFSession session) throws Exception {
    String[] outcome = new String[1];
    // Each check runs on a fresh single-thread executor, and its result is read through Host.await
    // once a callback has recorded its name.
    new SubsPaymentVerificationDAO(Executors.newSingleThreadExecutor(), () -> true).getSubsReconData(session,
        new SubsPaymentVerificationDAO.PollingListener() {
          public void onComplete() { outcome[0] = "onComplete"; }
          public void onFail() { outcome[0] = "onFail"; }
          public void onPending() { outcome[0] = "onPending"; }
        });
    return Host.await(() -> outcome[0]);
  }

  @Test
  public void failedPaymentRequestsReachTheMerchantAsFailures() throws Exception {
    ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    // With no active network, the collect flow fails with network_not_connected; the original
    // network is put back afterwards.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    assertEquals("failure network_not_connected: No internet connection.", flows.collect("sub_7", "customer@upi", "approve"));
    shadowOf(connectivity).setActiveNetworkInfo(network);

    AtomicInteger attempts = new AtomicInteger();
    try (ServerSocket broken = new ServerSocket(0)) { // a gateway that drops every connection
      new Thread(() -> {
        while (true) {
          // Each accepted connection is counted and closed at once; accept throws once the server
          // socket closes at the end of the try block, which ends the thread.
          try (Socket socket = broken.accept()) {
            attempts.incrementAndGet();
          } catch (Exception e) {
            return;
          }
        }
      }).start();
      // The system property sends the flows' requests to the dropping socket, so every attempt
      // fails and the flow reports request_failed.
      System.setProperty(GatewayStandIn.PROPERTY, "http://127.0.0.1:" + broken.getLocalPort());
      assertEquals("failure request_failed: The request failed after retrying.", flows.collect("sub_8", "customer@upi", "approve"));
    }
    assertTrue(attempts.get() >= 3); // RetryPolicy(3); the JDK connection may itself retry a POST once more
  }
}
