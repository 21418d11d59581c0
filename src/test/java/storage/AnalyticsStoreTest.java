/*
 * Robolectric tests of AnalyticsStore, which keeps payment events with their user events in a
 * database and works through its executor. drain waits on that executor by blocking on an empty
 * task. load and hasPaymentEvents pass a callback and then drain, so any answer is in place when
 * they return; load returns null if its callback never runs. The tests cover storing one payment
 * per checkout with its screen events, loading the twenty oldest payments, clearing, and losing
 * both tables.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import analytics.AnalyticsPaymentEvent;
import analytics.AnalyticsUserEvent;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.ui.api.CFPaymentComponent;
import example.CheckoutFlows;
import gateway.CheckoutConfigRoute;
import gateway.GatewayStandIn;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsStoreTest {
  /**
   * The instance comes from getInstance, and its executor and database field are what the helpers
   * and tests use.
   */
  private AnalyticsStore store = AnalyticsStore.getInstance(RuntimeEnvironment.getApplication());

  private void drain() throws Exception {
    store.executor.submit(() -> { }).get();
  }

  private ArrayList<AnalyticsPaymentEvent> load() throws Exception {
    AtomicReference<ArrayList<AnalyticsPaymentEvent>> loaded = new AtomicReference<>();
    store.loadPaymentEvents(loaded::set);
    drain();
    return loaded.get();
  }

  private AtomicBoolean hasPaymentEvents() throws Exception {
    AtomicBoolean has = new AtomicBoolean();
    store.hasPaymentEvents(has::set);
    drain();
    return has;
  }

  @Test
  public void theCheckoutStoresItsPaymentOnceWithTheScreensEventsUntilCleared() throws Exception {
    GatewayStandIn gateway = GatewayStandIn.start();
    try {
      CheckoutConfigRoute.register(gateway);
      CheckoutFlows.createOrder(gateway, "order_a1", "ACTIVE");
      CFPaymentComponent card = new CFPaymentComponent.CFPaymentComponentBuilder()
          .add(CFPaymentComponent.CFPaymentModes.CARD).build();
      CheckoutFlows.open("order_a1", card);
      // Opening the same order twice still stores one payment. That payment holds four events,
      // starting with config API initiated and ending with config API successful.
      CheckoutFlows.open("order_a1", card);
    } finally {
      gateway.stop();
    }
    // The writes queued by the checkout are waited out before anything is read.
    drain();
    ArrayList<AnalyticsPaymentEvent> payments = load();
    assertEquals(1, payments.size());
    assertEquals("order_a1", payments.get(0).id);
    ArrayList<String> names = new ArrayList<>();
    for (AnalyticsUserEvent event : payments.get(0).details) {
      names.add(event.name);
    }
    assertEquals(4, names.size());
    assertEquals("CHECKOUT_ORDER_CONFIG_API_INITIATED", names.get(0));
    assertEquals("CHECKOUT_ORDER_CONFIG_API_SUCCESSFUL", names.get(3));
    assertTrue(hasPaymentEvents().get());

    store.clear();
    drain();
    assertFalse(hasPaymentEvents().get());
  }

  @Test
  public void loadsTheTwentyOldestPaymentsEachWithItsOwnEvents() throws Exception {
    for (int i = 0; i < 25; i++) {
      // The eighth argument is 1000 − i, and loads return the smallest values first: p24 (976)
      // through p5 (995), twenty in total.
      store.addPaymentEvent(new AnalyticsPaymentEvent("p" + i, "SANDBOX", null, "checkout", "s" + i, null, null,
          1000 - i, null));
    }
    // The event is attached to p24, the payment added last, with its params stored as a JSON
    // string. p23 has no events.
    AnalyticsUtil.addEvent(UserEvents.cfevent_payment_pay, Collections.singletonMap("payment_mode", "upi"));
    ArrayList<AnalyticsPaymentEvent> payments = load();
    assertEquals(20, payments.size());
    assertEquals("p24", payments.get(0).id);
    assertEquals("p5", payments.get(19).id);
    assertEquals("{\"payment_mode\":\"upi\"}", payments.get(0).details.get(0).extraParams);
    assertTrue(payments.get(1).details.isEmpty());
  }

  @Test
  public void aBrokenDatabaseIsLoggedAndNothingIsAnswered() throws Exception {
    // With both tables dropped, adding, loading, checking and clearing throw nothing. No callback
    // runs, so load gives null and answered stays false.
    store.database.getWritableDatabase().execSQL("DROP TABLE PAYMENT_EVENT");
    store.database.getWritableDatabase().execSQL("DROP TABLE USER_EVENT");
    store.addPaymentEvent(new AnalyticsPaymentEvent("p", "SANDBOX", null, "checkout", "s", null, null, 1, null));
    AnalyticsUtil.addEvent(UserEvents.cfevent_payment_pay);
    AtomicBoolean answered = new AtomicBoolean();
    store.hasPaymentEvents(has -> answered.set(true));
    assertNull(load());
    store.clear();
    drain();
    assertFalse(answered.get());
  }
}
