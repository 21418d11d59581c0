/*
 * Robolectric tests of the checkout's payment flows, driven through CheckoutPayFlows on a
 * GatewayStandIn that each test starts and stops. Each flow returns the outcome the merchant sees
 * as a string such as "verify order_3101" or "failure order_3102 code: message", and order numbers
 * count up from 3101 within a test, so the expected strings follow call order. The last two tests
 * drive the saved options sheet and read its rows and the pay button's tag.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.cashfree.pg.ui.hidden.checkout.SavedOptions;

import example.CheckoutPayFlows;
import gateway.GatewayStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckoutPaymentsTest {
  /**
   * Both are made fresh before each test, so order numbering restarts at 3101.
   */
  private GatewayStandIn gateway;
  private CheckoutPayFlows flows;

  @Before
  public void start() throws Exception {
    gateway = GatewayStandIn.start();
    flows = new CheckoutPayFlows(gateway);
  }

  @After
  public void stop() {
    // Closed in reverse order of creation, since flows was built on gateway.
    flows.close();
    gateway.stop();
  }

  @Test
  public void cardNetBankingWalletAndPayLaterAreVerifiedAtOnce() throws Exception {
    assertEquals("verify order_3101", flows.card());
    assertEquals("verify order_3102", flows.netBanking(0));
    assertEquals("verify order_3103", flows.wallet(0, "9876543210"));
    assertEquals("verify order_3104", flows.payLater(0, "9876543210"));
  }

  @Test
  public void upiPaymentsWaitForTheCustomersAppAndADeclineIsAFailure() throws Exception {
    // The flag says whether the customer approves the collect request; a decline reaches the
    // merchant as payment_failed.
    assertEquals("verify order_3101", flows.upiCollect(true));
    assertEquals("failure order_3102 payment_failed: The payment failed.", flows.upiCollect(false));
    // Intent flows prefix the result with the package of the app that handled the payment.
    assertEquals("com.example.upiapp: verify order_3103", flows.upiIntent());
    assertEquals("com.google.android.apps.nbu.paisa.user: verify order_3104", flows.upiAppsSheet());
    assertEquals("com.example.upiapp: verify order_3105", flows.upiOnly());
  }

  @Test
  public void qrDialogShowsTheCodeUntilApprovedOrItsCountdownEnds() throws Exception {
    // With false the QR countdown runs out, which reaches the merchant as payment_failed with a
    // timeout message.
    assertEquals("verify order_3101", flows.qrDialog(true));
    assertEquals("failure order_3102 payment_failed: The payment was not completed in time.", flows.qrDialog(false));
  }

  @Test
  public void bankListSearchesByNameOrCodeAndPaysWithThePickedBank() throws Exception {
    // Lowercase "sbi" still finding one bank shows the search ignores case.
    assertEquals("8 shown, verify order_3101", flows.bankList("Bank"));
    assertEquals("1 shown, verify order_3102", flows.bankList("sbi")); // the code (nick) only
  }

  @Test
  public void aPaymentTheGatewayRefusesReachesTheMerchantAsFailure() throws Exception {
    // The gateway's refusal is passed on with its own code and message.
    assertEquals("failure order_3101 payment_method_invalid: phone must have ten digits",
        flows.payLater(0, "98765-4321")); // ten characters enable pay; the gateway wants digits
  }

  @Test
  public void savedOptionsSheetPaysItsPreselectedFirstOption() throws Exception {
    // The pay button's tag holds the preselected option; its id is the UPI handle that
    // answerCollect then approves.
    Dialog sheet = flows.savedOptions();
    assertEquals("customer@upi", ((PaymentInitiationData) sheet.findViewById(R.id.saved_options_pay_btn).getTag()).getId());
    sheet.findViewById(R.id.saved_options_pay_btn).performClick();
    assertEquals("verify order_3101", flows.answerCollect("customer@upi", true));
  }

  @Test
  public void savedOptionsAreMaskedLabelledAndTheChoiceSurvivesARebind() throws Exception {
    CashfreeNativeCheckoutActivity activity = flows.open();
    JSONArray saved = new JSONArray()
        .put(new JSONObject().put("mode", "UPI_COLLECT").put("id", "abcdefghijkl@okbank"))
        .put(new JSONObject().put("mode", "WALLET").put("name", "PhonePe").put("phone", "9876543210"))
        .put(new JSONObject().put("mode", "NET_BANKING").put("name", "SBI").put("code", 3044))
        .put(new JSONObject().put("mode", "PAY_LATER").put("name", "Simpl").put("phone", "9876543210"));
    activity.show(new PaymentOptionsBottomSheet(activity, new SavedOptions(saved), activity.order, activity.theme, activity));
    // Idling the main looper lets the sheet show and the list lay out its rows before they are
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    Dialog sheet = ShadowDialog.getLatestDialog();
    RecyclerView list = sheet.findViewById(R.id.saved_options_recycler);
    // Masking keeps the first and last four characters before the "@" and the first two and last
    // three phone digits, as in 98XXXXX210.
    assertEquals("UPI abcd...ijkl@okbank", row(list, 0, R.id.saved_option_name) + " " + row(list, 0, R.id.saved_option_detail));
    assertEquals("98XXXXX210 Wallet", row(list, 1, R.id.saved_option_detail) + " " + row(list, 1, R.id.saved_option_mode));
    assertEquals("Net Banking", row(list, 2, R.id.saved_option_mode));
    assertEquals("Pay Later", row(list, 3, R.id.saved_option_mode));
    assertTrue(radio(list, 0).isChecked());
    // Clicking row 2 and then rebinding checks that the choice survives notifyDataSetChanged; the
    // idle lets the rebind run.
    list.getChildAt(2).performClick();
    list.getAdapter().notifyDataSetChanged();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(radio(list, 0).isChecked());
    // After the rebind the tag holds the net banking option with its bank code 3044.
    PaymentInitiationData data = (PaymentInitiationData) sheet.findViewById(R.id.saved_options_pay_btn).getTag();
    assertEquals(PaymentMode.NET_BANKING + " 3044", data.getPaymentMode() + " " + data.getCode());
  }

  /**
   * getChildAt works here because all four rows are laid out at once.
   */
  private static String row(RecyclerView list, int position, int id) {
    return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
  }

  private static RadioButton radio(RecyclerView list, int position) {
    return list.getChildAt(position).findViewById(R.id.saved_option_radio);
  }
}
