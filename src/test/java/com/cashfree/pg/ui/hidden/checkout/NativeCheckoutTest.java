/*
 * Robolectric tests of CashfreeNativeCheckoutActivity against the gateway. They check that a
 * refused order configuration reaches the merchant as a failure, and that a section appears only
 * for modes both the merchant and the order allow. They also cover card-form validation and how
 * FLAG_SECURE is set and cleared while the card section is open. setUp registers the configuration
 * route and a checkout callback that records "verify <order>" or "failure <order> <code>" in
 * results. open builds the payment component from the modes passed in. type focuses the field
 * before setting its text, so moving focus away later triggers that field's check.
 */
package com.cashfree.pg.ui.hidden.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;
import android.widget.EditText;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.R;
import com.cashfree.pg.ui.api.CFPaymentComponent;
import com.google.android.material.textfield.TextInputLayout;

import example.CheckoutFlows;
import gateway.CheckoutConfigRoute;
import gateway.GatewayStandIn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeCheckoutTest {
  private GatewayStandIn gateway;
  /**
   * One entry per merchant callback, in arrival order.
   */
  private final List<String> results = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    gateway = GatewayStandIn.start();
    CheckoutConfigRoute.register(gateway);
    CFCorePaymentGatewayService.getInstance().setCheckoutCallback(new CFCheckoutResponseCallback() {
      @Override
      public void onPaymentVerify(String orderID) {
        results.add("verify " + orderID);
      }

      @Override
      public void onPaymentFailure(CFErrorResponse errorResponse, String orderID) {
        results.add("failure " + orderID + " " + errorResponse.getCode());
      }
    });
  }

  @After
  public void tearDown() {
    gateway.stop();
  }

  private CashfreeNativeCheckoutActivity open(String orderId, CFPaymentComponent.CFPaymentModes... modes)
      throws Exception {
    CFPaymentComponent.CFPaymentComponentBuilder builder = new CFPaymentComponent.CFPaymentComponentBuilder();
    for (CFPaymentComponent.CFPaymentModes mode : modes) {
      builder.add(mode);
    }
    return CheckoutFlows.open(orderId, builder.build());
  }

  private static void type(CashfreeNativeCheckoutActivity activity, int id, String text) {
    EditText field = activity.findViewById(id);
    field.requestFocus();
    field.setText(text);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * True when the window's flags include FLAG_SECURE.
   */
  private static boolean secure(CashfreeNativeCheckoutActivity activity) {
    return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
  }

  @Test
  public void refusedConfigurationReachesTheMerchantAsFailure() throws Exception {
    CheckoutFlows.createOrder(gateway, "o_expired", "EXPIRED");
    CashfreeNativeCheckoutActivity activity = CheckoutFlows.open("o_expired",
        new CFPaymentComponent.CFPaymentComponentBuilder().build());
    // An EXPIRED order makes the activity finish while it opens, and the merchant receives
    // order_not_active.
    assertTrue(activity.isFinishing());
    assertTrue(results.toString(), results.contains("failure o_expired order_not_active"));
  }

  @Test
  public void onlyModesBothMerchantAndConfigurationAllowGetASection() throws Exception {
    JSONObject order = CheckoutFlows.createOrder(gateway, "o_nb", "ACTIVE");
    // The test relies on changes to the returned order object showing up in the configuration the
    // gateway serves.
    order.put("payment_methods", "nb");
    // The merchant allows card but the order allows only nb, so there is no card section. The next
    // lines show that an order allowing everything still needs the merchant to add CARD.
    assertNull(open("o_nb", CFPaymentComponent.CFPaymentModes.CARD).findViewById(R.id.card_header));
    CheckoutFlows.createOrder(gateway, "o_all", "ACTIVE");
    assertNull(open("o_all", CFPaymentComponent.CFPaymentModes.NB).findViewById(R.id.card_header));
    assertNotNull(open("o_all", CFPaymentComponent.CFPaymentModes.CARD).findViewById(R.id.card_header));
  }

  @Test
  public void cardSectionValidatesItsFieldsAndKeepsTheWindowSecureWhileOpen() throws Exception {
    CheckoutFlows.createOrder(gateway, "o_card", "ACTIVE");
    CashfreeNativeCheckoutActivity activity = open("o_card", CFPaymentComponent.CFPaymentModes.CARD);
    activity.findViewById(R.id.card_header).performClick();
    // Opening the card section sets FLAG_SECURE.
    assertTrue(secure(activity));
    type(activity, R.id.card_number_input, "4111111111111111");
    type(activity, R.id.card_holder_input, "Asha Rao");
    type(activity, R.id.card_expiry_input, "1229");
    type(activity, R.id.card_cvv_input, "123");
    // The number is grouped in fours, and "1229" becomes "12/29".
    assertEquals("4111 1111 1111 1111", ((EditText) activity.findViewById(R.id.card_number_input)).getText().toString());
    assertEquals("12/29", ((EditText) activity.findViewById(R.id.card_expiry_input)).getText().toString());
    assertTrue(activity.findViewById(R.id.card_brand_icon).isShown());
    assertTrue(activity.findViewById(R.id.card_pay_btn).isEnabled());

    // Twelve digits are too few. Moving focus to the expiry field shows the number error and
    // disables pay.
    type(activity, R.id.card_number_input, "4111 1111 1111");
    activity.findViewById(R.id.card_expiry_input).requestFocus();
    assertEquals("Enter a valid card number.", ((TextInputLayout) activity.findViewById(R.id.card_number_layout)).getError());
    assertFalse(activity.findViewById(R.id.card_pay_btn).isEnabled());

    type(activity, R.id.card_number_input, "4111111111111111");
    // Month 13 is rejected once focus moves on to the CVV field.
    type(activity, R.id.card_expiry_input, "13/29");
    activity.findViewById(R.id.card_cvv_input).requestFocus();
    assertEquals("Enter valid date in MM/YY.", ((TextInputLayout) activity.findViewById(R.id.card_expiry_layout)).getError());
    assertFalse(activity.findViewById(R.id.card_pay_btn).isEnabled());

    // Clicking the header again closes the section and clears FLAG_SECURE.
    activity.findViewById(R.id.card_header).performClick();
    assertFalse(secure(activity));
  }

  @Test
  public void recordingAllowedKeepsTheWindowCapturable() throws Exception {
    // With recording_allowed true, the card section opens without FLAG_SECURE.
    CheckoutFlows.createOrder(gateway, "o_rec", "ACTIVE").put("features", new JSONObject().put("recording_allowed", true));
    CashfreeNativeCheckoutActivity activity = open("o_rec", CFPaymentComponent.CFPaymentModes.CARD);
    activity.findViewById(R.id.card_header).performClick();
    assertFalse(secure(activity));
  }
}
