/*
 * Robolectric tests of CFSubsCardNumberView placed in a real activity layout next to a second
 * EditText, so focus can leave the card field and its on-leave check runs. setUp starts
 * GatewayStandIn and initializes the field with a sandbox subscription session. Every info the
 * field reports is kept as its toString() text in infos, and the newest entry is read back as
 * JSON. The tests cover grouping and cursor position, reported length, Luhn result, the
 * asynchronous BIN lookup, the error shown on leaving, and the messages thrown on misuse. tearDown
 * stops the gateway after each test.
 */
package com.cashfree.pg.core.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import com.cashfree.pg.core.api.CFSubscriptionSession;
import com.cashfree.pg.core.api.exception.CFException;
import gateway.GatewayStandIn;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CFSubsCardNumberViewTest {
  private GatewayStandIn gateway;
  private CFSubsCardNumberView field;
  private EditText input;
  private EditText other;
  /**
   * Every info the field reported, in arrival order. type and awaitBin both read the last entry as
   * the field's current state.
   */
  private final List<String> infos = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    gateway = GatewayStandIn.start();
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    field = new CFSubsCardNumberView(activity);
    // The field shares a root with other so that other.requestFocus() moves focus out of the
    // field.
    android.widget.LinearLayout root = new android.widget.LinearLayout(activity);
    other = new EditText(activity);
    root.addView(field);
    root.addView(other);
    activity.setContentView(root);
    // The input is found only after the field is in the view tree. It is taken from the tree
    // because of the getEditText() note on input.
    input = input(field);
    // The callback turns each info into its string form so the tests can later parse it with
    // JSONObject.
    field.initialize(new CFSubscriptionSession.CFSubscriptionSessionBuilder().setSubscriptionSessionID("ss_1")
        .setSubscriptionId("sub_1").setEnvironment(CFSubscriptionSession.Environment.SANDBOX).build(),
        info -> infos.add(info.toString()));
  }

  /** The field's own input (its getEditText() hands out another field). */
  static EditText input(android.view.View view) {
    // Depth-first search that returns the first EditText it finds. The view itself is checked,
    // then each child of a ViewGroup in order. It returns null when nothing matches.
    if (view instanceof EditText) {
      return (EditText) view;
    }
    // The instanceof test sits in the loop condition, so a view that is not a group skips the loop
    // and never reaches the cast.
    for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
      EditText found = input(((android.view.ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @After
  public void tearDown() {
    gateway.stop();
  }

  /**
   * Inserts one character at a time at the current selection start, so each digit lands wherever
   * the formatter left the cursor. It needs at least one reported info, or infos.get(-1) throws.
   */
  private JSONObject type(String digits) throws Exception {
    input.requestFocus();
    for (char digit : digits.toCharArray()) {
      input.getText().insert(input.getSelectionStart(), String.valueOf(digit));
    }
    return new JSONObject(infos.get(infos.size() - 1));
  }

  @Test
  public void formatsTypedNumberAndReportsLengthLuhnAndBin() throws Exception {
    JSONObject info = type("4111111111111111");
    // Sixteen digits in groups of four gain three spaces, giving 19 characters with the cursor at
    // the end.
    assertEquals("4111 1111 1111 1111", input.getText().toString());
    assertEquals(19, input.getSelectionStart());
    assertEquals(16, info.getInt("cardLength"));
    assertEquals("SUCCESS", info.getString("luhnCheckInfo"));
    assertNotNull(field.getEndIconDrawable());
    assertEquals("visa", awaitBin().getString("scheme"));
    // a pasted number with another BIN is looked up by its eight digits; the old BIN is not reported meanwhile
    input.setText("5555555555554444");
    assertFalse(infos.get(infos.size() - 1).contains("cardBinInfo"));
    assertEquals("55555555", awaitBin().getString("card_bin"));
  }

  /**
   * Polls up to 250 times with a 20 ms sleep and a main-looper drain each time, about five seconds
   * at most. If no cardBinInfo ever arrives, getJSONObject throws and the test fails.
   */
  private JSONObject awaitBin() throws Exception {
    for (int i = 0; i < 250 && !infos.get(infos.size() - 1).contains("cardBinInfo"); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return new JSONObject(infos.get(infos.size() - 1)).getJSONObject("cardBinInfo");
  }

  @Test
  public void reportsLuhnFailure() throws Exception {
    // Only the last digit differs from the passing number, so the Luhn sum moves by one and is no
    // longer a multiple of ten.
    assertEquals("FAIL", type("4111111111111112").getString("luhnCheckInfo"));
  }

  @Test
  public void showsTheErrorOnLeavingWithTooFewDigitsExceptShortAmexAndDiners() throws Exception {
    // Fifteen digits on a number starting with 4 are too few, so leaving the field shows the
    // error.
    type("411111111111111");
    other.requestFocus();
    assertEquals("Enter a valid card number.", field.getError());
    // The field is emptied before each number so that typing starts from an empty text.
    input.setText("");
    // Fifteen digits starting 37 and fourteen digits starting 3056 are accepted lengths, so
    // leaving shows no error.
    type("378282246310005");
    other.requestFocus();
    assertNull(field.getError());
    input.setText("");
    type("30569309025904");
    other.requestFocus();
    assertNull(field.getError());
  }

  @Test
  public void refusesMisuseAsWritten() {
    // With both arguments null, the missing callback is reported before the missing session.
    assertEquals("Callback can't be null", assertThrows(CFException.class, () -> field.initialize(null, null)).getMessage());
    assertEquals("CFSubscriptionSession can't be null",
        assertThrows(CFException.class, () -> field.initialize(null, info -> { })).getMessage());
    assertEquals("Context can't be null", assertThrows(CFException.class, () -> field.doSubscriptionPayment(null, null)).getMessage());
    // clearData leaves the field on screen. Typing into it and leaving it still works, but a
    // payment afterwards fails with a "not initialized" message.
    field.clearData();
    input.requestFocus(); // the field is still shown: typing into it and leaving it must not throw
    input.getText().append("4111");
    other.requestFocus();
    assertTrue(assertThrows(CFException.class, () -> field.doSubscriptionPayment(input.getContext(), null))
        .getMessage().contains("not initialized"));
  }
}
