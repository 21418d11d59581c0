/*
 * Robolectric tests of the payment sections of CashfreeNativeCheckoutActivity. The activity is
 * opened through CheckoutFlows for an ACTIVE order, with a default payment component, after
 * CheckoutConfigRoute is registered on the gateway. The helpers look views up by id: click
 * performs a click and drains the looper, pick clicks a child of a grid, type sets text and drains
 * the looper, and text and enabled read state. The tests check that only one section is open at a
 * time, the net banking grid, how phone and wallet numbers are handled, and the UPI app list and
 * VPA check.
 */
package com.cashfree.pg.ui.hidden.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cashfree.pg.ui.R;
import com.cashfree.pg.ui.api.CFPaymentComponent;

import example.CheckoutFlows;
import gateway.CheckoutConfigRoute;
import gateway.GatewayStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckoutSectionsTest {
  private GatewayStandIn gateway;
  private CashfreeNativeCheckoutActivity activity;

  @Before
  public void setUp() throws Exception {
    gateway = GatewayStandIn.start();
    // The configuration route is registered before the order is created and the activity opened.
    CheckoutConfigRoute.register(gateway);
    CheckoutFlows.createOrder(gateway, "o_sections", "ACTIVE");
    activity = CheckoutFlows.open("o_sections", new CFPaymentComponent.CFPaymentComponentBuilder().build());
  }

  @After
  public void tearDown() {
    gateway.stop();
  }

  private void click(int id) {
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * pick does not drain the looper. The enabled checks that follow it see the change at once.
   */
  private void pick(int gridId, int index) {
    ((ViewGroup) activity.findViewById(gridId)).getChildAt(index).performClick();
  }

  private void type(int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private boolean enabled(int id) {
    return activity.findViewById(id).isEnabled();
  }

  @Test
  public void openingASectionClosesTheOpenOne() {
    // Opening net banking closes the open card form, and header_view goes back to the options
    // list.
    click(R.id.card_header);
    click(R.id.nb_header);
    assertTrue(activity.findViewById(R.id.nb_options_container).isShown());
    assertFalse(activity.findViewById(R.id.card_form_container).isShown());
    click(R.id.header_view);
    assertFalse(activity.findViewById(R.id.nb_options_container).isShown());
    assertTrue(activity.findViewById(R.id.options_layout).isShown());
  }

  @Test
  public void netBankingShowsSixBanksAndMoreAndPaysOnlyWithABank() {
    click(R.id.nb_header);
    // Six banks appear in the grid, with a "more" link for the rest.
    assertEquals(6, ((ViewGroup) activity.findViewById(R.id.nb_grid)).getChildCount());
    assertTrue(activity.findViewById(R.id.nb_more_tv).isShown());
    assertFalse(enabled(R.id.nb_pay_btn));
    pick(R.id.nb_grid, 2);
    assertTrue(enabled(R.id.nb_pay_btn));
  }

  @Test
  public void phoneLosesItsPrefixAndPayNeedsTenDigitsAndAProvider() {
    click(R.id.pl_header);
    // The phone field comes pre-filled with ten digits. Pay stays disabled until a provider is
    // picked.
    assertEquals("9876543210", text(R.id.pl_phone_input));
    assertFalse(enabled(R.id.pl_pay_btn));
    pick(R.id.pl_grid, 0);
    assertTrue(enabled(R.id.pl_pay_btn));
    // Nine digits disable pay again, even with a provider chosen.
    type(R.id.pl_phone_input, "987654321");
    assertFalse(enabled(R.id.pl_pay_btn));

    click(R.id.header_view);
    pick(R.id.wallet_option_grid, 1);
    type(R.id.wallet_phone_input, "");
    // Eleven digits with a leading 0 are shown as ten, and that ten-digit number enables wallet
    // pay.
    type(R.id.wallet_phone_input, "09876543210");
    assertEquals("9876543210", text(R.id.wallet_phone_input));
    assertTrue(enabled(R.id.wallet_payment_btn));
    type(R.id.wallet_phone_input, "987654321");
    assertFalse(enabled(R.id.wallet_payment_btn));
  }

  @Test
  public void upiListsKnownAppsFirstAndPaysOnlyWithAValidId() throws Exception {
    CheckoutFlows.header(activity, R.id.vpa_payment_header_view);
    click(R.id.vpa_payment_header_view);
    ViewGroup grid = activity.findViewById(R.id.apps_grid_layout);
    // Four apps are listed, with PhonePe first.
    assertEquals(4, grid.getChildCount());
    assertEquals("PhonePe", ((TextView) grid.getChildAt(0).findViewById(R.id.option_name_tv)).getText().toString());
    assertFalse(enabled(R.id.vpa_payment_btn));
    click(R.id.upi_expand_header_view);
    // An id without '@' keeps pay disabled, and adding the '@' enables it.
    type(R.id.upi_vpa_input, "customer.upi");
    assertFalse(enabled(R.id.vpa_payment_btn));
    type(R.id.upi_vpa_input, "customer@upi");
    assertTrue(enabled(R.id.vpa_payment_btn));
  }
}
